/*
 * Reports whether the enabled flag is set in a font program's header.
 */
package font.table;

public class FontFlags {
    public static boolean hasFlag(FontSet fontProgram) {
        return fontProgram.isEnabled();
    }
}
