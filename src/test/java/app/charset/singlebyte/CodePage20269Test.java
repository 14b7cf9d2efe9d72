package app.charset.singlebyte;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class CodePage20269Test {

	@Test
	public void encodesAsciiSignsAsThemselves() {
		// These chars also come out of diacritic prefix bytes; plain text must keep its own bytes.
		assertArrayEquals(new byte[] { 0x23, 0x60, 0x5E, 0x7E }, new CodePage20269().getBytes("#`^~"));
	}
}
