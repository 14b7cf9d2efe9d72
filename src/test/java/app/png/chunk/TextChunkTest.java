/*
 * Checks the bytes of a TextChunk's payload: the type, the keyword, one zero byte and the text,
 * whether the chunk is built with setters or read from bytes.
 */
package app.png.chunk;

import static org.junit.Assert.assertArrayEquals;

import app.codec.header.ByteStream;
import app.file.ByteSink;
import chunk.parser.ChunkReaders;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class TextChunkTest {

    @Test
    public void payloadIsTypeKeywordZeroAndTextWithNoPadding() {
        TextChunk chunk = new TextChunk();
        chunk.setKeyword("abc");
        chunk.setText("hello");

        // The payload has no length field and no CRC, and nothing follows the text.
        assertArrayEquals("tEXtabc\0hello".getBytes(StandardCharsets.ISO_8859_1), chunk.payload());
    }

    @Test
    public void chunkWithoutSeparatorIsReadAsKeywordWithEmptyText() {
        // length 3, type tEXt, body "abc" with no zero byte, CRC
        byte[] bytes = {0, 0, 0, 3, 't', 'E', 'X', 't', 'a', 'b', 'c', 0, 0, 0, 0};
        ByteStream source = new ByteStream(new ByteSink(bytes));

        TextChunk chunk = (TextChunk) ChunkReaders.findReader(source).readChunk(source, null);

        // The body has no zero byte, so all of it becomes the keyword and the text is empty, and
        // the payload ends with the separator.
        assertArrayEquals("tEXtabc\0".getBytes(StandardCharsets.ISO_8859_1), chunk.payload());
    }
}
