package com.bellerio.winnerapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import e.a.f.h_2;
import e.a.f.i_2;
import e.a.f.j;

/** The e.a helpers, on the JVM. */
public class HelpersTest {

    @Test
    public void base64AndItsUrlSafeForm() {
        byte[] data = {(byte) 0xFB, (byte) 0xFF};
        assertEquals("+/8=", j.a.a(data));
        assertEquals("-_8", j.b.a(data));
    }

    @Test
    public void theHeaderMapDropsNullsOnPutButPutAllKeepsThem() {
        i_2 header = new i_2();
        header.put("alg", "HS256");
        header.put("alg", null);
        assertFalse(header.containsKey("alg"));
        Map<String, Object> more = new HashMap<>();
        more.put("kid", null);
        header.putAll(more);
        assertTrue(header.containsKey("kid"));
    }

    @Test
    public void writesAValueAsUtf8Json() {
        Map<String, Object> value = new LinkedHashMap<>();
        value.put("name", "Zoë");
        value.put("coins", 900);
        assertArrayEquals("{\"name\":\"Zoë\",\"coins\":900}".getBytes(StandardCharsets.UTF_8), new h_2().a(value));
    }
}
