package app.png.chunk;

import static org.junit.Assert.assertArrayEquals;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class TextChunkTest {

    @Test
    public void payloadIsTypeKeywordZeroAndTextWithNoPadding() {
        TextChunk chunk = new TextChunk();
        chunk.setKeyword("abc");
        chunk.setText("hello");

        assertArrayEquals("tEXtabc\0hello".getBytes(StandardCharsets.ISO_8859_1), chunk.payload());
    }
}
