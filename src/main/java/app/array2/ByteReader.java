/*
 * Reads a signed byte from text at the given position by delegating to SignedByteParser with the
 * caller's Invocable provider.
 */
package app.array2;

import app.numparse.MacroblockInfo;

/**
 * Signed-byte reading helper.
 */
public final class ByteReader {

    public static byte read(String text, int pos,
            Invocable provider) {
        return MacroblockInfo.parseSignedByte(text, pos, provider);
    }
}
