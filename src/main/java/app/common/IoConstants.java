/*
 * Messages shared by the image readers when they wrap a lower-level I/O failure.
 */
package app.common;

public final class IoConstants {
    /** Outer message of a failure to read an image's data; the cause says what was wrong. */
    public static final String GENERAL = "Cannot load image.";

    private IoConstants() {
    }
}
