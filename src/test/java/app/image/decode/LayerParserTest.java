package app.image.decode;

import static org.junit.Assert.assertEquals;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.file.MemoryStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import math.spline.NodeArrayProvider;
import org.junit.Test;

/**
 * A 16-bit layer block whose layer count is negative, the usual sign that the first alpha channel
 * holds the merged transparency, is read with as many layers as the count's magnitude.
 */
public class LayerParserTest {

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    @Test
    public void negativeLayerCountReadsItsLayers() {
        ByteBuffer b = ByteBuffer.allocate(12 + 2 + 18 + 16 + 24);
        b.put(ascii("8BIMLr16")).putInt(2 + 18 + 16 + 24).putShort((short) -1);
        // bounds 0,0,2,2 with no channels, blend mode, opacity, clipping, flags, filler
        b.putInt(0).putInt(0).putInt(2).putInt(2).putShort((short) 0);
        b.put(ascii("8BIMnorm")).put(new byte[] {(byte) 255, 0, 0, 0}).putInt(24);
        // extra data: no mask, no blending ranges, the name "abc", one empty tagged block
        b.putInt(0).putInt(0).put((byte) 3).put(ascii("abc")).put(ascii("8BIMxxxx")).putInt(0);

        NodeArrayProvider layers = (NodeArrayProvider) new FixedSizeParser().parse(new SubStream(new MemoryStream(b.array())), 5);

        assertEquals(1, layers.getNodes().length);
        assertEquals("abc", layers.getNodes()[0].getName());
    }
}
