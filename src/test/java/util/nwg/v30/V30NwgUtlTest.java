/*
 * Checks V30NwgUtl's ASCII hex conversion and its conversions between version ints and dotted
 * strings, each against fixed examples.
 */
package util.nwg.v30;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class V30NwgUtlTest {

	// The protected unit's TFTP error message is ASCII hex; both cases read back.
	@Test
	public void asciiHexRoundTrip() {
		// Each byte becomes two uppercase hex digits. Lowercase input decodes to the same bytes,
		// and an odd-length input gives null.
		byte[] raw = { 0x00, 0x25, (byte)0xF0, (byte)0xB8, 0x7F };
		byte[] ascii = V30NwgUtl.ByteArraytoAscii(raw);
		assertEquals("0025F0B87F", new String(ascii));
		assertArrayEquals(raw, V30NwgUtl.AsciitoByteArray(ascii));
		assertArrayEquals(raw, V30NwgUtl.AsciitoByteArray("0025f0b87f".getBytes()));
		assertNull(V30NwgUtl.AsciitoByteArray("002".getBytes()));
	}

	@Test
	public void changeVersionBothWays() {
		// Pairs: 0x380000 is 3.800, 0x00301205 is 3.012.05, and 0x00020123 is 2.012.03. Parsing
		// "2.012.3" gives that same value, and a bare "3" gives 0.
		assertEquals("3.800", V30NwgUtl.changeVersion(0x380000));
		assertEquals("V4.305", V30NwgUtl.changeVersion(0x430500, "V"));
		assertEquals("3.012.05", V30NwgUtl.changeVersion(0x00301205));
		assertEquals("2.012.03", V30NwgUtl.changeVersion(0x00020123));
		assertEquals(3670016, V30NwgUtl.changeVersion("3.800"));
		assertEquals(0x00301205, V30NwgUtl.changeVersion("3.012.05"));
		assertEquals(0x00020123, V30NwgUtl.changeVersion("2.012.3"));
		assertEquals(0, V30NwgUtl.changeVersion("3"));
	}
}
