package psd.layer.effects;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MultiCurveTagTest {

    @Test
    public void aTwoPointCurveRisesAlongItsLine() {
        MultiCurveTag tag = new MultiCurveTag(1);
        // Version, the flag word for slot 0, two points stored y first: (0, 64) and (255, 191).
        tag.decodeBody(new byte[] {0, 1, 0, 0, 0, 1, 0, 2, 0, 64, 0, 0, 0, (byte) 191, 0, (byte) 255});
        byte[] table = tag.getTables()[0];
        assertEquals(64, table[0] & 255);
        assertEquals(127, table[128] & 255);
        assertEquals(191, table[255] & 255);
    }
}
