package com.dortefen.wmda.data;

import com.dortefen.wmda.proto.ProtoMessage;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Messages of the ApiProto schema; see ProtoMessage for how their fields are numbered.
 */
public final class ApiProto {
    public static final class Report {
        /**
         * Field numbers follow the sorted names: base 1, events 2, first 3, v 4. Renaming or
         * adding a field renumbers the ones after it.
         */
        public static final class Request extends ProtoMessage {
            public int v;
            /**
             * An empty array, not null, so no events write nothing and parsing appends to it.
             */
            public EventProto.Event[] events = new EventProto.Event[0];
            public BaseProto.Base base;
            public boolean first;

            public static Request parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return mergeFrom(new Request(), data);
            }
        }

        /**
         * desc 1, status 2.
         */
        public static final class Response extends ProtoMessage {
            public int status;
            public String desc = "";

            public static Response parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return mergeFrom(new Response(), data);
            }
        }

    }

    public static final class Regist {
        /**
         * base 1, v 2.
         */
        public static final class Request extends ProtoMessage {
            public int v;
            public BaseProto.Base base;

            public static Request parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return mergeFrom(new Request(), data);
            }
        }

        /**
         * cnf 1, desc 2, flag 3, status 4, uuid 5.
         */
        public static final class Response extends ProtoMessage {
            public int status;
            public String desc = "";
            public String uuid = "";
            public int flag;
            public ConfProto.Conf cnf;

            public static Response parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return mergeFrom(new Response(), data);
            }
        }

    }

    public static final class ConfGet {
        /**
         * cnf 1, desc 2, status 3.
         */
        public static final class Response extends ProtoMessage {
            public int status;
            public String desc = "";
            public ConfProto.Conf cnf;

            public static Response parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return mergeFrom(new Response(), data);
            }
        }

    }
}
