package com.dortefen.wmda.data;

import com.dortefen.wmda.proto.ProtoMessage;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Messages of the BaseProto schema; see ProtoMessage for how their fields are numbered.
 */
public final class BaseProto {
    /**
     * key 1, value 2.
     */
    public static final class Attribute extends ProtoMessage {
        public String key = "";
        public String value = "";

        public static Attribute parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return mergeFrom(new Attribute(), data);
        }
    }

    /**
     * device 1, user 2, visit 3. Renaming a field here renumbers the others.
     */
    public static final class Base extends ProtoMessage {
        public User user;
        public Visit visit;
        public Device device;

        public static Base parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return mergeFrom(new Base(), data);
        }
    }

    /**
     * apn 1, channel 2, clientType 3, clientVer 4, operator 5.
     */
    public static final class Visit extends ProtoMessage {
        public int clientType;
        public String clientVer = "";
        public String apn = "";
        public String operator = "";
        public String channel = "";

        public static Visit parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return mergeFrom(new Visit(), data);
        }
    }

    /**
     * extra 1, userId 2, uuid 3.
     */
    public static final class User extends ProtoMessage {
        public String uuid = "";
        public String userId = "";
        public Attribute[] extra = new Attribute[0];

        public static User parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return mergeFrom(new User(), data);
        }
    }

    /**
     * androidid 1, devBrand 2, devMobel 3, imei 4, mac 5, os 6, osv 7, res 8.
     */
    public static final class Device extends ProtoMessage {
        public String mac = "";
        public String devBrand = "";
        public String devMobel = "";
        public String res = "";
        public String os = "";
        public String osv = "";
        public String imei = "";
        public String androidid = "";

        public static Device parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return mergeFrom(new Device(), data);
        }
    }
}
