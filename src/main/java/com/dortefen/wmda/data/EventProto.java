package com.dortefen.wmda.data;

import com.dortefen.wmda.proto.ProtoMessage;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Messages of the EventProto schema; see ProtoMessage for how their fields are numbered.
 */
public final class EventProto {
    /**
     * actionID 1, cateId 2, custom 3, element 4, eventType 5, id 6, location 7, page 8, session 9,
     * timestamp 10.
     */
    public static final class Event extends ProtoMessage {
        public String id = "";
        public String actionID = "";
        public Custom custom;
        public Elemet element;
        public Page page;
        public String session = "";
        public int eventType;
        public String cateId = "";
        public long timestamp;
        public Location location;

        public static Event parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return mergeFrom(new Event(), data);
        }
    }

    /**
     * appPage 1, domain 2, extra 3, pageId 4, pageType 5, title 6. Upper-case letters sort first,
     * so pageId comes before pageType.
     */
    public static final class Page extends ProtoMessage {
        public String pageId = "";
        public String title = "";
        public String domain = "";
        public String appPage = "";
        public String pageType = "";
        public BaseProto.Attribute[] extra = new BaseProto.Attribute[0];

        public static Page parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return mergeFrom(new Page(), data);
        }
    }

    /**
     * elemIndex 1, elemPath 2, elemValue 3, pageId 4.
     */
    public static final class Elemet extends ProtoMessage {
        public String pageId = "";
        public String elemPath = "";
        public String elemIndex = "";
        public String elemValue = "";

        public static Elemet parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return mergeFrom(new Elemet(), data);
        }
    }

    /**
     * kv 1, pageId 2.
     */
    public static final class Custom extends ProtoMessage {
        public String pageId = "";
        public BaseProto.Attribute[] kv = new BaseProto.Attribute[0];

        public static Custom parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return mergeFrom(new Custom(), data);
        }
    }

    /**
     * area 1, gpsArea 2, lat 3, lng 4.
     */
    public static final class Location extends ProtoMessage {
        public String lat = "";
        public String lng = "";
        public String area = "";
        public String gpsArea = "";

        public static Location parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return mergeFrom(new Location(), data);
        }
    }
}
