/*
 * Keeps one shared cache of font name records, keyed by font file path, that is read from a
 * serialized cache file, refreshed by scanning font folders and written back when files were added
 * or dropped. getInstance builds the single instance lazily under SYNC_ROOT. The constructor only
 * resets the temp folder and reads the cache file, while initializeFonts does the one-time scan,
 * records which family styles the installed collection offers, registers the remaining files and
 * builds the full-name index. createFont and findFontRecord then answer requests from that state,
 * falling back to installed fonts, private families or the default family.
 */
package font.task;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.FontDescriptor;
import app.canvas.EmfPen;
import app.canvas.Font2;
import psd.error.FileException;
import psd.error.InvalidOperationException;
import psd.error.TypeLoadException;
import app.errors.serialization.FontListener;
import app.errors2.IoException;
import app.lib.core.system.internal.impl.text.FontFileCache;
import app.lib.core.system.internal.impl.text.FontResourceBase;
import app.lib.core.system.internal.impl.text.SystemFontCache;
import app.net.block.SystemFonts;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.FontPathFinder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.PlatformDetector;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Directory;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.DirectoryInfo;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.FileUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.PathUtils;
import app.arrays.Operators;
import app.arrays.SystemArray;
import font.table2.FontParser;
import font.table2.NameTable;
import font.table2.Table;
import font.table2.TableSet;
import app.file.FileStream;
import app.array2.StringUtils2;
import app.array2.UserDirs;
import app.arrays.Disposable;
import app.collections2.ResizableList;
import app.geometry.SafeInvoker;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public final class FontCache extends DisposableResource {
    /**
     * Folder under the system temp path that the constructor deletes and recreates;
     * addPrivateFontFiles copies font files here so the private collection loads the copies rather
     * than the originals.
     */
    static final String systemDir = PathUtils.combine(PathUtils.getTempPath(), "TempFontsGraphics");
    /**
     * One lock for creating and disposing the instance, for the scan in loadFonts and for
     * lookups; Java monitors are reentrant, so the nested synchronized blocks in createFont and
     * getFontEntry do not deadlock.
     */
    private static final Object SYNC_ROOT = new Object();
    /**
     * Created by getInstance and set back to null by releaseInstance.
     */
    private static FontCache instance;
    static String cacheDirPath;
    /**
     * initialize reads this file when it exists and falls back to cacheDirPath only when it
     * does not.
     */
    static String cacheFilePath;
    /**
     * Used by loadFonts only when no settings folders are configured and the platform is not
     * Mac.
     */
    private static String[] defaultFontFolders;
    /**
     * File path to every record parsed from that file's name tables; loaded from the cache file,
     * extended by loadFontFolders, pruned by removeMissingFiles and serialized as a whole.
     */
    private HashMap<String, FontInfo[]> fontsByFile;
    /**
     * Family name to the style numbers the installed collection reports; addInstalledStyle keeps
     * each style once per family.
     */
    private HashMap<String, ResizableList<Integer>> installedStyles;
    /**
     * Full name to record, rebuilt by loadFonts; an unregistered record's full name can
     * point to a different record of the same family.
     */
    private HashMap<String, FontInfo> fontsByFullName;
    FontFileCache systemFonts;
    /**
     * Set on every scan and used by createFont to choose between the custom-folder path and the
     * installed-first path.
     */
    private boolean onlyCustomFolders = false;
    /**
     * Set only when a scan completes, so after that loadFonts returns at once whatever
     * argument it gets.
     */
    private boolean initialized = false;
    /**
     * Families named here are never returned by findStyleInfo; loadFonts clears it
     * when the settings hold no custom fonts.
     */
    HashMap<String, FontInfo> excludedNames = new HashMap<>();

    static {
        instance = null;
        try {
            String commonPath = null;
            try {
                // Each platform folder lookup is wrapped on its own, so one failing lookup only
                // sends that cache path to java.io.tmpdir; both paths can then end up as the same
                // file.
                commonPath = PathUtils.combine(UserDirs.getFolder(35), "ExampleImagingFontsInfo.Java.cache");
            } catch (RuntimeException e) {
                // falls back to the temp folder below
            }
            cacheDirPath = commonPath == null || commonPath.isEmpty()
                    ? PathUtils.combine(System.getProperty("java.io.tmpdir"), "ExampleImagingFontsInfo.Java.cache")
                    : commonPath;
            String localPath = null;
            try {
                localPath = PathUtils.combine(UserDirs.getFolder(28), "ExampleImagingFontsInfo.Java.cache");
            } catch (RuntimeException e) {
                // falls back to the temp folder below
            }
            cacheFilePath = localPath == null || localPath.isEmpty()
                    ? PathUtils.combine(System.getProperty("java.io.tmpdir"), "ExampleImagingFontsInfo.Java.cache")
                    : localPath;
            String[] folders;
            try {
                // All three default folders are built in one expression, so a failure on any
                // lookup leaves no default folders at all, not just one fewer.
                folders = new String[]{PathUtils.combine(UserDirs.getFolder(35), "fonts"),
                        PathUtils.combine(UserDirs.getFolder(28), "fonts"),
                        PathUtils.combine(UserDirs.getFolder(5), ".fonts")};
            } catch (RuntimeException e) {
                folders = new String[0];
            }
            defaultFontFolders = folders;
        } catch (Throwable e) {
            // static initialization must not fail; unset paths stay null
        }
    }

    /**
     * Construction does no scanning; createFont and getFontRecord call loadFonts before they
     * read the maps.
     */
    public FontCache() {
        initialize();
    }

    // Copies the files of the given family into the temp folder and adds them to the private collection.
    private void addPrivateFontFiles(String familyName) {
        // Every record of every cached file is checked, so a file holding several records of the
        // family is passed to addFontFile once per matching record. The temp name is the
        // lowercased file name, so two files with the same name in different folders share one
        // copy, and the first one copied is kept.
        Iterator<Map.Entry<String, FontInfo[]>> iterator = fontsByFile.entrySet().iterator();
        try {
            while (iterator.hasNext()) {
                Map.Entry<String, FontInfo[]> entry = iterator.next();
                FontInfo[] records = entry.getValue();
                String fontFile = entry.getKey();
                for (FontInfo record : records) {
                    if (StringUtils2.equalsOrSame(record.getFamilyName(), familyName)) {
                        String fileName = StringUtils2.toLowerInvariant(new java.io.File(fontFile).getName());
                        String tempFile = PathUtils.combine(systemDir, fileName);
                        if (!FileUtils2.exists(tempFile)) {
                            FileUtils2.copyFile(fontFile, tempFile, true);
                        }
                        systemFonts.addFontFile(tempFile);
                    }
                }
            }
        } finally {
            // Disposes the iterator only when it implements Disposable; otherwise nothing is done.
            if (Operators.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    // Maps each unregistered font to a registered font of the same family, preferring the regular style.
    private void mapUnregisteredFonts(ResizableList<FontInfo> unregistered) {
        // The first pass groups, for each unregistered record, the registered records of its
        // family whose style differs and is 0 or 1. The second pass picks the style 0 record, or
        // else the first one found, and stores it under the unregistered full name. Example:
        // unregistered "Foo Italic" with style 2 and registered Foo records with styles 1 and 0
        // give a list of both, so "Foo Italic" is mapped to the style 0 record.
        Collection<FontInfo> registered = fontsByFullName.values();
        HashMap variants = new HashMap<>();
        Iterator<FontInfo> registeredEnumerator = registered.iterator();
        try {
            while (registeredEnumerator.hasNext()) {
                FontInfo record = registeredEnumerator.next();
                ResizableList.Enumerator<FontInfo> unregisteredEnumerator = unregistered.enumerator();
                try {
                    while (unregisteredEnumerator.hasNext()) {
                        FontInfo candidate = unregisteredEnumerator.next();
                        // A registered record with style 1 is only a candidate when the
                        // unregistered record's style is not 1, and likewise for style 0.
                        if (StringUtils2.equalsOrSame(record.getFamilyName(), candidate.getFamilyName())
                                && candidate.getStyleFlags() != record.getStyleFlags()
                                && (record.getStyleFlags() == 1 || record.getStyleFlags() == 0)) {
                            if (!variants.containsKey(candidate)) {
                                variants.put(candidate, new ResizableList<>());
                            }
                            ((ResizableList) variants.get(candidate)).addItem(record);
                        }
                    }
                } finally {
                    if (Operators.is(unregisteredEnumerator, Disposable.class)) {
                        unregisteredEnumerator.dispose();
                    }
                }
            }
        } finally {
            if (Operators.is(registeredEnumerator, Disposable.class)) {
                ((Disposable) registeredEnumerator).dispose();
            }
        }
        Iterator variantEnumerator = variants.entrySet().iterator();
        try {
            while (variantEnumerator.hasNext()) {
                Map.Entry pair = (Map.Entry) variantEnumerator.next();
                FontInfo match = null;
                FontInfo key = (FontInfo) pair.getKey();
                ResizableList value = (ResizableList) pair.getValue();
                ResizableList.Enumerator candidates = value.enumerator();
                try {
                    while (candidates.hasNext()) {
                        FontInfo candidate = (FontInfo) candidates.next();
                        if (candidate.getStyleFlags() == 0) {
                            match = candidate;
                            break;
                        }
                    }
                } finally {
                    if (Operators.is(candidates, Disposable.class)) {
                        candidates.dispose();
                    }
                }
                // With no style 0 entry the first collected record is used; groups are only
                // created when a record is added, so the size check is a guard.
                if (match == null && value.size() > 0) {
                    match = (FontInfo) value.get(0);
                }
                if (match != null) {
                    // The index is written only in this second pass, after the enumeration of
                    // fontsByFullName's values has ended, so the dictionary is not changed while
                    // it is being enumerated.
                    fontsByFullName.put(key.getFullName(), match);
                }
            }
        } finally {
            if (Operators.is(variantEnumerator, Disposable.class)) {
                ((Disposable) variantEnumerator).dispose();
            }
        }
    }

    /**
     * A folder that does not exist adds nothing; otherwise the listing runs through SafeInvoker
     * with its ignored exception list and no handler.
     */
    static void scanFontFile(String folder, ResizableList<String> files) {
        if (Directory.exists(folder)) {
            SafeInvoker.run(new FontDirScanTask(folder, files), SafeInvoker.IGNORED_EXCEPTIONS, null);
        }
    }

    /**
     * Six style numbers are probed for each installed family. A RuntimeException stops the loop
     * but keeps the styles recorded so far, and the collection is disposed on every path.
     */
    private void loadInstalledFonts() {
        FontResourceBase fonts = new SystemFontCache();
        try {
            for (Font2 family : fonts.getFontFamilies()) {
                if (family.canDisplay(0)) {
                    addInstalledStyle(family.getFamily2(), 0);
                }
                if (family.canDisplay(1)) {
                    addInstalledStyle(family.getFamily2(), 1);
                }
                if (family.canDisplay(2)) {
                    addInstalledStyle(family.getFamily2(), 2);
                }
                if (family.canDisplay(3)) {
                    addInstalledStyle(family.getFamily2(), 3);
                }
                if (family.canDisplay(8)) {
                    addInstalledStyle(family.getFamily2(), 8);
                }
                if (family.canDisplay(4)) {
                    addInstalledStyle(family.getFamily2(), 4);
                }
            }
        } catch (RuntimeException e) {
            return;
        } finally {
            fonts.dispose();
        }
    }

    /**
     * Returns the first family whose name matches exactly, ignoring style; null entries are
     * skipped and null is returned when nothing matches.
     */
    private Font2 findPrivateFamily(String familyName) {
        Font2[] families = systemFonts.getFontFamilies();
        int length = families.length;
        for (int i = 0; i < length; i++) {
            Font2 family = families[i];
            if (family != null && StringUtils2.equalsOrSame(family.getFamily2(), familyName)) {
                return family;
            }
        }
        return null;
    }

    /**
     * Copies left from an earlier run are removed first; if deletion fails the old contents stay
     * and create runs on the existing folder. With neither cache file present the map starts
     * empty, so the first scan parses every font file it finds.
     */
    private void initialize() {
        systemFonts = new FontFileCache();
        DirectoryInfo tempFolder = new DirectoryInfo(systemDir);
        if (tempFolder.exists2()) {
            try {
                tempFolder.delete(true);
            } catch (RuntimeException e) {
                // a folder that cannot be cleared is reused
            }
        }
        tempFolder.create();
        installedStyles = new HashMap<>();
        fontsByFullName = new HashMap<>();
        HashMap<String, FontInfo[]> map;
        if (FileUtils2.exists(cacheFilePath)) {
            map = readCache(cacheFilePath);
        } else if (!FileUtils2.exists(cacheDirPath)) {
            map = new HashMap<>();
        } else {
            map = readCache(cacheDirPath);
        }
        fontsByFile = map;
    }

    /**
     * The read goes through SafeInvoker with FontCacheLoader, a FontCacheClearTask bound to
     * the same path and a fresh empty map as the last argument.
     */
    private static HashMap<String, FontInfo[]> readCache(String path) {
        Class[] ignored = SafeInvoker.IGNORED_EXCEPTIONS;
        int length = ignored.length;
        Class[][] holder = {{TypeLoadException.class, InvocationTargetException.class,
                FontListener.class}};
        SystemArray.resize(holder, length + 3);
        Class[] exceptions = holder[0];
        System.arraycopy(ignored, 0, exceptions, 3, length);
        HashMap[] result = {new HashMap<>()};
        return SafeInvoker.call(new FontCacheLoader(path, result), exceptions, new FontCacheClearTask(path), result[0]);
    }

    /**
     * Gives false for a family that was never recorded, without a lookup failing.
     */
    private boolean isInstalled(String familyName, int style) {
        return installedStyles.containsKey(familyName)
                && installedStyles.get(familyName).contains(style);
    }

    /**
     * loadFonts(false) does nothing after the first completed scan; unknown names give null.
     */
    private FontInfo getFontRecord(String fullName) {
        loadFonts(false);
        synchronized (SYNC_ROOT) {
            if (fontsByFullName.containsKey(fullName)) {
                return fontsByFullName.get(fullName);
            }
            return null;
        }
    }

    /**
     * The whole lookup holds SYNC_ROOT. In custom-folder mode it tries a private family with the
     * exact name and style, copying the family's files in on the first miss, and then installed
     * fonts. Otherwise it tries installed fonts first and then private families. Any remaining
     * miss falls through to the final return.
     */
    public static EmfPen findFont(FontDescriptor request) {
        synchronized (SYNC_ROOT) {
            FontCache cache = getInstance();
            cache.loadFonts(false);
            if (cache.onlyCustomFolders) {
                String name = request.getName();
                int style = request.getStyle();
                Font2 family = cache.findPrivateFamily(name);
                if (family == null) {
                    cache.addPrivateFontFiles(name);
                    family = cache.findPrivateFamily(name);
                }
                // A family is used only when its name matches exactly and the requested style is
                // available; otherwise installed fonts are tried next.
                Font2 match = family == null || !StringUtils2.equalsOrSame(family.getFamily2(), name) || !family.canDisplay(style) ? null : family;
                if (match != null) {
                    return new EmfPen(match, request.getSize(), request.getStyle(), request.getUnits(), (byte) request.getCharSet(), false);
                }
                if (cache.isInstalled(request.getName(), request.getStyle())) {
                    return new EmfPen(request.getName(), request.getSize(), request.getStyle(), request.getUnits(), (byte) request.getCharSet());
                }
            } else {
                if (cache.isInstalled(request.getName(), request.getStyle())) {
                    return new EmfPen(request.getName(), request.getSize(), request.getStyle(), request.getUnits(), (byte) request.getCharSet());
                }
                // Unlike the custom path, no files are copied in here; only families already in
                // the private collection are searched.
                Font2 family = cache.findStyleInfo(request.getName(), request.getStyle());
                if (family != null) {
                    return new EmfPen(family, request.getSize(), request.getStyle(), request.getUnits(), (byte) request.getCharSet(), false);
                }
            }
            // A name containing "Condensed" is retried with "Cond", for example "Foo Condensed
            // Bold" becomes "Foo Cond Bold". Each retry shortens the name, so the recursion ends,
            // but the retry request is built without the original GDI charset. Any other miss
            // gives the default family at the requested size and style.
            return StringUtils2.contains(request.getName(), "Condensed")
                    ? findFont(new FontDescriptor(StringUtils2.replace(request.getName(),
                    "Condensed", "Cond"), request.getSize(), request.getStyle(), request.getUnits()))
                    : new EmfPen(Font2.getDefaultFont(), request.getSize(),
                    request.getStyle(), request.getUnits(), (byte) request.getCharSet(), false);
        }
    }

    /**
     * Creates the family's list on first use and ignores a style that is already present.
     */
    private void addInstalledStyle(String familyName, int style) {
        if (!installedStyles.containsKey(familyName)) {
            installedStyles.put(familyName, new ResizableList<>());
        }
        if (!installedStyles.get(familyName).contains(style)) {
            installedStyles.get(familyName).addItem(style);
        }
    }

    /**
     * The first call constructs the cache while holding the lock, so concurrent first calls share
     * one instance.
     */
    public static FontCache getInstance() {
        synchronized (SYNC_ROOT) {
            if (instance == null) {
                instance = new FontCache();
            }
            return instance;
        }
    }

    /**
     * After this, the next getInstance builds a new cache, which reads the cache file again and
     * needs a new scan.
     */
    public static void releaseInstance() {
        synchronized (SYNC_ROOT) {
            DisposableResource current = instance;
            if (current != null) {
                current.dispose();
                instance = null;
            }
        }
    }

    // Reads the font files of the folders into the cache and saves the cache when it changed.
    private boolean loadFontFolders(String[] folders) {
        // Only files that are not already cached and still exist are parsed, so a cached file
        // whose contents changed keeps its old records. Every name table with non-empty family,
        // subfamily and full names yields a record, and all records from all fonts in one file are
        // stored together under that path.
        ResizableList<FontInfo> records = new ResizableList<>();
        ResizableList<String> files = new ResizableList<>();
        for (String folder : folders) {
            scanFontFile(folder, files);
        }
        FontParser parser = new FontParser();
        ResizableList.Enumerator<String> fileEnumerator = files.enumerator();
        boolean changed = false;
        try {
            while (fileEnumerator.hasNext()) {
                String file = fileEnumerator.next();
                if (!fontsByFile.containsKey(file) && FileUtils2.exists(file)) {
                    // Unreadable files give null, and null or empty data leaves the file out of
                    // the cache, so it is tried again on the next scan.
                    byte[] data = SafeInvoker.call(new FontBytesTask(this, file), SafeInvoker.IGNORED_EXCEPTIONS, null, null);
                    if (data != null && data.length != 0) {
                        try {
                            TableSet[] fontFiles = parser.parseFonts(data);
                            for (TableSet fontFile : fontFiles) {
                                ResizableList.Enumerator<Table> tables = fontFile.tables.enumerator();
                                try {
                                    while (tables.hasNext()) {
                                        Table table = tables.next();
                                        if ("name".equals(table.getTag())) {
                                            NameTable nameTable = Operators.as(table, NameTable.class);
                                            if (nameTable != null && !StringUtils2.isNullOrEmpty(nameTable.getFamilyName())
                                                    && !StringUtils2.isNullOrEmpty(nameTable.getSubfamilyName())
                                                    && !StringUtils2.isNullOrEmpty(nameTable.getFullName())) {
                                                records.addItem(new FontInfo(Operators.as(table, NameTable.class)));
                                            }
                                        }
                                    }
                                } finally {
                                    if (Operators.is(tables, Disposable.class)) {
                                        tables.dispose();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A parse error is only logged; records taken from fonts parsed before
                            // the failure are still stored for the file.
                            Logger.getLogger(FontCache.class.getName()).severe("Error while load the font file: " + file);
                        }
                        // records is cleared only after it is stored; when nothing was found it is
                        // already empty for the next file.
                        if (records.size() > 0) {
                            fontsByFile.put(file, records.toArray(new FontInfo[0]));
                            records.clear();
                            if (!changed) {
                                changed = true;
                            }
                        }
                    }
                }
            }
        } finally {
            if (Operators.is(fileEnumerator, Disposable.class)) {
                fileEnumerator.dispose();
            }
        }
        // Cached files not among the files just collected are dropped, so each call keeps only
        // files from the folders it was given.
        if (removeMissingFiles(files) && !changed) {
            changed = true;
        }
        // The opening is tried with FontDirTaskFactory and then
        // FontCacheFactory. If both return null nothing is written, but the method
        // still returns true.
        if (changed) {
            FontDirTaskFactory openCache = new FontDirTaskFactory(this);
            Class[] ignored = SafeInvoker.IGNORED_EXCEPTIONS;
            FileStream stream = SafeInvoker.call(openCache, ignored, null, null);
            FileStream target = stream == null
                    ? SafeInvoker.call(new FontCacheFactory(this), ignored, null, null)
                    : stream;
            if (target != null) {
                try {
                    ObjectOutputStream output = new ObjectOutputStream(target.asOutputStream());
                    // The whole map is written with Java serialization; a failure such as a record
                    // that is not Serializable surfaces as an IOException and is rethrown as
                    // IoException.
                    output.writeObject(fontsByFile);
                    output.close();
                } catch (IOException e) {
                    throw new IoException(e.getMessage(), e);
                } finally {
                    // The stream is disposed even when writing fails.
                    target.dispose();
                }
            }
        }
        return changed;
    }

    /**
     * Runs the delete through SafeInvoker with its ignored exception list and no handler.
     */
    static void clearCache(String path) {
        SafeInvoker.run(new FontFileCheckTask(path), SafeInvoker.IGNORED_EXCEPTIONS, null);
    }

    /**
     * Holds SYNC_ROOT across instance creation, the scan and the lookup.
     */
    public static FontInfo getFontEntry(String fullName) {
        synchronized (SYNC_ROOT) {
            return getInstance().getFontRecord(fullName);
        }
    }

    /**
     * The style number is converted with FontStyleConverter before the check. A family named in
     * excludedNames is skipped even when its name and style match.
     */
    final Font2 findStyleInfo(String familyName, int style) {
        Font2[] families = systemFonts.getFontFamilies();
        int length = families.length;
        for (int i = 0; i < length; i++) {
            Font2 family = families[i];
            if (family != null && StringUtils2.equalsOrSame(family.getFamily2(), familyName)
                    && family.canDisplay(style)
                    && !excludedNames.containsKey(familyName)) {
                return family;
            }
        }
        return null;
    }

    // Drops cached files that were not found any more and unregisters their fonts.
    private boolean removeMissingFiles(ResizableList<String> files) {
        List<String> missing = new ArrayList<>();
        Iterator<Map.Entry<String, FontInfo[]>> iterator = fontsByFile.entrySet().iterator();
        boolean removed = false;
        try {
            while (iterator.hasNext()) {
                String file = iterator.next().getKey();
                if (!files.contains(file)) {
                    missing.add(file);
                    removed = true;
                }
            }
        } finally {
            if (Operators.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        for (String file : missing) {
            for (FontInfo record : fontsByFile.get(file)) {
                String familyName = record.getFamilyName();
                int style = record.getStyleFlags();
                if (isInstalled(familyName, style)) {
                    installedStyles.get(familyName).remove(Integer.valueOf(style));
                } else {
                    SafeInvoker.run(new FontRegisterTask(this, familyName, style, this, record), new Class[]{InvalidOperationException.class}, null);
                }
            }
            fontsByFile.remove(file);
        }
        return removed;
    }

    /**
     * Runs once per instance. The flag is set only at the end, so an exception during the scan
     * lets a later call try again. Without customFoldersOnly, the fonts folder is the Fonts folder
     * beside the parent of platform folder 37, and an empty string means none was found.
     */
    public final void loadFonts(boolean customFoldersOnly) {
        if (initialized) {
            return;
        }
        String systemFontsFolder = StringUtils2.EMPTY;
        if (!customFoldersOnly) {
            String systemFolder = UserDirs.getFolder(37);
            if (!StringUtils2.isNullOrEmpty(systemFolder)) {
                DirectoryInfo parent = Directory.getParent2(systemFolder);
                if (parent != null) {
                    systemFontsFolder = PathUtils.combine(parent.getPath(), "Fonts");
                }
            }
        }
        // In custom mode the settings folders are loaded on their own here and then loaded again
        // below together with the platform folders; the later call decides which cached files
        // survive.
        synchronized (SYNC_ROOT) {
            onlyCustomFolders = customFoldersOnly;
            ResizableList<String> folders = new ResizableList<>();
            String[] settingsFolders = SystemFonts.getInstance().getFontFolders();
            if (customFoldersOnly) {
                for (String folder : settingsFolders) {
                    if (!StringUtils2.isNullOrEmpty(folder) && Directory.exists(folder)) {
                        folders.addItem(folder);
                    }
                }
                loadFontFolders(folders.toArray(new String[0]));
            } else if (Directory.exists(systemFontsFolder)) {
                folders.addItem(systemFontsFolder);
                for (String folder : settingsFolders) {
                    if (!StringUtils2.isNullOrEmpty(folder) && Directory.exists(folder)) {
                        folders.addItem(folder);
                    }
                }
                // Overrides are cleared only when the system fonts folder exists; the font folder
                // settings hold no custom fonts, so that is the only condition.
                excludedNames.clear();
            }
            // Platform folders are chosen in this order: the system fonts folder if it exists;
            // otherwise, off Mac, the settings folders, or the defaults plus what FontConfig adds
            // when no settings folders are configured (FontPathFinder reads fontconfig); on Mac, two fixed Library/Fonts folders.
            if (Directory.exists(systemFontsFolder)) {
                folders.addItem(systemFontsFolder);
            } else if (PlatformDetector.getOsType() != 2) {
                ResizableList<String> defaults = new ResizableList<>();
                defaults.addRange(settingsFolders);
                if (settingsFolders.length == 0) {
                    defaults.addRange(defaultFontFolders);
                    defaults.addRange(FontPathFinder.getInstance().getFontPaths());
                }
                folders.addAll(defaults);
            } else {
                folders.addRange(new String[]{"/Library/Fonts",
                        PathUtils.combine(UserDirs.getUserHome(), "Library/Fonts")});
            }
            loadFontFolders(folders.toArray(new String[0]));
            // The installed styles and the full-name index are rebuilt only for a non-custom scan;
            // a custom scan keeps the index as it was.
            if (!customFoldersOnly) {
                installedStyles.clear();
                loadInstalledFonts();
                fontsByFullName.clear();
                ResizableList<FontInfo> unregistered = new ResizableList<>();
                Iterator<Map.Entry<String, FontInfo[]>> iterator = fontsByFile.entrySet().iterator();
                try {
                    while (iterator.hasNext()) {
                        Map.Entry<String, FontInfo[]> entry = iterator.next();
                        for (FontInfo record : entry.getValue()) {
                            // The first record seen for a full name wins; later duplicates are
                            // skipped whatever their file.
                            if (!fontsByFullName.containsKey(record.getFullName())) {
                                if (!isInstalled(record.getFamilyName(), record.getStyleFlags())) {
                                    String file = entry.getKey();
                                    String familyName = record.getFamilyName();
                                    int style = record.getStyleFlags();
                                    // FileException is put ahead of the ignored list, and
                                    // Boolean.FALSE is the result when registration does not
                                    // succeed, which sends the record to the unregistered list.
                                    Class[] ignored = SafeInvoker.IGNORED_EXCEPTIONS;
                                    int length = ignored.length;
                                    Class[] exceptions = new Class[length + 1];
                                    exceptions[0] = FileException.class;
                                    System.arraycopy(ignored, 0, exceptions, 1, length);
                                    if (!SafeInvoker.call(new FontResolveTask(this, familyName, style, file), exceptions, new NoopFontTask(this),
                                            Boolean.FALSE).booleanValue()) {
                                        unregistered.addItem(record);
                                        continue;
                                    }
                                }
                                // Installed styles go straight into the index; only styles that
                                // are not installed need registration from their file.
                                fontsByFullName.put(record.getFullName(), record);
                            }
                        }
                    }
                } finally {
                    if (Operators.is(iterator, Disposable.class)) {
                        ((Disposable) iterator).dispose();
                    }
                }
                // Runs after the index is complete, so unregistered records can be mapped to any
                // registered record of their family.
                mapUnregisteredFonts(unregistered);
            }
            initialized = true;
        }
    }

    /**
     * Disposes the private collection too; the temp folder and its copies stay on disk until the
     * next instance resets them.
     */
    @Override
    protected final void releaseResources() {
        super.releaseResources();
        systemFonts.dispose();
    }
}
