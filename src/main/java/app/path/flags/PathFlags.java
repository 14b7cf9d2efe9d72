/*
 * Static helpers that read bits 8–15 of an int and test bit 16.
 */
package app.path.flags;

public final class PathFlags {

    public static int secondByte(int v) {
        return (v >> 8) & 0xFF;
    }

    public static boolean hasHighFlag(int v) {
        return (v & 0x00010000) > 0;
    }




}
