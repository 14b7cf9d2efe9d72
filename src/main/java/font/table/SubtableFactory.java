/*
 * Chooses a reader implementation from a numeric font type, and each subclass turns a FontEntry
 * into a FontProgram2 through read.
 */
package font.table;

abstract class SubtableFactory {
    public abstract FontProgram2 read(FontEntry entry);

    public static SubtableFactory create(int fontType) {
        SubtableFactory factory;
        // Type 1 gives Type1FontLoader, 0 or 3 gives TrueTypeFontLoader, 2 gives FontFileReader,
        // and any other value throws.
        if (fontType != 1) {
            if (fontType != 0 && fontType != 3) {
                if (fontType != 2) {
                    throw new UnsupportedOperationException();
                }

                factory = new FontFileReader();
            } else {
                factory = new TrueTypeFontLoader();
            }
        } else {
            factory = new Type1FontLoader();
        }

        return factory;
    }
}
