/*
 * Converts Serializable objects to strings and back with Java object serialization, writing each
 * byte as two letters so the result can be stored as text. serialize and deserialize wrap any
 * failure in IOException. A null object and an empty string map to each other.
 */
package com.renrinix.renrinix.utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Serializer {

    public static String serialize(Serializable object) throws IOException {

        if (object == null) {
            return "";
        } else {

            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream objectOutputStream =
                        new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(object);
                // Closing the object stream flushes its buffered output, so toByteArray then holds
                // the whole object.
                objectOutputStream.close();
                return toHex(byteArrayOutputStream.toByteArray());
            } catch (Exception ex) {
                throw new IOException("Serialization error: " + ex.getMessage(), ex);
            }
        }
    }

    public static Object deserialize(String string) throws IOException {
        // Null or empty input gives null, which matches the "" that serialize writes for null.
        if (string == null || string.length() == 0) {
            return null;
        }
        try {
            ByteArrayInputStream byteArrayInputStream =
                    new ByteArrayInputStream(fromHex(string));
            ObjectInputStream objectInputStream =
                    new ObjectInputStream(byteArrayInputStream);
            return objectInputStream.readObject();
        } catch (Exception ex) {
            throw new IOException("Deserialization error: " + ex.getMessage(), ex);
        }
    }

    // Encodes each byte as two letters 'a'..'p', one per nibble.
    public static String toHex(byte[] in) {
        StringBuffer strbuf = new StringBuffer();
        for (int i = 0; i < in.length; i++) {
            // The & 0xf keeps only the nibble after sign extension: byte -1 (0xFF) gives 15 and
            // 15, written "pp", and 0x3C gives "dm".
            strbuf.append((char) (((in[i] >> 4) & 0xf) + (int) 'a'));
            strbuf.append((char) (((in[i]) & 0xf) + (int) 'a'));
        }
        return strbuf.toString();
    }

    public static byte[] fromHex(String in) {
        // Each byte takes two letters, so the output is half the string's length.
        byte[] out = new byte[in.length() / 2];
        for (int i = 0; i < in.length(); i += 2) {
            // The high nibble shifted left by 4 can exceed 127 and wraps in the byte cast; adding
            // the low nibble completes the byte. For "pp", (byte)240 is -16, and adding 15 gives
            // -1 again.
            out[(i / 2)] = (byte) ((((int) in.charAt(i) - (int) 'a') << 4));
            out[(i / 2)] += (byte) (((int) in.charAt(i + 1) - (int) 'a'));
        }
        return out;
    }

}
