/*
 * Turns bytes into text in one of two ways. When a charset was given, the whole array is decoded
 * with it. Otherwise each byte is looked up in the character table by its unsigned value.
 */
package app.colormap;

import app.errors.MappingException;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Decodes bytes to text either with a {@link Charset} or through a character
 * table indexed by the unsigned byte value.
 */
public class TextDecoder {

    private Charset charset = null;
    private char[] alphabet = null;
    private int mode = 1;

    public TextDecoder(Charset charset) throws MappingException {
        this.charset = charset;
    }

    public TextDecoder(char[] alphabet) throws MappingException {
        this.alphabet = alphabet;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public String decode(byte[] data) {

        if (charset != null) {
            return charset.decode(ByteBuffer.wrap(data, 0, data.length)).
                    toString();
        } else {
            char[] result = new char[data.length];
            for (int i = 0; i < data.length; i++) {
                // Masking makes the index 0 to 255, so byte -1 reads alphabet[255]; the table
                // needs 256 entries to cover every byte.
                result[i] = alphabet[(0xFF & data[i])];
            }
            return new String(result);
        }
    }
}
