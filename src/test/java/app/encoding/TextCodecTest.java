package app.encoding;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A byte buffer sized by getMaxByteCount, as StreamWriter and BinaryWriter size theirs, holds the
 * text encoded in UTF-32 and UTF-7.
 */
public class TextCodecTest {
    @Test
    public void maxByteCountHoldsTheEncodedText() {
        char[] text = "Grüße €".toCharArray();
        TextCodec utf32 = TextCodec.getUtf32();
        assertEquals(28, utf32.getBytes(text, 0, text.length, new byte[utf32.getMaxByteCount(text.length)], 0));
        TextCodec utf7 = TextCodec.getUtf7();
        byte[] bytes = new byte[utf7.getMaxByteCount(text.length)];
        int count = utf7.getBytes(text, 0, text.length, bytes, 0);
        assertEquals("Grüße €", utf7.getString(bytes, 0, count));
    }
}
