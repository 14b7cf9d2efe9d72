package imaging.resource.blocks;

import static org.junit.Assert.assertEquals;

import app.canvas.ArgbColor;
import app.canvas.Pen;
import app.colormap.ByteCodec;
import org.junit.Test;

/**
 * A pen record carries the pen's width after its style flags.
 */
public class ColorBlockTest {

    @Test
    public void penRecordCarriesThePenWidth() {
        byte[] bytes = new byte[10];
        new ColorBlock(new Pen(ArgbColor.fromArgb(0xFF000000), 3f)).write(bytes, 0);
        assertEquals(3, ByteCodec.readShort(bytes, 2));
        assertEquals(3, ByteCodec.readShort(bytes, 4));
    }
}
