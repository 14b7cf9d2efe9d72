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
import font.base.FontRequest;
import font.collections.Dictionary;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.KeyValuePair;
import font.collections.TypedList;
import font.drawing.Font;
import font.drawing.FontFamilies;
import font.drawing.FontFamily;
import psd.error.InvalidOperationException;
import font.exceptions.TypeLoadException;
import font.exceptions.io.FileLoadException;
import font.exceptions.io.IoRuntimeException;
import font.exceptions.runtime.serialization.SerializationException;
import font.fontconfig.FontConfig;
import font.installed.InstalledFonts;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Directory;
import font.io.DirectoryEntry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.DirectoryInfo;
import font.io.File;
import font.io.Path;
import app.arrays.Operators;
import font.opentype.FontFile;
import font.opentype.FontFileParser;
import font.opentype.FontTable;
import font.table2.NameTable;
import font.platform.Platform;
import font.settings.FontSettings;
import app.file.FileStream;
import font.streams.Stream;
import font.styles.FontStyleConverter;
import font.system.ArrayHelper;
import app.text.collation.CultureInfo;
import app.arrays.Disposable;
import font.system.Environment;
import font.system.Log;
import font.system.Strings;
import font.text.FontCollection;
import font.text.InstalledFontCollection;
import font.text.PrivateFontCollection;
import app.geometry.SafeInvoker;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FontCache extends DisposableResource {
    /**
     * Folder under the system temp path that the constructor deletes and recreates;
     * addPrivateFontFiles copies font files here so the private collection loads the copies rather
     * than the originals.
     */
    static final String TEMP_FONTS_FOLDER = Path.combine(Path.getTempPath(), "TempFontsGraphics");
    /**
     * One lock for creating and disposing the instance, for the scan in initializeFonts and for
     * lookups; Java monitors are reentrant, so the nested synchronized blocks in createFont and
     * findFontRecord do not deadlock.
     */
    private static final Object SYNC_ROOT = new Object();
    /**
     * Created by getInstance and set back to null by disposeInstance.
     */
    private static FontCache instance;
    static String commonCacheFile;
    /**
     * initialize reads this file when it exists and falls back to commonCacheFile only when it
     * does not.
     */
    static String localCacheFile;
    /**
     * Used by initializeFonts only when no settings folders are configured and the platform is not
     * Mac.
     */
    private static String[] defaultFontFolders;
    /**
     * File path to every record parsed from that file's name tables; loaded from the cache file,
     * extended by loadFontFolders, pruned by removeMissingFiles and serialized as a whole.
     */
    private HashMap<String, FontRecord[]> fontsByFile;
    /**
     * Family name to the style numbers the installed collection reports; addInstalledStyle keeps
     * each style once per family.
     */
    private Dictionary<String, TypedList<Integer>> installedStyles;
    /**
     * Full name to record, rebuilt by initializeFonts; an unregistered record's full name can
     * point to a different record of the same family.
     */
    private Dictionary<String, FontRecord> fontsByFullName;
    PrivateFontCollection privateFonts;
    /**
     * Set on every scan and used by createFont to choose between the custom-folder path and the
     * installed-first path.
     */
    private boolean onlyCustomFolders = false;
    /**
     * Set only when a scan completes, so after that initializeFonts returns at once whatever
     * argument it gets.
     */
    private boolean initialized = false;
    /**
     * Families named here are never returned by findFamilyWithStyle; initializeFonts clears it
     * when the settings hold no custom fonts.
     */
    Dictionary<String, FontRecord> overriddenFonts = new Dictionary<>();

    static {
        instance = null;
        try {
            String commonPath = null;
            try {
                // Each platform folder lookup is wrapped on its own, so one failing lookup only
                // sends that cache path to java.io.tmpdir; both paths can then end up as the same
                // file.
                commonPath = Path.combine(Environment.getFolderPath(35), "ExampleImagingFontsInfo.Java.cache");
            } catch (RuntimeException e) {
                // falls back to the temp folder below
            }
            commonCacheFile = commonPath == null || commonPath.isEmpty()
                    ? Path.combine(System.getProperty("java.io.tmpdir"), "ExampleImagingFontsInfo.Java.cache")
                    : commonPath;
            String localPath = null;
            try {
                localPath = Path.combine(Environment.getFolderPath(28), "ExampleImagingFontsInfo.Java.cache");
            } catch (RuntimeException e) {
                // falls back to the temp folder below
            }
            localCacheFile = localPath == null || localPath.isEmpty()
                    ? Path.combine(System.getProperty("java.io.tmpdir"), "ExampleImagingFontsInfo.Java.cache")
                    : localPath;
            String[] folders;
            try {
                // All three default folders are built in one expression, so a failure on any
                // lookup leaves no default folders at all, not just one fewer.
                folders = new String[]{Path.combine(Environment.getFolderPath(35), "fonts"),
                        Path.combine(Environment.getFolderPath(28), "fonts"),
                        Path.combine(Environment.getFolderPath(5), ".fonts")};
            } catch (RuntimeException e) {
                folders = new String[0];
            }
            defaultFontFolders = folders;
        } catch (Throwable e) {
            // static initialization must not fail; unset paths stay null
        }
    }

    /**
     * Construction does no scanning; createFont and getFontRecord call initializeFonts before they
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
        Iterator<Map.Entry<String, FontRecord[]>> iterator = fontsByFile.entrySet().iterator();
        try {
            while (iterator.hasNext()) {
                Map.Entry<String, FontRecord[]> entry = iterator.next();
                FontRecord[] records = entry.getValue();
                String fontFile = entry.getKey();
                for (FontRecord record : records) {
                    if (Strings.equals(record.getFamilyName(), familyName)) {
                        String fileName = Strings.toLower(CultureInfo.getInvariantCulture(), Path.getFileName(fontFile));
                        String tempFile = Path.combine(TEMP_FONTS_FOLDER, fileName);
                        if (!File.exists(tempFile)) {
                            File.copy(fontFile, tempFile, true);
                        }
                        privateFonts.addFontFile(tempFile);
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
    private void mapUnregisteredFonts(TypedList<FontRecord> unregistered) {
        // The first pass groups, for each unregistered record, the registered records of its
        // family whose style differs and is 0 or 1. The second pass picks the style 0 record, or
        // else the first one found, and stores it under the unregistered full name. Example:
        // unregistered "Foo Italic" with style 2 and registered Foo records with styles 1 and 0
        // give a list of both, so "Foo Italic" is mapped to the style 0 record.
        Dictionary.ValueCollection<String, FontRecord> registered = fontsByFullName.getValues();
        Dictionary variants = new Dictionary<>();
        Dictionary.ValueCollection.Enumerator<String, FontRecord> registeredEnumerator = registered.enumerator();
        try {
            while (registeredEnumerator.hasNext()) {
                FontRecord record = registeredEnumerator.next();
                TypedList.Enumerator<FontRecord> unregisteredEnumerator = unregistered.enumerator();
                try {
                    while (unregisteredEnumerator.hasNext()) {
                        FontRecord candidate = unregisteredEnumerator.next();
                        // A registered record with style 1 is only a candidate when the
                        // unregistered record's style is not 1, and likewise for style 0.
                        if (Strings.equals(record.getFamilyName(), candidate.getFamilyName())
                                && candidate.getStyle() != record.getStyle()
                                && (record.getStyle() == 1 || record.getStyle() == 0)) {
                            if (!variants.containsKey(candidate)) {
                                variants.setItem(candidate, new TypedList<>());
                            }
                            ((TypedList) variants.getItem(candidate)).addItem(record);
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
                registeredEnumerator.dispose();
            }
        }
        Dictionary.Enumerator variantEnumerator = variants.enumerator();
        try {
            while (variantEnumerator.hasNext()) {
                KeyValuePair pair = (KeyValuePair) variantEnumerator.next();
                FontRecord match = null;
                FontRecord key = (FontRecord) pair.getKey();
                TypedList value = (TypedList) pair.getValue();
                TypedList.Enumerator candidates = value.enumerator();
                try {
                    while (candidates.hasNext()) {
                        FontRecord candidate = (FontRecord) candidates.next();
                        if (candidate.getStyle() == 0) {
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
                    match = (FontRecord) value.getItem(0);
                }
                if (match != null) {
                    // The index is written only in this second pass, after the enumeration of
                    // fontsByFullName's values has ended, so the dictionary is not changed while
                    // it is being enumerated.
                    fontsByFullName.setItem(key.getFullName(), match);
                }
            }
        } finally {
            if (Operators.is(variantEnumerator, Disposable.class)) {
                variantEnumerator.dispose();
            }
        }
    }

    /**
     * A folder that does not exist adds nothing; otherwise the listing runs through SafeInvoker
     * with its ignored exception list and no handler.
     */
    static void collectFontFiles(String folder, TypedList<String> files) {
        if (Directory.exists(folder)) {
            SafeInvoker.run(new CollectFontFilesAction(folder, files), SafeInvoker.IGNORED_EXCEPTIONS, null);
        }
    }

    /**
     * Six style numbers are probed for each installed family. A RuntimeException stops the loop
     * but keeps the styles recorded so far, and the collection is disposed on every path.
     */
    private void loadInstalledFonts() {
        FontCollection fonts = new InstalledFontCollection();
        try {
            for (FontFamily family : fonts.getFamilies()) {
                if (family.isStyleAvailable(0)) {
                    addInstalledStyle(family.getName(), 0);
                }
                if (family.isStyleAvailable(1)) {
                    addInstalledStyle(family.getName(), 1);
                }
                if (family.isStyleAvailable(2)) {
                    addInstalledStyle(family.getName(), 2);
                }
                if (family.isStyleAvailable(3)) {
                    addInstalledStyle(family.getName(), 3);
                }
                if (family.isStyleAvailable(8)) {
                    addInstalledStyle(family.getName(), 8);
                }
                if (family.isStyleAvailable(4)) {
                    addInstalledStyle(family.getName(), 4);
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
    private FontFamily findPrivateFamily(String familyName) {
        FontFamily[] families = privateFonts.getFamilies();
        int length = families.length;
        for (int i = 0; i < length; i++) {
            FontFamily family = families[i];
            if (family != null && Strings.equals(family.getName(), familyName)) {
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
        privateFonts = new PrivateFontCollection();
        DirectoryEntry tempFolder = new DirectoryEntry(TEMP_FONTS_FOLDER);
        if (tempFolder.exists()) {
            try {
                tempFolder.delete(true);
            } catch (RuntimeException e) {
                // a folder that cannot be cleared is reused
            }
        }
        tempFolder.create();
        installedStyles = new Dictionary<>();
        fontsByFullName = new Dictionary<>();
        HashMap<String, FontRecord[]> map;
        if (File.exists(localCacheFile)) {
            map = readCache(localCacheFile);
        } else if (!File.exists(commonCacheFile)) {
            map = new HashMap<>();
        } else {
            map = readCache(commonCacheFile);
        }
        fontsByFile = map;
    }

    /**
     * The read goes through SafeInvoker with ReadCacheFunction, a CacheReadErrorHandler bound to
     * the same path and a fresh empty map as the last argument.
     */
    private static HashMap<String, FontRecord[]> readCache(String path) {
        Class[] ignored = SafeInvoker.IGNORED_EXCEPTIONS;
        int length = ignored.length;
        Class[][] holder = {{TypeLoadException.class, InvocationTargetException.class,
                SerializationException.class}};
        ArrayHelper.resize(holder, length + 3);
        Class[] exceptions = holder[0];
        System.arraycopy(ignored, 0, exceptions, 3, length);
        HashMap[] result = {new HashMap<>()};
        return SafeInvoker.call(new ReadCacheFunction(path, result), exceptions, new CacheReadErrorHandler(path), result[0]);
    }

    /**
     * Gives false for a family that was never recorded, without a lookup failing.
     */
    private boolean isInstalled(String familyName, int style) {
        return installedStyles.containsKey(familyName)
                && installedStyles.getItem(familyName).containsItem(style);
    }

    /**
     * initializeFonts(false) does nothing after the first completed scan; unknown names give null.
     */
    private FontRecord getFontRecord(String fullName) {
        initializeFonts(false);
        synchronized (SYNC_ROOT) {
            if (fontsByFullName.containsKey(fullName)) {
                return fontsByFullName.getItem(fullName);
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
    public static Font createFont(FontRequest request) {
        synchronized (SYNC_ROOT) {
            FontCache cache = getInstance();
            cache.initializeFonts(false);
            if (cache.onlyCustomFolders) {
                String name = request.getName();
                int style = request.getStyle();
                FontFamily family = cache.findPrivateFamily(name);
                if (family == null) {
                    cache.addPrivateFontFiles(name);
                    family = cache.findPrivateFamily(name);
                }
                // A family is used only when its name matches exactly and the requested style is
                // available; otherwise installed fonts are tried next.
                FontFamily match = family == null || !Strings.equals(family.getName(), name) || !family.isStyleAvailable(style) ? null : family;
                if (match != null) {
                    return new Font(match, request.getSize(), request.getStyle(), request.getUnit(), (byte) request.getGdiCharSet());
                }
                if (cache.isInstalled(request.getName(), request.getStyle())) {
                    return InstalledFonts.createFont(request);
                }
            } else {
                if (cache.isInstalled(request.getName(), request.getStyle())) {
                    return InstalledFonts.createFont(request);
                }
                // Unlike the custom path, no files are copied in here; only families already in
                // the private collection are searched.
                FontFamily family = cache.findFamilyWithStyle(request.getName(), request.getStyle());
                if (family != null) {
                    return new Font(family, request.getSize(), request.getStyle(), request.getUnit(), (byte) request.getGdiCharSet());
                }
            }
            // A name containing "Condensed" is retried with "Cond", for example "Foo Condensed
            // Bold" becomes "Foo Cond Bold". Each retry shortens the name, so the recursion ends,
            // but the retry request is built without the original GDI charset. Any other miss
            // gives the default family at the requested size and style.
            return Strings.contains(request.getName(), "Condensed")
                    ? createFont(new FontRequest(Strings.replace(request.getName(),
                    "Condensed", "Cond"), request.getSize(), request.getStyle(), request.getUnit()))
                    : new Font(FontFamilies.getInstance().getDefaultFamily(), request.getSize(),
                    request.getStyle(), request.getUnit(), (byte) request.getGdiCharSet());
        }
    }

    /**
     * Creates the family's list on first use and ignores a style that is already present.
     */
    private void addInstalledStyle(String familyName, int style) {
        if (!installedStyles.containsKey(familyName)) {
            installedStyles.setItem(familyName, new TypedList<>());
        }
        if (!installedStyles.getItem(familyName).containsItem(style)) {
            installedStyles.getItem(familyName).addItem(style);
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
    public static void disposeInstance() {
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
        TypedList<FontRecord> records = new TypedList<>();
        TypedList<String> files = new TypedList<>();
        for (String folder : folders) {
            collectFontFiles(folder, files);
        }
        FontFileParser parser = new FontFileParser();
        TypedList.Enumerator<String> fileEnumerator = files.enumerator();
        boolean changed = false;
        try {
            while (fileEnumerator.hasNext()) {
                String file = fileEnumerator.next();
                if (!fontsByFile.containsKey(file) && File.exists(file)) {
                    // Unreadable files give null, and null or empty data leaves the file out of
                    // the cache, so it is tried again on the next scan.
                    byte[] data = SafeInvoker.call(new ReadFontFileFunction(this, file), SafeInvoker.IGNORED_EXCEPTIONS, null, null);
                    if (data != null && data.length != 0) {
                        try {
                            FontFile[] fontFiles = parser.parse(data);
                            for (FontFile fontFile : fontFiles) {
                                TypedList.Enumerator<FontTable> tables = fontFile.tables.enumerator();
                                try {
                                    while (tables.hasNext()) {
                                        FontTable table = tables.next();
                                        if ("name".equals(table.getTag())) {
                                            NameTable nameTable = Operators.as(table, NameTable.class);
                                            if (nameTable != null && !Strings.isNullOrEmpty(nameTable.getFamilyName())
                                                    && !Strings.isNullOrEmpty(nameTable.getSubfamilyName())
                                                    && !Strings.isNullOrEmpty(nameTable.getFullName())) {
                                                records.addItem(new FontRecord(Operators.as(table, NameTable.class)));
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
                            Log.error("Error while load the font file: " + file);
                        }
                        // records is cleared only after it is stored; when nothing was found it is
                        // already empty for the next file.
                        if (records.size() > 0) {
                            fontsByFile.put(file, records.toArray(new FontRecord[0]));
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
        // The opening is tried with OpenCacheStreamFunction and then
        // OpenFallbackCacheStreamFunction. If both return null nothing is written, but the method
        // still returns true.
        if (changed) {
            OpenCacheStreamFunction openCache = new OpenCacheStreamFunction(this);
            Class[] ignored = SafeInvoker.IGNORED_EXCEPTIONS;
            Stream stream = (FileStream) SafeInvoker.call(openCache, ignored, null, null);
            Stream target = stream == null
                    ? (FileStream) SafeInvoker.call(new OpenFallbackCacheStreamFunction(this), ignored, null, null)
                    : stream;
            if (target != null) {
                try {
                    ObjectOutputStream output = new ObjectOutputStream(target.asOutputStream());
                    // The whole map is written with Java serialization; a failure such as a record
                    // that is not Serializable surfaces as an IOException and is rethrown as
                    // IoRuntimeException.
                    output.writeObject(fontsByFile);
                    output.close();
                } catch (IOException e) {
                    throw new IoRuntimeException(e.getMessage(), e);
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
    static void deleteFile(String path) {
        SafeInvoker.run(new DeleteFileAction(path), SafeInvoker.IGNORED_EXCEPTIONS, null);
    }

    /**
     * Holds SYNC_ROOT across instance creation, the scan and the lookup.
     */
    public static FontRecord findFontRecord(String fullName) {
        synchronized (SYNC_ROOT) {
            return getInstance().getFontRecord(fullName);
        }
    }

    /**
     * The style number is converted with FontStyleConverter before the check. A family named in
     * overriddenFonts is skipped even when its name and style match.
     */
    final FontFamily findFamilyWithStyle(String familyName, int style) {
        FontFamily[] families = privateFonts.getFamilies();
        int length = families.length;
        for (int i = 0; i < length; i++) {
            FontFamily family = families[i];
            if (family != null && Strings.equals(family.getName(), familyName)
                    && family.isStyleAvailable(FontStyleConverter.toFontStyle(style))
                    && !overriddenFonts.containsKey(familyName)) {
                return family;
            }
        }
        return null;
    }

    // Drops cached files that were not found any more and unregisters their fonts.
    private boolean removeMissingFiles(TypedList<String> files) {
        List<String> missing = new ArrayList<>();
        Iterator<Map.Entry<String, FontRecord[]>> iterator = fontsByFile.entrySet().iterator();
        boolean removed = false;
        try {
            while (iterator.hasNext()) {
                String file = iterator.next().getKey();
                if (!files.containsItem(file)) {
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
            for (FontRecord record : fontsByFile.get(file)) {
                String familyName = record.getFamilyName();
                int style = record.getStyle();
                if (isInstalled(familyName, style)) {
                    installedStyles.getItem(familyName).removeItem(style);
                } else {
                    SafeInvoker.run(new UnregisterFontAction(this, familyName, style, this, record), new Class[]{InvalidOperationException.class}, null);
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
    public final void initializeFonts(boolean customFoldersOnly) {
        if (initialized) {
            return;
        }
        String systemFontsFolder = Strings.EMPTY;
        if (!customFoldersOnly) {
            String systemFolder = Environment.getFolderPath(37);
            if (!Strings.isNullOrEmpty(systemFolder)) {
                DirectoryInfo parent = Directory.getParent(systemFolder);
                if (parent != null) {
                    systemFontsFolder = Path.combine(parent.getFullName(), "Fonts");
                }
            }
        }
        // In custom mode the settings folders are loaded on their own here and then loaded again
        // below together with the platform folders; the later call decides which cached files
        // survive.
        synchronized (SYNC_ROOT) {
            onlyCustomFolders = customFoldersOnly;
            TypedList<String> folders = new TypedList<>();
            String[] settingsFolders = FontSettings.getInstance().getFontFolders();
            if (customFoldersOnly) {
                for (String folder : settingsFolders) {
                    if (!Strings.isNullOrEmpty(folder) && Directory.exists(folder)) {
                        folders.addItem(folder);
                    }
                }
                loadFontFolders(folders.toArray(new String[0]));
            } else if (Directory.exists(systemFontsFolder)) {
                folders.addItem(systemFontsFolder);
                for (String folder : settingsFolders) {
                    if (!Strings.isNullOrEmpty(folder) && Directory.exists(folder)) {
                        folders.addItem(folder);
                    }
                }
                // Overrides are cleared only when the system fonts folder exists and the settings
                // hold no custom fonts.
                if (FontSettings.getInstance().getCustomFonts().size() == 0) {
                    overriddenFonts.clear();
                }
            }
            // Platform folders are chosen in this order: the system fonts folder if it exists;
            // otherwise, off Mac, the settings folders, or the defaults plus what FontConfig adds
            // when no settings folders are configured; on Mac, two fixed Library/Fonts folders.
            if (Directory.exists(systemFontsFolder)) {
                folders.addItem(systemFontsFolder);
            } else if (!Platform.IS_MAC
                    && !Platform.IS_OSX) {
                TypedList<String> defaults = new TypedList<>();
                defaults.addRange(settingsFolders);
                if (settingsFolders.length == 0) {
                    defaults.addRange(defaultFontFolders);
                    FontConfig.addFontFolders(defaultFontFolders, defaults);
                }
                folders.addAll(defaults);
            } else {
                folders.addRange(new String[]{"/Library/Fonts",
                        Path.combine(Platform.USER_HOME, "Library/Fonts")});
            }
            loadFontFolders(folders.toArray(new String[0]));
            // The installed styles and the full-name index are rebuilt only for a non-custom scan;
            // a custom scan keeps the index as it was.
            if (!customFoldersOnly) {
                installedStyles.clear();
                loadInstalledFonts();
                fontsByFullName.clear();
                TypedList<FontRecord> unregistered = new TypedList<>();
                Iterator<Map.Entry<String, FontRecord[]>> iterator = fontsByFile.entrySet().iterator();
                try {
                    while (iterator.hasNext()) {
                        Map.Entry<String, FontRecord[]> entry = iterator.next();
                        for (FontRecord record : entry.getValue()) {
                            // The first record seen for a full name wins; later duplicates are
                            // skipped whatever their file.
                            if (!fontsByFullName.containsKey(record.getFullName())) {
                                if (!isInstalled(record.getFamilyName(), record.getStyle())) {
                                    String file = entry.getKey();
                                    String familyName = record.getFamilyName();
                                    int style = record.getStyle();
                                    // FileLoadException is put ahead of the ignored list, and
                                    // Boolean.FALSE is the result when registration does not
                                    // succeed, which sends the record to the unregistered list.
                                    Class[] ignored = SafeInvoker.IGNORED_EXCEPTIONS;
                                    int length = ignored.length;
                                    Class[] exceptions = new Class[length + 1];
                                    exceptions[0] = FileLoadException.class;
                                    System.arraycopy(ignored, 0, exceptions, 1, length);
                                    if (!SafeInvoker.call(new RegisterFontFunction(this, familyName, style, file), exceptions, new RegisterFontErrorHandler(this),
                                            Boolean.FALSE).booleanValue()) {
                                        unregistered.addItem(record);
                                        continue;
                                    }
                                }
                                // Installed styles go straight into the index; only styles that
                                // are not installed need registration from their file.
                                fontsByFullName.setItem(record.getFullName(), record);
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
    protected final void releaseManagedResources() {
        super.releaseManagedResources();
        privateFonts.dispose();
    }
}
