/*
 * Facts about the platform the font code runs on. The error-handling mode 1 is the tolerant mode
 * of this port: a truncated table or a font file that fails to parse is skipped (left empty)
 * instead of failing the whole font or the whole font folder scan. The name-table platform is the
 * Microsoft one (3), whose Unicode records every TrueType/OpenType font carries; init sets it once.
 */
package font.table;

final class Platform {
    private static final Platform instance = new Platform(1);

    /** Name-table platform id of Microsoft records, decoded as UTF-16BE. */
    private static final int MICROSOFT_PLATFORM_ID = 3;

    private static volatile int currentId = -1;

    /** The built-in encodings of the font-specific fonts; built by ensureLoaded. */
    private static volatile SymbolFontEncodings table;

    private final int mode;

    private Platform(int mode) {
        this.mode = mode;
    }

    public static Platform getInstance() {
        return instance;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Picks the name-table platform whose records are read; runs before getCurrentId.
     */
    public static void init() {
        if (currentId < 0) {
            currentId = MICROSOFT_PLATFORM_ID;
        }
    }

    public static int getCurrentId() {
        init();
        return currentId;
    }

    public static void ensureLoaded() {
        if (table == null) {
            synchronized (Platform.class) {
                if (table == null) {
                    table = new SymbolFontEncodings();
                }
            }
        }
    }

    /** The built-in encodings of the font-specific fonts; ensureLoaded runs first. */
    public static SymbolFontEncodings getTable() {
        return table;
    }

    public static int getUnicodeId() {
        return getCurrentId();
    }
}
