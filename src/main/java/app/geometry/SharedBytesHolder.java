package app.geometry;

/**
 * Keeps a static reference to the first entry of EncodedConstants.encodedKey, read when the class
 * initialises.
 */
final class SharedBytesHolder
{
    static byte[] defaultBytes = EncodedConstants.encodedKey[0];
}
