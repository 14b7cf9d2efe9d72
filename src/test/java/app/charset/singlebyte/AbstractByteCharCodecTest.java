/*
 * Decoding an empty byte range with this single-byte charset gives an empty char array.
 */
package app.charset.singlebyte;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AbstractByteCharCodecTest {

	@Test
	public void decodesEmptyBytesToEmptyChars() {
		assertEquals(0, new SingleByteCharset3().getChars(new byte[0], 0, 0).length);
	}
}
