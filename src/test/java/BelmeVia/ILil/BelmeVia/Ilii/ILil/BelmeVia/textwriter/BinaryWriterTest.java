package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter;

import static org.junit.Assert.assertArrayEquals;

import app.encoding.TextCodec;
import app.file.ByteSink;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/**
 * A string longer than one encoding chunk whose supplementary character straddles the chunk
 * boundary.
 */
public class BinaryWriterTest {

    @Test
    public void surrogatePairOnChunkBoundaryIsWrittenWhole() {
        int chunk = 512 / TextCodec.getDefault().getMaxByteCount(1);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < chunk - 1; i++) {
            text.append('a');
        }
        text.append("\uD83D\uDE00bc");
        byte[] expected = text.toString().getBytes(StandardCharsets.UTF_8);

        ByteSink sink = new ByteSink();
        BinaryWriter writer = new BinaryWriter(sink);
        writer.writeString(text.toString());
        writer.flush();
        byte[] written = new byte[(int) sink.getLength()];
        sink.setPosition(0);
        sink.readBytes(written, 0, written.length);

        // One prefix byte holds the byte count, which is below 128 here.
        assertArrayEquals(new byte[] {(byte) expected.length}, Arrays.copyOf(written, 1));
        assertArrayEquals(expected, Arrays.copyOfRange(written, 1, written.length));
    }
}
