/*
 * The reader works out the resolution for each axis separately from the sizes in an EMF header.
 */
package app.codec.region;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;

public class MetafileReaderTest {

	@Test
	public void enhancedHeaderGivesEachAxisItsOwnResolution() {
		// EMR_HEADER of 88 bytes: 1920 by 1200 device pixels on 508 by 254 mm, then an EMR_EOF
		ByteBuffer emf = ByteBuffer.allocate(108).order(ByteOrder.LITTLE_ENDIAN);
		emf.putInt(0, 1).putInt(4, 88).putInt(40, 0x464D4520);
		// 1920 pixels over 508 mm (20 inches) gives 96 dpi, and 1200 pixels over 254 mm (10
		// inches) gives 120 dpi.
		emf.putInt(72, 1920).putInt(76, 1200).putInt(80, 508).putInt(84, 254);
		// An end-of-file record of type 14 and 20 bytes follows the header.
		emf.putInt(88, 14).putInt(92, 20);
		MetafileReader reader = new MetafileReader(emf.array());
		assertEquals(96f, reader.getHorizontalDpi(), 0.01f);
		assertEquals(120f, reader.getVerticalDpi(), 0.01f);
	}
}
