package com.belnotec.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the protocol messages: each field is kept by its number in protobuf wire form (varints
 * as Long, strings, bytes and nested messages as ByteString), so a message reads what another
 * wrote. A message class is its own builder: build() hands back the same object. Bodies that have
 * no class of their own are read and written through the public members by field number.
 */
public class PbMessage {
    /**
     * TreeMap keeps field numbers sorted, so output goes in ascending field order; each list keeps
     * repeated values in the order they were added.
     */
    private final Map<Integer, List<Object>> fields = new TreeMap<>();

    /**
     * Any Number becomes a Long, so a double is truncated, and a boolean becomes 1 or 0. A nested
     * message is encoded now, so later changes to it are not seen. Other types are kept as they
     * are and must be ByteString, or toByteArray throws ClassCastException.
     */
    private static Object wire(Object v) {
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof Boolean) return (Boolean) v ? 1L : 0L;
        if (v instanceof String) return ByteString.copyFromUtf8((String) v);
        if (v instanceof PbMessage) return ((PbMessage) v).toByteString();
        return v;
    }

    /**
     * Replaces every value of the field; null removes the field.
     */
    public PbMessage put(int n, Object v) {
        if (v == null) {
            fields.remove(n);
            return this;
        }
        List<Object> l = new ArrayList<>();
        l.add(wire(v));
        fields.put(n, l);
        return this;
    }

    /**
     * Appends to the field; null is ignored.
     */
    public PbMessage add(int n, Object v) {
        if (v != null) fields.computeIfAbsent(n, k -> new ArrayList<>()).add(wire(v));
        return this;
    }

    public List<Object> all(int n) {
        List<Object> l = fields.get(n);
        return l == null ? Collections.emptyList() : l;
    }

    public long num(int n) {
        List<Object> l = all(n);
        // The last value wins when a singular field arrived several times. A field that arrived
        // length-delimited throws ClassCastException.
        return l.isEmpty() ? 0 : (Long) l.get(l.size() - 1);
    }

    public ByteString bytes(int n) {
        List<Object> l = all(n);
        return l.isEmpty() ? ByteString.EMPTY : (ByteString) l.get(l.size() - 1);
    }

    public String str(int n) {
        return bytes(n).toStringUtf8();
    }

    public List<String> strs(int n) {
        List<String> out = new ArrayList<>();
        for (Object o : all(n)) out.add(((ByteString) o).toStringUtf8());
        return out;
    }

    public List<Long> nums(int n) {
        List<Long> out = new ArrayList<>();
        for (Object o : all(n)) out.add((Long) o);
        return out;
    }

    public <T extends PbMessage> List<T> msgs(int n, Class<T> type) {
        List<T> out = new ArrayList<>();
        try {
            // Needs a no-argument constructor on type; every call builds new instances.
            for (Object o : all(n)) out.add(parse(type.getDeclaredConstructor().newInstance(), (ByteString) o));
        } catch (ReflectiveOperationException | InvalidProtocolBufferException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    public byte[] toByteArray() {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            for (Map.Entry<Integer, List<Object>> e : fields.entrySet()) {
                for (Object v : e.getValue()) {
                    // Every Long is written as an int64 varint, so negatives take ten bytes and a
                    // value read as fixed64 is written back as a varint.
                    if (v instanceof Long) out.writeInt64(e.getKey(), (Long) v);
                    else out.writeBytes(e.getKey(), (ByteString) v);
                }
            }
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public ByteString toByteString() {
        return ByteString.copyFrom(toByteArray());
    }

    protected static <T extends PbMessage> T parse(T m, byte[] data) throws InvalidProtocolBufferException {
        try {
            CodedInputStream in = CodedInputStream.newInstance(data);
            int tag;
            // readTag returns 0 at end of input.
            while ((tag = in.readTag()) != 0) {
                int n = WireFormat.getTagFieldNumber(tag);
                switch (WireFormat.getTagWireType(tag)) {
                    // Read as plain int64, so zigzag-encoded fields are not decoded.
                    case WireFormat.WIRETYPE_VARINT: m.add(n, in.readInt64()); break;
                    case WireFormat.WIRETYPE_FIXED64: m.add(n, in.readFixed64()); break;
                    // readFixed32 returns a signed int, so 0xFFFFFFFF becomes -1L.
                    case WireFormat.WIRETYPE_FIXED32: m.add(n, (long) in.readFixed32()); break;
                    case WireFormat.WIRETYPE_LENGTH_DELIMITED: m.add(n, in.readBytes()); break;
                    // Group wire types are rejected.
                    default: throw new InvalidProtocolBufferException("bad wire type in tag " + tag);
                }
            }
            // Values are added to m, so parsing into a message that already holds fields appends
            // to them.
            return m;
        } catch (InvalidProtocolBufferException e) {
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e);
        }
    }

    public static PbMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parse(new PbMessage(), data);
    }

    protected static <T extends PbMessage> T parse(T m, ByteString data) throws InvalidProtocolBufferException {
        return parse(m, data.toByteArray());
    }
}
