/*
 * Caches font families loaded from the font files listed by a set of TableSources. The constructor
 * builds a path-keyed list of FontEntry objects. loadFamily loads and caches a FontRegistry per
 * family name: it scans every list entry whose name matches, loads each file, and registers fonts
 * that report the name. findFont tries the requested family first. It then tries a fixed
 * substitute for five known names, or else the family reported by Font2. findFirstFont returns the
 * first listed family that yields a font.
 */
package app.codec.stream;

import app.canvas.Font2;
import app.collections.CompareInfo;
import app.raster.DefaultSettings;
import app.raster.NameMatcher;
import canvas.model.ByteUtils;
import canvas.model.DefaultAttributes;
import css.values.ComponentLookup;
import css.values.Contracts;

import java.util.Iterator;
import css.keywords.KeywordTable;

public class SystemFontCache {
    private static final KeywordTable fallbackFamilies = new KeywordTable("Helvetica", "Khmer", "Lao", "Meiryo", "Segoe");

    private final Object cacheLock = new Object();
    /**
     * Maps a family name to its FontRegistry; new entries are only stored while holding cacheLock.
     */
    private final CompareInfo fontCache = DefaultSettings.getDefaults();
    private final DefaultAttributes fontList;

    SystemFontCache(TableSource[] sources) {
        this.fontList = loadFontList(sources);
    }

    private FontInfo loadFamily(String name, int style) {
        // The first lookup runs without locking. A registry cached earlier, even an empty one, is
        // reused, so a family with no matching files is not rescanned.
        FontRegistry fontCollection = (FontRegistry) this.fontCache.getValue2(name);
        if (fontCollection == null) {
            synchronized (this.cacheLock) {
                // Rechecks under the lock so that concurrent requests for the same uncached name
                // build the registry only once.
                fontCollection = (FontRegistry) this.fontCache.getValue2(name);
                if (fontCollection == null) {
                    try {
                        fontCollection = new FontRegistry(name);
                        Iterator<FontEntry> entries = this.fontList.getEntries().iterator();
                        while (entries.hasNext()) {
                            FontEntry fontFile = entries.next();
                            if (NameMatcher.namesMatch(name, fontFile.getName())) {
                                try {
                                    FontInfo fontInfo = new FontFileLoader().loadFontFile(fontFile.getFont(), fontFile.getPath());
                                    // A file whose name matched is kept only if its loaded
                                    // FontInfo also contains the name.
                                    if (fontInfo.containsName(name)) {
                                        fontCollection.register(fontInfo);
                                    }
                                } catch (RuntimeException e) {
                                    Contracts.Logger2.logException(e);
                                }
                            }
                        }
                        this.fontCache.putEntry(name, fontCollection);
                    } catch (RuntimeException e) {
                        Contracts.Logger2.logException(e);
                        return null;
                    }
                }
            }
        }
        return fontCollection.find(style, false);
    }

    /**
     * Works through an out-parameter. On success, familyName[0] holds the family of a Font2 built
     * from str. On a RuntimeException the slot is set to null and false is returned.
     */
    private static boolean queryFamilyName(String str, String[] familyName) {
        try {
            familyName[0] = new Font2(str).getFamily2();
            return true;
        } catch (RuntimeException e) {
            familyName[0] = null;
            return false;
        }
    }

    public FontInfo findFirstFont() {
        Iterator<FontEntry> it = this.fontList.getEntries().iterator();
        while (it.hasNext()) {
            // Entries are tried in list order with style 0, and each call may load and cache a
            // whole family.
            FontInfo font = loadFamily(it.next().getName(), 0);
            if (font != null) {
                return font;
            }
        }
        return null;
    }

    private static DefaultAttributes loadFontList(TableSource[] sources) {
        DefaultAttributes registry = new DefaultAttributes(false);
        FontFileLoader loader = new FontFileLoader();
        for (TableSource source : sources) {
            try {
                FontEntry[] entries = loader.loadEntries(source);
                if (entries != null) {
                    for (FontEntry file : entries) {
                        FontEntry existing = (FontEntry) registry.getEntry(file.getPath());
                        // Entries are keyed by path. A later entry for an already-listed path
                        // replaces it only when the later entry is installed.
                        if (existing == null || file.isInstalled()) {
                            registry.putEntry(file.getPath(), file);
                        }
                    }
                }
            } catch (Exception | Error e) {
                Contracts.Logger2.logException(e);
            }
        }
        return registry;
    }

    public FontInfo findFont(String requestedName, int style) {
        FontInfo font = loadFamily(requestedName, style);
        if (font == null) {
            String fallbackName = null;
            // The switch maps each position in fallbackFamilies to a substitute; for example,
            // "Segoe" at index 4 maps to "Segoe UI".
            switch (fallbackFamilies.indexOf(requestedName)) {
                case 0:
                    fallbackName = "Arial";
                    break;
                case 1:
                    fallbackName = "Khmer UI";
                    break;
                case 2:
                    fallbackName = "Lao UI";
                    break;
                case 3:
                    fallbackName = "Meiryo UI";
                    break;
                case 4:
                    fallbackName = "Segoe UI";
                    break;
                default:
                    // Any other name uses the family reported by Font2. The boolean is ignored, so
                    // a failed lookup leaves null and the second load is skipped.
                    String[] familyName = new String[1];
                    queryFamilyName(requestedName, familyName);
                    fallbackName = familyName[0];
                    break;
            }
            // Only one substitute is tried, and its result, possibly null, is returned.
            if (ByteUtils.isNonEmpty(fallbackName)) {
                font = loadFamily(fallbackName, style);
            }
        }
        return font;
    }
}
