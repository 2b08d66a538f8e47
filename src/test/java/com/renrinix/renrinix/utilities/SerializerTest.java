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
        assertEquals(true, stored.matches("[a-p]+"));
        assertEquals(ids, Serializer.deserialize(stored));
    }

    @Test
    public void nullAndEmptyStringStandForEachOther() throws IOException {
        assertEquals("", Serializer.serialize(null));
        assertNull(Serializer.deserialize(""));
        assertNull(Serializer.deserialize(null));
    }

    @Test
    public void negativeBytesSurviveTheLetterEncoding() {
        byte[] bytes = {-1, 0x3C, -128, 0};
        assertEquals("ppdmiaaa", Serializer.toHex(bytes));
        assertEquals(bytes[0], Serializer.fromHex("ppdmiaaa")[0]);
        assertEquals(bytes[2], Serializer.fromHex("ppdmiaaa")[2]);
    }

    @Test(expected = IOException.class)
    public void garbageIsAnIOException() throws IOException {
        Serializer.deserialize("abcd");
    }
}
