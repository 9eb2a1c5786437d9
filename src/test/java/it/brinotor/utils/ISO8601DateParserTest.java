/*
 * Parses one instant written five ways and expects the same epoch milliseconds each time: with Z,
 * with a colon offset, with a colon-less offset, with a fraction and with no zone.
 */
package it.brinotor.utils;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;

import org.junit.Test;

/** The ISO 8601 forms that track, photo and route files carry. */
public class ISO8601DateParserTest {

    private static final long INSTANT = 1714558830000L; // 2024-05-01T10:20:30Z

    @Test
    public void zonesAndFractionsGiveTheSameInstant() throws ParseException {
        assertEquals(INSTANT, ISO8601DateParser.parse("2024-05-01T10:20:30Z").getTime());
        assertEquals(INSTANT, ISO8601DateParser.parse("2024-05-01T12:20:30+02:00").getTime());
        // 05:20:30 at minus five hours is 10:20:30 UTC.
        assertEquals(INSTANT, ISO8601DateParser.parse("2024-05-01T05:20:30-0500").getTime());
        // .12 is read as 120 ms, not 12 ms.
        assertEquals(INSTANT + 120, ISO8601DateParser.parse("2024-05-01T10:20:30.12Z").getTime());
        // A time with no zone is expected to give the same UTC instant.
        assertEquals(INSTANT, ISO8601DateParser.parse("2024-05-01T10:20:30").getTime());
    }
}
