/*
 * Checks that Serializer turns an object into a string of letters and back, and that null and the
 * empty string map onto each other.
 */
package com.renrinix.renrinix.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SerializerTest {

    @Test
    public void roundTripKeepsTheObject() throws IOException {
        List<String> ids = new ArrayList<>(List.of("1", "22", "\u00ff"));
        String stored = Serializer.serialize((ArrayList<String>) ids);
        // the stream's first bytes, 0xAC 0xED, a letter for each half
        assertEquals(true, stored.matches("kmon[a-p]+"));
        // Deserializing gives back an equal list, with the same entries in the same order.
        assertEquals(ids, Serializer.deserialize(stored));
    }

    @Test
    public void nullAndEmptyStringStandForEachOther() throws IOException {
        assertEquals("", Serializer.serialize(null));
        assertNull(Serializer.deserialize(""));
        // A null string reads back as null too, not as an error.
        assertNull(Serializer.deserialize(null));
    }

    @Test(expected = IOException.class)
    public void garbageIsAnIOException() throws IOException {
        // Input that is not a serialized stream fails with an IOException rather than returning
        // null.
        Serializer.deserialize("abcd");
    }
}
