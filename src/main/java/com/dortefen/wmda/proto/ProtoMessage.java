package com.dortefen.wmda.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A message in the Protocol Buffer wire format. Its public fields, sorted by name, are fields 1,
 * 2, ...; an array field other than byte[] is repeated, a null field is left out.
 */
public abstract class ProtoMessage {

	/**
	 * Public fields, inherited ones included, minus statics, sorted with String.compareTo. Index +
	 * 1 is the field number, so both ends must agree on every name.
	 */
	private static List<Field> fields(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : type.getFields()) {
			if (!Modifier.isStatic(f.getModifiers())) {
				list.add(f);
			}
		}
		Field[] sorted = list.toArray(new Field[0]);
		Arrays.sort(sorted, new Comparator<Field>() {
			@Override
			public int compare(Field a, Field b) {
				return a.getName().compareTo(b.getName());
			}
		});
		return Arrays.asList(sorted);
	}

	public static byte[] toByteArray(ProtoMessage msg) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			CodedOutputStream out = CodedOutputStream.newInstance(bytes);
			List<Field> fields = fields(msg.getClass());
			for (int i = 0; i < fields.size(); i++) {
				Object v = fields.get(i).get(msg);
				// Each element of a repeated field is written as its own entry under the same
				// number, unpacked. A null element writes nothing.
				if (v != null && v.getClass().isArray() && !(v instanceof byte[])) {
					for (int j = 0; j < Array.getLength(v); j++) {
						write(out, i + 1, Array.get(v, j));
					}
				} else if (v != null) {
					// Default values are written too: an int 0 or an empty string still appears in
					// the output.
					write(out, i + 1, v);
				}
			}
			out.flush();
			return bytes.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void write(CodedOutputStream out, int n, Object v) throws Exception {
		// A value of any type not listed here writes nothing.
		if (v instanceof Integer) {
			out.writeInt32(n, (Integer) v);
		} else if (v instanceof Long) {
			out.writeInt64(n, (Long) v);
		} else if (v instanceof Boolean) {
			out.writeBool(n, (Boolean) v);
		} else if (v instanceof Float) {
			out.writeFloat(n, (Float) v);
		} else if (v instanceof Double) {
			out.writeDouble(n, (Double) v);
		} else if (v instanceof String) {
			out.writeString(n, (String) v);
		} else if (v instanceof byte[]) {
			out.writeByteArray(n, (byte[]) v);
		} else if (v instanceof ProtoMessage) {
			// A nested message is written as its own bytes, length-delimited.
			out.writeByteArray(n, toByteArray((ProtoMessage) v));
		}
	}

	/** Reads data into msg and returns it. */
	protected static <T extends ProtoMessage> T mergeFrom(T msg, byte[] data) throws InvalidProtocolBufferException {
		try {
			List<Field> fields = fields(msg.getClass());
			CodedInputStream in = CodedInputStream.newInstance(data);
			int tag;
			while ((tag = in.readTag()) != 0) {
				// The field number is the tag minus its 3 wire-type bits, e.g. tag 18 is field 2.
				int n = tag >>> 3;
				// Numbers beyond the last field are skipped, so fields this class does not know
				// are ignored.
				if (n > fields.size()) {
					in.skipField(tag);
					continue;
				}
				Field f = fields.get(n - 1);
				// The Java field type, not the wire type, decides how the value is read.
				boolean repeated = f.getType().isArray() && f.getType() != byte[].class;
				Class<?> c = repeated ? f.getType().getComponentType() : f.getType();
				Object v = c == int.class ? in.readInt32() : c == long.class ? in.readInt64() : c == boolean.class ? in.readBool()
						: c == float.class ? in.readFloat() : c == double.class ? in.readDouble() : c == String.class ? in.readString()
						: c == byte[].class ? in.readByteArray() : mergeFrom((ProtoMessage) c.newInstance(), in.readByteArray());
				if (repeated) {
					Object old = f.get(msg);
					int len = old == null ? 0 : Array.getLength(old);
					// Each element copies the array one longer, so n elements cost about n²/2
					// copies.
					Object grown = Array.newInstance(c, len + 1);
					if (len > 0) {
						System.arraycopy(old, 0, grown, 0, len);
					}
					Array.set(grown, len, v);
					v = grown;
				}
				// A later value for a single field replaces the earlier one.
				f.set(msg, v);
			}
			return msg;
		} catch (InvalidProtocolBufferException e) {
			throw e;
		} catch (Exception e) {
			// Other failures, e.g. a nested type that can't be instantiated, become
			// InvalidProtocolBufferException.
			throw new InvalidProtocolBufferException(e.toString());
		}
	}
}
