/*
 * Finds font tables by a normalized name through a lazily built singleton. getInstance runs
 * initFonts once under a lock. initFonts maps built-in names to bundled resource paths, registers
 * every font found in the font directories under its normalized names, and adds one bundled font.
 * lookupFont normalizes the requested name and tries the bundled standard fonts first. Unless told
 * not to, it then tries registered fonts, then bundled TTF files, then the name with Bold, Italic
 * and Oblique removed. An event from the font source list clears the registered and cached fonts,
 * so the next getInstance builds them again.
 */
package app.font.model;

import app.layout.DefaultFontSource;
import app.lib.core.internal.fonts.FontLocator;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.PathUtils;
import app.arrays.ApplicationException;
import app.arrays.EmptyValue;
import app.arrays.StringResources;
import app.arrays.TypedConverter;
import app.font.SubstitutionArray;
import app.layout.FontSource;
import font.table.ByteArrayFontSource;
import font.table.FontEntry;
import font.table.FontFileLoader;
import font.table.StringRecord;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * Keeps the known fonts and finds them by normalized name.
 */
public class FontRepository {
    /**
     * Handler added to the font source list's subtype event in the constructor; it calls
     * resetCashedTables.
     */
    private TypedConverter subsetBuilder;
    /**
     * Normalized name to the file name of a bundled TTF, read by findFallbackFont.
     */
    private NetHashtable ttfNames;
    /**
     * Name to the resource path of a bundled standard font, read only by findPrimaryFont.
     */
    private NetHashtable afmPaths;
    /**
     * Fonts keyed by their normalized primary name; filled by registerFont.
     */
    private NetHashtable primaryFonts;
    /**
     * Fonts keyed by their normalized secondary name; consulted after primaryFonts.
     */
    private NetHashtable secondaryFonts;
    /**
     * Fonts loaded through afmPaths, keyed by the normalized primary name of the loaded font.
     */
    private NetHashtable fontCache;
    /**
     * Volatile so that getInstance's unlocked check sees the flag written under the lock in
     * initFonts and resetCashedTables.
     */
    private volatile boolean initialized;
    private Object lock;
    private SubstitutionArray resourceLoader;
    private MacroblockInfo fontReader;
    private static FontRepository instance = new FontRepository();

    /**
     * Removes hyphens, spaces and commas, then a subset tag, e.g. "ABCDEF+Times-Bold" becomes
     * "ABCDEF+TimesBold", then "TimesBold" after the seven tag characters are dropped.
     */
    public static String normalizeName(String name) {
        String n = StringResources.replaceString(StringResources.replaceString(StringResources.replaceString(name, "-", ""), " ", ""), ",",
                "");
        // strip a subset tag of six upper-case letters followed by '+'
        if (n.length() > 6 && n.charAt(6) == '+') {
            // A '+' at index 6 after any lower-case letter leaves the name untouched, e.g.
            // "AbCDEF+X".
            boolean tag = true;
            for (int i = 0; i < 6; i++) {
                if (!Character.isUpperCase(n.charAt(i))) {
                    tag = false;
                    break;
                }
            }
            if (tag) {
                n = StringResources.remove(n, 0, 7);
            }
        }
        return n;
    }

    /**
     * A font with both names non-empty lands in both maps; an empty or null name skips that map.
     */
    private void registerFont(FontEntry font) {
        String family;
        if (font.getPrimaryString() != null && !font.getPrimaryString().equals("")) {
            family = normalizeName(font.getPrimaryString());
            this.primaryFonts.set(family, font);
        }
        if (font.getSecondaryString() != null && !font.getSecondaryString().equals("")) {
            family = normalizeName(font.getSecondaryString());
            this.secondaryFonts.set(family, font);
        }
    }

    private void initFonts() {
        // The flag is checked again under the lock so two threads entering from getInstance don't
        // both fill the tables.
        synchronized (this.lock) {
            if (!this.initialized) {
                String AFM_FONTS_DIR = "com/aspose/pdf/engine/commondata/text/fonts/StandartFonts/";
                this.afmPaths.put("Courier", new StringBuilder().append(AFM_FONTS_DIR).append("Courier.afm").toString());
                this.afmPaths.put("CourierBold", new StringBuilder().append(AFM_FONTS_DIR).append("Courier-Bold.afm").toString());
                this.afmPaths.put("CourierBoldOblique", new StringBuilder().append(AFM_FONTS_DIR).append("Courier-BoldOblique.afm").toString());
                this.afmPaths.put("CourierOblique", new StringBuilder().append(AFM_FONTS_DIR).append("Courier-Oblique.afm").toString());
                this.afmPaths.put("Helvetica", new StringBuilder().append(AFM_FONTS_DIR).append("Helvetica.afm").toString());
                this.afmPaths.put("HelveticaBold", new StringBuilder().append(AFM_FONTS_DIR).append("Helvetica-Bold.afm").toString());
                this.afmPaths.put("HelveticaBoldOblique",
                        new StringBuilder().append(AFM_FONTS_DIR).append("Helvetica-BoldOblique.afm").toString());
                this.afmPaths.put("HelveticaOblique", new StringBuilder().append(AFM_FONTS_DIR).append("Helvetica-Oblique.afm").toString());
                this.afmPaths.put("TimesRoman", new StringBuilder().append(AFM_FONTS_DIR).append("Times-Roman.afm").toString());
                this.afmPaths.put("Times", new StringBuilder().append(AFM_FONTS_DIR).append("Times-Roman.afm").toString());
                this.afmPaths.put("TimesBold", new StringBuilder().append(AFM_FONTS_DIR).append("Times-Bold.afm").toString());
                this.afmPaths.put("TimesBoldItalic", new StringBuilder().append(AFM_FONTS_DIR).append("Times-BoldItalic.afm").toString());
                this.afmPaths.put("TimesItalic", new StringBuilder().append(AFM_FONTS_DIR).append("Times-Italic.afm").toString());
                this.afmPaths.put("Symbol", new StringBuilder().append(AFM_FONTS_DIR).append("Symbol.afm").toString());
                this.afmPaths.put("ZapfDingbats", new StringBuilder().append(AFM_FONTS_DIR).append("ZapfDingbats.afm").toString());
                this.afmPaths.put("BPGArial", "com/aspose/pdf/internal/foundation/geo_1.ttf");
                // registerTtfNames runs once per element of the font source list.
                for (Object source : this.fontReader) {
                    registerTtfNames();
                }

                // Empty secondary name, so this font is stored only under its normalized primary
                // name.
                registerFont(new FontEntry("DjVuDingbats", "", 0,
                        new StringRecord("ttf",
                                new ByteArrayFontSource(readResourceBytes(StringResources.formatMessage("{0}.djVuDingbats.ttf", "Aspose.src.Engine.CommonData.Text.Fonts.StandartFonts"))))));
                // Set last, so a failure above, such as registerTtfNames finding no fonts, leaves
                // the repository uninitialized and a later getInstance tries again.
                this.initialized = true;
            }
        }
    }

    /**
     * Returns null as soon as the name has neither a cached font nor a path in afmPaths; otherwise
     * loads the resource, caches it under its normalized primary name, and loops until the cache
     * holds the requested key.
     */
    private FontEntry findPrimaryFont(String fontPath) {
        while (!this.fontCache.containsKey(fontPath)) {
            if (!this.afmPaths.containsKey(fontPath)) {
                return null;
            }
            String fontType = PathUtils.getExtension(this.afmPaths.get(fontPath).toString()).replace(".", "");
            // "Courier.afm" gives fontType "afm" and subset 1; a ".ttf" path gives 0.
            int subset = fontType.equals("ttf") ? 0 : 1;
            FontEntry font = new FontEntry(fontPath, "", subset,
                    new StringRecord(fontType,
                            new ByteArrayFontSource(readResourceBytes(this.afmPaths.get(fontPath).toString()))));
            if (font.getPrimaryString() != null && !font.getPrimaryString().equals("")) {
                String name = normalizeName(font.getPrimaryString());
                // A font already cached under that name is kept, not replaced.
                if (!fontCache.containsKey(name))
                    this.fontCache.add(name, font);
            }
        }
        return (FontEntry) this.fontCache.getItem(fontPath);
    }

    /**
     * "TimesBoldItalic" becomes "Times", the last fallback tried by lookupFont.
     */
    public static String baseFontName(String fontName) {
        return StringResources.trimWhitespace(StringResources.replaceString(StringResources.replaceString(StringResources.replaceString(fontName, "Bold", ""), "Italic", ""), "Oblique", ""));
    }


    /**
     * Copies the resource in 1024-byte chunks; read errors are ignored, so a partial or empty
     * array can come back.
     */
    private static byte[] readResourceBytes(String resourcePath) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        InputStream inputStream = FontRepository.class.getClassLoader().getResourceAsStream(resourcePath);
        try {
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
        }


        finally {
            try {
                inputStream.close();
            } catch (Exception ignored) {
            }

        }
        return output.toByteArray();
    }

    /**
     * Fills the alias table, then loads and registers every font from each existing font
     * directory; a directory that fails to load is skipped.
     */
    private void registerTtfNames() {
        this.ttfNames.put("ArimoBold", "Arimo-Bold.ttf");
        this.ttfNames.put("ArimoBoldItalic", "Arimo-BoldItalic.ttf");
        this.ttfNames.put("ArimoItalic", "Arimo-Italic.ttf");
        this.ttfNames.put("Arimo", "Arimo-Regular.ttf");
        this.ttfNames.put("CourierPrime", "Courier_Prime.ttf");
        this.ttfNames.put("CourierPrimeBold", "Courier_Prime_Bold.ttf");
        this.ttfNames.put("CourierPrimeBoldItalic", "Courier_Prime_Bold_Italic.ttf");
        this.ttfNames.put("CourierPrimeItalic", "Courier_Prime_Italic.ttf");
        this.ttfNames.put("LiberationSerifBold", "LiberationSerif-Bold.ttf");
        this.ttfNames.put("LiberationSerifBoldItalic", "LiberationSerif-BoldItalic.ttf");
        this.ttfNames.put("LiberationSerifItalic", "LiberationSerif-Italic.ttf");
        this.ttfNames.put("LiberationSerif", "LiberationSerif-Regular.ttf");
        this.ttfNames.put("CourierNew", "Courier_Prime.ttf");
        this.ttfNames.put("CourierNewBold", "Courier_Prime_Bold.ttf");
        this.ttfNames.put("CourierNewBoldItalic", "Courier_Prime_Bold_Italic.ttf");
        this.ttfNames.put("CourierNewItalic", "Courier_Prime_Italic.ttf");
        this.ttfNames.put("TimesNewRomanBoldItalic", "LiberationSerif-BoldItalic.ttf");
        this.ttfNames.put("TimesNewRomanItalic", "LiberationSerif-Italic.ttf");
        List<String> fontsFolders = FontSource.getFontDirectories();
        int fontCount = 0;
        for (int i = 0; i < fontsFolders.size(); i++) {
            File folder = new File(fontsFolders.get(i));
            if (folder.exists() && folder.isDirectory()) {
                String path = fontsFolders.get(i);
                try {
                    FontFileLoader fontFileLoader = new FontFileLoader(path);
                    FontEntry[] fonts = fontFileLoader.getTables();
                    for (FontEntry f : fonts) {
                        registerFont(f);
                        fontCount++;
                    }
                } catch (Exception e) {
                }
            }
        }
        // Raised only when no directory yielded a single font.
        if (fontCount == 0) {
            throw new ApplicationException("Could not find any font. Use Document.addLocalFontPath(String path) to set correct path for your fonts location.");
        }
        // The same directory list is handed to FontLocator so it searches the folders scanned
        // here.
        FontLocator.getInstance().setFontsFolders(fontsFolders.toArray(new String[0]), true);
    }

    /**
     * Checks the primary map, then the secondary map; if the name is only in ttfNames, loads that
     * bundled file, registers it, and loops again with the loaded font's own normalized primary
     * name, which the primary map then holds.
     */
    private FontEntry findFallbackFont(String name) {
        while (true) {
            if (this.primaryFonts.containsKey(name)) {
                return (FontEntry) this.primaryFonts.getItem(name);
            }
            if (this.secondaryFonts.containsKey(name)) {
                return (FontEntry) this.secondaryFonts.getItem(name);
            }
            if (!this.ttfNames.containsKey(name)) {
                return null;
            }
            FontEntry font = FontEntry.create(new ByteArrayFontSource(readResourceBytes("com/aspose/pdf/internal/android/fonts/" + this.ttfNames.get(name))), 0);
            registerFont(font);
            name = normalizeName(font.getPrimaryString());
        }
    }

    /**
     * Creates the instance if needed and initializes it when the flag is false, including after
     * resetCashedTables.
     */
    public static FontRepository getInstance() {
        if (instance == null)
            instance = new FontRepository();
        if (!instance.initialized)
            instance.initFonts();
        return instance;
    }

    /**
     * Private so all callers share the instance from getInstance.
     */
    private FontRepository() {
        this.subsetBuilder = new TypedConverter() {
            @Override
            public final void handle(Object sender, EmptyValue args) {
                FontRepository.this.resetCashedTables();
            }
        };
        this.ttfNames = new NetHashtable();
        this.afmPaths = new NetHashtable();
        this.primaryFonts = new NetHashtable();
        this.secondaryFonts = new NetHashtable();
        this.fontCache = new NetHashtable();
        this.initialized = false;
        this.lock = new Object();
        this.resourceLoader = new SubstitutionArray();
        this.fontReader = new MacroblockInfo();
        // Registering the handler after adding the default source means that addition does not
        // trigger a reset here.
        this.fontReader.add(new DefaultFontSource());
        this.fontReader.changes.add2(this.subsetBuilder);
    }

    public final SubstitutionArray getResourceLoader() {
        return this.resourceLoader;
    }

    public final FontEntry getFont(String pdfName) {
        return lookupFont(pdfName, false);
    }

    /**
     * afmPaths and ttfNames are kept; clearing the flag makes the next getInstance rescan the font
     * directories.
     */
    public final void resetCashedTables() {
        synchronized (this.lock) {
            this.fontCache.clear();
            this.primaryFonts.clear();
            this.secondaryFonts.clear();
            this.initialized = false;
        }
    }

    /**
     * With copyTable true only the bundled standard fonts are searched and null is returned when
     * none matches.
     */
    public final FontEntry lookupFont(String pdfName, boolean copyTable) {
        String cidKey = normalizeName(pdfName);
        FontEntry font = findPrimaryFont(cidKey);
        if (!copyTable) {
            if (font == null) {
                font = findFallbackFont(cidKey);
            }
            if (font == null) {
                // Falls back to the style-free name, e.g. "ArialBold" is looked up as "Arial".
                font = findFallbackFont(baseFontName(cidKey));
            }
        }
        return font;
    }
}
