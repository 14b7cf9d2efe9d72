/*
 * Resolves font requests against a lazily built cache of font sources gathered from the configured
 * folders plus registered embedded fonts. The mutable settings are the folders, the system-font
 * flag, the embedded entries and the default family. setFontsFolders, addFontEntry and reset
 * change them under one lock and invalidate the cache. Lookups go through getFontLookup, which
 * builds the cache on first use and again after any folder change. findAnyFont falls back to a
 * default font when the cache holds nothing.
 */
package app.codec.stream;

import app.array2.StringUtils2;
import app.canvas.SystemFonts;
import app.collections2.HashDictionary;
import app.collections2.Map2;
import app.collections2.ResizableList;
import app.raster.OperatingSystem;
import canvas.model.ByteUtils;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Directory;
import psd.error.ArgumentNullException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FontManager extends FontResolver
{
    private final List<EmbeddedFontResource> fontEntries = new ArrayList<>();
    private final Object lock = new Object();

    private static final FontManager defaultInstance = new FontManager();

    private SystemFontCache fontLookup;

    private boolean useSystemFonts;
    private String[] fontsFolders;
    private final FontSearchProvider config;
    private String defaultFamily;
    private FontInfo cachedDefaultFont;

    public FontManager()
    {
        this(new FontDirectories());
    }

    public FontManager(FontSearchProvider config)
    {
        this.config = config;
        // If reset throws a runtime exception during construction, the exception is dropped and
        // the folders, entries and default family keep whatever state reset had reached.
        try
        {
            this.reset();
            return;
        } catch (RuntimeException ignore)
        {
        }
    }

    public FontManager(FontManager parent)
    {
        this();
        // The parent's folders are copied, but the system-font flag is always true here and the
        // parent's embedded entries are not copied.
        setFontsFolders(parent.getFontsFolders(), true);
        defaultFamily = parent.defaultFamily;
    }

    private SystemFontCache getFontLookup()
    {
        synchronized (lock)
        {
            // Building happens while lock is held; Java monitors are reentrant, so the nested
            // synchronized block in buildLookup does not block.
            if (fontLookup == null)
                fontLookup = buildLookup();
            return fontLookup;
        }
    }

    public static FontManager getInstance()
    {
        return defaultInstance;
    }

    private SystemFontCache buildLookup()
    {
        // snapshot mutable state
        String[] folders;
        boolean useSystem;
        synchronized (lock)
        {
            folders = getFontsFolders();
            useSystem = this.useSystemFonts;
        }

        Map2<String, String> files = new HashDictionary<String, String>();

        // Each non-empty folder is scanned, and its subfolders are scanned only when the
        // system-font flag is set.
        for (String fontDir : folders)
            if (ByteUtils.isNonEmpty(fontDir))
            {
                collectNames(fontDir, useSystem, files);

                // on this platform, folders that are system font folders also get the aliases
                if (OperatingSystem.getPlatformId() == 0)
                {
                    String[] sysdirs2 = config.getSearchPaths();
                    for (String sd : sysdirs2)
                        if (StringUtils2.equalsOrSame(sd, fontDir))
                        {
                            OperatingSystem.applyAliases(files);
                            break;
                        }
                }
            }

        ResizableList sources = new ResizableList();

        // registered embedded fonts come first
        for (EmbeddedFontResource e : fontEntries)
            sources.add5(e);

        // add all files we found
        Iterator iterator = files.getKeys().iterator_2();
        while (iterator.hasNext())
        {
            String k = (String) iterator.next();
            // we retain the path; opener can check existence & read
            sources.add5(new FontNameEntry(k));
        }

        // The array lists embedded entries before file entries, and file paths are unique because
        // the map is keyed by path.
        return new SystemFontCache((TableSource[]) sources.toArray(new TableSource[0]));
    }

    /**
     * Adds every file path under path to files, keyed by itself so repeated paths collapse. A
     * runtime exception silently ends the scan of that folder but keeps the paths added before it.
     */
    private static void collectNames(String path, boolean recursives, Map2<String, String> files)
    {
        try
        {
            {
                String[] ff = Directory.getFiles(path);
                for (String f : ff)
                {
                    String key = f;
                    files.put(key, f);
                }
                if (recursives)
                {
                    String[] f;
                    String[] arr = f = Directory.getDirectories(path);
                    int len = f.length;
                    for (int x = 0; x < len; )
                    {
                        String d = arr[x];
                        collectNames(d, true, files);

                        ++x;
                    }
                }
            }
            return;
        } catch (RuntimeException ignore)
        {
        }
    }

    public String getDefaultFamily() { return this.defaultFamily; }

    @Override
    final FontInfo findDefaultFont(int weight)
    {
        return getFontLookup().findFont(defaultFamily, weight);
    }

    public void setFontsFolders(String[] fontsFolders, boolean useSystemFonts)
    {
        // A null array throws, while null or empty elements are accepted and later skipped by
        // buildLookup.
        if (fontsFolders == null)
        {
            throw new ArgumentNullException("fontsFolders");
        }
        synchronized (lock)
        {
            this.fontsFolders = fontsFolders;
            this.useSystemFonts = useSystemFonts;
            // Clearing both caches forces the next lookup to rebuild from the new folders and to
            // resolve the default font again.
            this.fontLookup = null;
            this.cachedDefaultFont = null;
        }
    }

    @Override
    public FontInfo loadFont(String familyName, int weight)
    {
        return getFontLookup().findFont(familyName, weight);
    }

    public EmbeddedFontResource findEntry(String familyName)
    {
        // addFontEntry stores families in lower case, so lowering the query makes the match
        // case-insensitive; the first match in registration order wins.
        String lower = StringUtils2.toLower(familyName);

        for (EmbeddedFontResource resource : this.fontEntries)
        {
            if (StringUtils2.equalsOrSame(resource.getFamily(), lower))
            {
                return resource;
            }
        }
        return null;
    }

    @Override
    public FontInfo findAnyFont()
    {
        FontInfo lk = getFontLookup().findFirstFont();
        if (lk == null)
        {
            synchronized (lock)
            {
                // fall back to the cached default font, resolved once with the standard folders
                lk = cachedDefaultFont;
                if (lk == null)
                {
                    // The current settings are saved because reset switches to the configured search
                    // paths with system fonts on. reset also empties fontEntries and replaces
                    // defaultFamily, so the folders, the flag, the entries and the family are put back below.
                    String[] folders = this.fontsFolders;
                    boolean useSystem = this.useSystemFonts;
                    List<EmbeddedFontResource> entries = new ArrayList<>(this.fontEntries);
                    String family = this.defaultFamily;
                    this.reset();
                    this.cachedDefaultFont = findDefaultFont(0);
                    if (this.cachedDefaultFont == null)
                    {
                        // last resort: the family of the system default font
                        this.cachedDefaultFont = getFontLookup().findFont(SystemFonts.defaultFont().getFamilyName(), 0);
                    }
                    lk = cachedDefaultFont;
                    setFontsFolders(folders, useSystem);
                    this.fontEntries.addAll(entries);
                    this.defaultFamily = family;
                    // setFontsFolders clears cachedDefaultFont, so it is stored again after the
                    // folders are restored, and later calls that find an empty cache reuse it.
                    cachedDefaultFont = lk;
                }
            }
        }
        return lk;
    }

    public String[] getFontsFolders()
    {
        // Returns a copy so callers cannot change the folder array in place.
        return this.fontsFolders.clone();
    }

    public void setFontsFolder(String fontsFolder)
    {
        this.setFontsFolders(new String[]{fontsFolder}, false);
    }

    public void addFontEntry(String familyName, String encodedData)
    {
        synchronized (lock)
        {
            // A family that is already registered is left as is, so the first encoded data wins.
            if (this.findEntry(familyName) != null)
                return;

            EmbeddedFontResource resource = new EmbeddedFontResource();
            resource.setEncodedData(encodedData);
            resource.setFamily(StringUtils2.toLower(familyName));
            this.fontEntries.add(resource);
            this.fontLookup = null;
        }
    }

    public final List<EmbeddedFontResource> getFontEntries()
    {
        // Returns the live list, not a copy, so changes made through it affect findEntry and any
        // cache built afterwards.
        return this.fontEntries;
    }

    public final String[] getSystemFontFolders()
    {
        return this.config.getSearchPaths();
    }

    /**
     * Because it goes through setFontsFolders, the cache is rebuilt on the next lookup. All
     * registered embedded entries are dropped, and the default family is taken from config.
     */
    public void reset()
    {
        this.setFontsFolders(config.getSearchPaths(), true);
        this.fontEntries.clear();
        this.defaultFamily = this.config.getDefaultFamily();
    }

}
