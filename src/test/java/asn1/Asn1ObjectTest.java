package asn1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * DER elements are written back as they were read, and an element that claims more content than
 * it carries is not loaded.
 */
public class Asn1ObjectTest {
    @Test
    public void writesAConstructedBitStringBackAsItWasRead() {
        // A constructed BIT STRING: the unused-bits octet, then an INTEGER 5 as its child.
        byte[] der = {0x23, 0x04, 0x00, 0x02, 0x01, 0x05};
        Asn1Object bits = new Asn1Object(der);
        assertEquals(1, bits.getChildCount());
        assertArrayEquals(der, bits.getEncoded());
    }

    @Test
    public void refusesASequenceShorterThanItsLength() {
        // The SEQUENCE says 5 content bytes, but only 3 follow.
        Asn1Object sequence = new Asn1Object();
        assertEquals(false, sequence.decode(new byte[] {0x30, 0x05, 0x02, 0x01, 0x05}));
    }
}
