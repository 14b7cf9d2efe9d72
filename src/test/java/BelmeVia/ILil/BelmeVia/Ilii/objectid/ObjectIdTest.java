package BelmeVia.ILil.BelmeVia.Ilii.objectid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * An identifier prints in the braced 8-4-4-4-12 form: the serial's top 16 bits, then its low 48.
 */
public class ObjectIdTest {

    @Test
    public void serialPrintsAsItsLastTwoGroups() {
        ObjectId id = new ObjectId(0x633C80A4, (short) 0x1843, (short) 0x482B, 0x9EF2BE2834C5FDD4L);
        assertEquals("{633C80A4-1843-482B-9EF2-BE2834C5FDD4}", id.toString());
    }
}
