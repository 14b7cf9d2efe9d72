/*
 * Static helpers that read or move a ByteStream's position relative to its length.
 */
package app.image.convert;

import app.file.ByteStream;

public final class StreamHelper {
    public static long remaining(ByteStream stream) {
        return stream.length3() - stream.position2();
    }

    public static void ensurePosition(ByteStream stream, long target) {
        if (stream.position2() < target) {
            // The position is only moved forward. A stream already past target is left where it
            // is.
            stream.setPosition(target);
        }
    }

    public static boolean isAtEnd(ByteStream stream) {
        return stream.position2() >= stream.length3();
    }
}
