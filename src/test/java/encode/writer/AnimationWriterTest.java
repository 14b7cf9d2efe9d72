package encode.writer;

import static org.junit.Assert.assertArrayEquals;

import app.file.ByteSink;
import app.jpeg.tile.FrameBuffer;
import app.jpeg.tile.Vp8FrameHeader;

import org.junit.Test;

/**
 * The animation header chunk starts with the tag ANIM and holds its size and fields little-endian,
 * as every chunk of the RIFF container does.
 */
public class AnimationWriterTest {

    @Test
    public void animChunkIsTaggedAndLittleEndian() {
        Vp8FrameHeader header = new Vp8FrameHeader();
        header.setFrameWidth(0x11223344);
        ByteSink sink = new ByteSink();
        new AnimationWriter(sink).writeFrames(new FrameBuffer[0], header);

        assertArrayEquals(new byte[] {'A', 'N', 'I', 'M', 6, 0, 0, 0, 0x44, 0x33, 0x22, 0x11, 0, 0},
                sink.toByteArray());
    }
}
