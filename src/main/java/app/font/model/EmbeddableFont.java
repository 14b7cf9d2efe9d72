/*
 * Represents a PDF font dictionary whose font program can be located, loaded, subset and embedded
 * into the document. Name parsing splits the BaseFont entry into a subset tag and a plain name,
 * both cached until the entry is replaced. ensureLoaded picks a FontEntry from the descriptor's
 * font file streams, from FontRepository, or from a FontSelector substitute, and every program
 * accessor calls it first. close, load, reset and embedFontProgram use that program to rewrite the
 * dictionary: they change BaseFont, write a new font file stream and keep the FontCache entry and
 * the embedded and subsetted flags in step.
 */
package app.font.model;

import app.pdf.core.engine.fonts.ParameterAnnotationFilter;

import app.arrays.InvalidStateException;
import app.arrays.SubtractiveRandom;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import app.arrays.text.regex.MatchList;
import app.arrays.text.regex.RegexPattern;
import app.bitstream.ByteCharHelper;
import app.codec.number.PdfStringModel;
import app.codec.number.ArrayHolder;
import app.codec.number.CosIndirectObject;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfNamed;
import app.codec.number.PdfObject;
import app.codec.number.PdfString;
import app.collect.StringIndex;
import app.collect.Types;
import app.collections.generic.HashTable;
import app.font.FontDescriptor;
import font.cid.GlyphMapping;
import font.encoding.EncodingFactory;
import font.table.TableSource2;
import font.table.TableSource3;
import font.table.FontEntry;
import font.table.FontProgram2;
import font.table.TrueTypeFont;
import imaging.exceptions.ImagingException;
import pdf.factory.PdfObjectFactory;
import pdf.fonts.select.FontSelector;
import xmp.model.NameValuePair;
import xmp.model.SchemaBase;
import xmp.model.TextFilter;

import android.util.Log;

import java.io.InputStream;

public abstract class EmbeddableFont extends CosIndirectObject implements FontModel {
    private static Object lock = new Object();
    /**
     * Subtype names looked up by position; ensureLoaded only compares the returned index with 0 to
     * 3 to choose how a font file stream is wrapped.
     */
    private static final StringIndex fontSubtypes = new StringIndex("CIDFontType2", "TrueType", "Type1C",
            "CIDFontType0C", "OpenType");

    /**
     * Lazily created by getLayoutEngine from EncodingFactory.
     */
    private GlyphMapping resourceHolder;
    /**
     * Substitute program chosen by FontSelector or built from the repository entry. While it is
     * non-null, isSymbolic reports true and the finally fallback in ensureLoaded is skipped.
     */
    private TextFilter fontProgram;
    /**
     * Program chosen by ensureLoaded. A non-null value makes ensureLoaded return at once, so
     * clearing it (reload, reset, un-embedding) forces a new lookup.
     */
    private FontEntry cachedProgram;
    /**
     * Repository entry kept for substituted fonts; getFontProgram builds fontObject from it and
     * getFontBox returns it.
     */
    private FontEntry cachedFontData;
    private PdfDictionary fontDictionary;
    private TableSource3 fontObject;
    protected app.font.model.FontDescriptor fontDescriptor;
    private String fontName;
    /**
     * null means the BaseFont name has not been parsed yet; an empty string means it was parsed
     * and carries no tag.
     */
    private String subsetTag;
    private boolean subsetted;
    private boolean substituted;
    private boolean forceEmbedding;
    private boolean loaded;
    private String errorMessage;
    private boolean throwOnError;
    private boolean embedded;
    private boolean pendingWrite;
    private TableSource3 font;
    /**
     * Created once on first use by addSubsetPrefix through double-checked locking on lock;
     * volatile makes the finished instance visible to other threads.
     */
    private static volatile SubtractiveRandom sharedRandom;

    protected EmbeddableFont(PdfStringModel valueNode) {
        super(valueNode, valueNode.getObjectNumber(), valueNode.getGeneration());
        fontDictionary = null;
        resourceHolder = null;
        new HashTable<>();
        forceEmbedding = false;
        loaded = true;
        errorMessage = "";
        throwOnError = false;
        pendingWrite = false;
        // Embedded when the descriptor references any of its three font file entries;
        // updateEmbeddedFlag repeats the same test later.
        embedded = (getResources() != null)
                && ((getResources().getFontFile2() != null)
                || (getResources().getFontFile3() != null)
                || (getResources().getFontFile() != null));
        // For a NullFontHandler with no BaseFont, or an empty one, the context's Type3FontRepairer
        // is asked to repair font names.
        if ((this instanceof NullFontHandler)
                && ((getBaseFont() == null) || (getBaseFont().getName().equals("")))) {
            Type3FontRepairer.getInstance(valueNode.getContext()).repairFontNames();
        }
    }

    // Splits a six-letter subset tag ("ABCDEF+") off the base font name.
    private void parseNames() {
        // A dictionary without BaseFont gives an empty name and an empty tag, and subsetted keeps
        // its value.
        String baseFont = (getBaseFont() != null)
                ? getBaseFont().getNameObject().getName()
                : "";
        fontName = baseFont;
        String[] parsedName = new String[]{baseFont};
        String[] parsedTag = new String[]{subsetTag};
        RegexPattern pattern = new RegexPattern("([A-Z]{6})\\+(.*)");
        parsedName[0] = baseFont;
        parsedTag[0] = "";
        if (pattern.matcher(parsedName[0]).matches()) {
            // On a match the name is tokenised into the six letters, the plus sign and the rest;
            // match 0 becomes the tag and match 2 the plain name.
            MatchList matches = new RegexPattern("([A-Z]{6})|(\\+)|((.*))").matchAll(parsedName[0]);
            parsedTag[0] = matches.getMatch(0).getText();
            parsedName[0] = matches.getMatch(2).getText();
        }
        fontName = parsedName[0];
        subsetTag = parsedTag[0];
        // This only ever sets subsetted to true; clearing it is left to load and close.
        if (subsetTag != null && !subsetTag.equals("")) {
            subsetted = true;
        }
    }

    private byte[] readFontBytes() {
        byte[] cachedBytes = null;

        try {
            // A font served from FontCache (a subset) is serialised to memory. Otherwise the raw
            // stream behind the loaded program is read.
            if (getFontDescriptor() instanceof TableSource2) {
                ByteArrayBuffer byteStream = new ByteArrayBuffer();

                try {
                    getCachedFont().writeTo(byteStream.asOutputStream());
                    byteStream.flush();
                    return byteStream.toByteArray();
                } finally {
                    byteStream.dispose();
                }
            }

            InputStream fontStream = getFontMetrics().getChildren()[0].getSource().openStream();
            try {
                // The buffer is sized from available() and filled by a single read call, so the
                // stream must report its full length up front.
                cachedBytes = new byte[fontStream.available()];
                fontStream.read(cachedBytes, 0, cachedBytes.length);
            } finally {
                if (fontStream != null) {
                    fontStream.close();
                }
            }
        } catch (Exception exc) {
            // null is returned
            cachedBytes = null;
        }

        return cachedBytes;
    }

    /**
     * Replaces or adds BaseFont and clears both parsed names, so the next getFontName or
     * getSubsetTag parses the new value.
     */
    private void setBaseFont(PdfNamed name) {
        if (asDictionary().hasEntry("BaseFont")) {
            asDictionary().putEntry("BaseFont", name);
        } else {
            asDictionary().putValue("BaseFont", name);
        }

        subsetTag = fontName = null;
    }

    /**
     * Resolves cachedProgram once. Every return below still runs the finally block, so any path
     * that leaves both cachedProgram and fontProgram null falls back to an installed font looked
     * up by fontId.
     */
    private void ensureLoaded() {
        if (cachedProgram != null) {
            return;
        }
        String fontId = getFontName();
        // An unnamed base font takes its lookup name from the descriptor when the descriptor has
        // an encoding.
        if (ByteCharHelper.isUnnamed(fontId)) {
            if ((getResources() != null) && (getResources().getFontNameObject() != null)) {
                fontId = getResources().getFontName();
            }
        }

        try {
            if (cachedProgram == null) {
                // Substituted fonts, and subset-named fonts without ToUnicode, are not read from
                // their own data. The repository entry is kept in cachedFontData and the program
                // comes from FontSelector.
                if ((substituted)
                        || ((getBaseFont() != null) && (ByteCharHelper.isSubsetName(getBaseFont().getName())) && (!hasToUnicode()))) {
                    cachedFontData = (getBaseFont() != null)
                            ? FontRepository.getInstance().lookupFont(getBaseFont().getName(), true)
                            : null;
                    loaded = true;
                    fontProgram = FontSelector.resolveFontObject(this);
                    cachedProgram = fontProgram.getOwner();
                    return;
                }
                if (getResources() != null) {
                    // A font that hasToUnicode reports as false is looked up in FontRepository by
                    // name. A miss marks it not loaded and switches to a FontSelector substitute.
                    if (!hasToUnicode()) {
                        cachedProgram = FontRepository.getInstance().getFont(fontId);
                        if (cachedProgram == null) {
                            loaded = false;
                            fontProgram = FontSelector.resolveFontObject(this);
                            cachedProgram = fontProgram.getOwner();
                            cachedFontData = null;
                            return;
                        }
                        // When Types.getColor reports this font against ParameterAnnotationFilter
                        // and the entry's code is not 1, a NameValuePair named after the font
                        // wraps the entry's primary string and is attached to it.
                        if ((Types.isInstance(this, ParameterAnnotationFilter.class)) &&
                                (cachedProgram.getCode() != 1)) {
                            fontProgram = new NameValuePair(getFontName(), cachedProgram.getPrimaryString());
                            SchemaBase.SchemaHelper.attach(fontProgram, cachedProgram);
                        }
                        loaded = true;
                    } else {
                        // the embedded font file decides the program type
                        if (getResources().getFontFile() != null) {
                            int subtypeIndex = fontSubtypes.indexOf(getSubtype().getName());
                            // Indexes 0 and 1 (CIDFontType2, TrueType) create the entry with kind
                            // 0; any other Subtype uses kind 1.
                            cachedProgram = ((subtypeIndex != 0) && (subtypeIndex != 1))
                                    ? FontEntry.create(new FontFileSource(getResources().getFontFile().getContent()), 1)
                                    : FontEntry.create(
                                    new FontFileSource(getResources().getFontFile().getContent()), 0);
                        } else if (getResources().getFontFile2() != null) {
                            cachedProgram = FontEntry.create(
                                    new FontFileSource(getResources().getFontFile2().getContent()), 0);
                        } else if (getResources().getFontFile3() != null) {
                            PdfObject valueRecord = getResources().getFontFile3().getEntry("Subtype");
                            if (valueRecord != null) {
                                try {
                                    int subtypeIndex = fontSubtypes.indexOf(valueRecord.toString());
                                    // Indexes 2 and 3 (Type1C, CIDFontType0C) construct a kind 2
                                    // entry directly; other subtypes use kind 0. A
                                    // RuntimeException here falls back to kind 0.
                                    cachedProgram = ((subtypeIndex != 2) && (subtypeIndex != 3))
                                            ? FontEntry.create(
                                            new FontFileSource(getResources().getFontFile3().getContent()), 0)
                                            : new FontEntry(2,
                                            new FontFileSource(getResources().getFontFile3().getContent()));
                                } catch (RuntimeException exc) {
                                    Log.i("DOCENGINE", "Exception occur", exc);
                                    cachedProgram = FontEntry.create(
                                            new FontFileSource(getResources().getFontFile3().getContent()), 0);
                                }
                            }
                        }

                        if (cachedProgram != null) {
                            loaded = true;
                            // Called only for its side effect of parsing and caching the base font
                            // name.
                            getFontName();
                            return;
                        }
                        // No usable font file stream: the descriptor's encoding, as text, is tried
                        // as a repository name.
                        cachedProgram = FontRepository.getInstance().getFont(getResources().getFontNameObject().toString());
                        if (cachedProgram != null) {
                            loaded = true;
                        }
                        return;
                    }
                } else {
                    // With no descriptor the BaseFont name alone is looked up. fontProgram is set
                    // to null on a hit, so the repository entry is not reported symbolic.
                    if (getBaseFont() != null) {
                        cachedProgram = FontRepository.getInstance().getFont(getFontName());
                        if (cachedProgram != null) {
                            loaded = true;
                            fontProgram = null;
                        }
                        return;
                    }
                    // A font with neither descriptor nor BaseFont is rejected unless it is a
                    // NullFontHandler.
                    if (!(this instanceof NullFontHandler)) {
                        throw new InvalidStateException("Invalid font");
                    }
                }
            }
        } finally {
            // falls back to an installed font when no program was selected
            if (fontProgram == null && cachedProgram == null) {
                fontProgram = FontSelector.findInstalledFont(fontId, hasToUnicode(), false);
                if (fontProgram != null) {
                    loaded = true;
                    cachedProgram = fontProgram.getOwner();
                    cachedFontData = FontRepository.getInstance().lookupFont(getFontName(), true);
                }
            }

        }
    }

    /**
     * Builds a subset name as six random characters, a plus sign and fontname.
     */
    public static String addSubsetPrefix(String fontname) {
        if (sharedRandom == null) {
            synchronized (lock) {
                if (sharedRandom == null) {
                    sharedRandom = new SubtractiveRandom();
                }
            }
        }

        StringBuilder randomChars = new StringBuilder();

        for (int idx = 0; idx < 6; ++idx) {
            // Each character is the char code that nextIntRange(65, 88) returns; parseNames
            // treats the result as a tag only if all six are uppercase letters.
            randomChars.append((char) sharedRandom.nextIntRange(65, 88));
        }

        return randomChars.append("+").append(fontname).toString();
    }

    /**
     * Records the message for the caller; it throws only when throwOnError is set, so callers
     * still return 0 afterwards.
     */
    private void setError(String errorMessage) {
        this.errorMessage = errorMessage;
        if (throwOnError) {
            throw new ImagingException(this.errorMessage);
        }
    }

    /**
     * Installs an explicit provider. Setting cachedProgram from its header makes ensureLoaded
     * return early, and clearing fontProgram makes isSymbolic false.
     */
    public final void setFont(TableSource3 fontProvider) {
        fontProgram = null;
        loaded = true;
        font = fontProvider;
        cachedProgram = font.getHeader();
    }

    @Override
    public final String getSubsetTag() {
        // Returns the parsed subset tag, e.g. "ABCDEF" for "ABCDEF+Arial", or an empty string for
        // an untagged name.
        if (subsetTag == null) {
            parseNames();
        }
        return subsetTag;
    }

    @Override
    public TableSource3 getFontDescriptor() {
        // A FontCache entry takes priority. Otherwise the program is built through
        // FontProgram2.create once and kept in font.
        ensureLoaded();
        if (getCachedFont() != null) {
            return getCachedFont();
        }
        if ((font == null) && (cachedProgram != null)) {
            try {
                font = FontProgram2.create(cachedProgram);
            } catch (RuntimeException exc) {
                // First retry: rebuild the entry from the descriptor's GlyphSet stream. Second
                // retry: mark the font not loaded and wrap a FontSelector substitute.
                try {
                    cachedProgram = FontEntry.create(
                            new FontFileSource(getResources().getFontFile3().getContent()), 0);
                    font = FontProgram2.create(cachedProgram);
                } catch (RuntimeException exc2) {
                    loaded = false;
                    fontProgram = FontSelector.resolveFontObject(this);
                    cachedProgram = fontProgram.getOwner();
                    cachedFontData = null;
                    font = FontProgram2.create(cachedProgram);
                }
            }
        }
        return font;
    }

    public final TableSource2 getCachedFont() {
        return FontCache.getCache(asDictionary()).findEntry(this);
    }

    @Override
    public final PdfNamed getFontDictionary() {
        return (asDictionary().getValueOf("Type")).getNameObject();
    }

    @Override
    public final void reset() {
        // The bytes are read before font and cachedProgram are cleared, because readFontBytes goes
        // through the current program.
        byte[] cachedFont = readFontBytes();
        if (cachedFont == null) {
            return;
        }
        PdfDictionary streamDict = PdfObjectFactory.createStreamFromBytes(this, 2, cachedFont);

        // Length1 records the uncompressed program size; for example, 40000 bytes read gives
        // Length1 40000.
        streamDict.putValue("Length1", PdfObjectFactory.createInteger(cachedFont.length));
        addFontFile(PdfObjectFactory.createStreamObject(this, getXref().getObjectNumberBase(), 0, streamDict));
        setEmbedded(true);
        subsetted = true;
        font = null;
        // Cleared so the next accessor rebuilds from the new embedded data; the cache entry is
        // dropped so that getCachedFont no longer returns the subset.
        cachedProgram = null;
        FontCache.getCache(asDictionary()).removeEntry(this);
    }

    public final void reload() {
        font = null;
        cachedProgram = null;
        ensureLoaded();
    }

    @Override
    public final String getFontName() {
        if (fontName == null) {
            parseNames();
        }
        return fontName;
    }

    @Override
    public app.font.model.FontDescriptor getResources() {
        // The descriptor object is created once, the first time the dictionary holds a
        // FontDescriptor entry. It stays null when there is no entry.
        if ((fontDescriptor == null) && (asDictionary() != null) && ((!substituted
                && asDictionary().hasEntry("FontDescriptor")) || asDictionary().hasEntry(
                "FontDescriptor"))) {
            PdfObject valueRecord = asDictionary().getValueOf("FontDescriptor");
            // A direct value is first wrapped in a new indirect object at the xref's next
            // position; a reference falls back to its own object.
            fontDescriptor = new app.font.model.FontDescriptor(this, !valueRecord.isReference()
                    ? PdfObjectFactory.createIndirectObject(this, getXref().getObjectNumberBase(), 0, valueRecord)
                    : valueRecord.asStringModel());
        }

        return fontDescriptor;
    }

    @Override
    public final boolean isSymbolic() {
        ensureLoaded();
        // True only when ensureLoaded picked a substitute or wrapped program rather than a plain
        // repository or file entry.
        return fontProgram != null;
    }

    /** The font dictionary, as {@link #asDictionary()}. */
    public final PdfDictionary getDictionary() {
        return asDictionary();
    }

    public final PdfDictionary asDictionary() {
        if (fontDictionary == null) {
            // Cast once and cached; getValue must hold a PdfDictionary for the other dictionary
            // accessors to work.
            fontDictionary = Types.cast(getValue(), PdfDictionary.class);
        }
        return fontDictionary;
    }

    @Override
    public double scaleValue(double someValue) {
        if ((getResources() != null) && (getResources().getDescent() != null)) {
            // Scales per-thousand units by the descriptor's Descent: a Descent of 2000 gives unit 2.0,
            // so 500 maps to 1000.0. It returns 0 when the descriptor or Descent is missing.
            double unit = getResources().getDescent().doubleValue() / 1000.0D;
            return unit * someValue;
        }
        return 0.0D;
    }

    @Override
    public final PdfNamed getSubtype() {
        return asDictionary().getValueOf("Subtype").getNameObject();
    }

    @Override
    public void setEmbedded(boolean shouldEmbed) {
        // A font served from FontCache only records the flag. Un-embedding it calls load (or the
        // CID widths' load) to restore the full font under its plain name.
        if (getCachedFont() != null) {
            embedded = shouldEmbed;
            if (!shouldEmbed) {
                if ((this instanceof CidType0Font)) {
                    ((CidType0Font) this).getWidths().load();
                } else {
                    load();
                }
            }
            return;
        }

        // Fonts that are not loaded, that use a substitute program or that are substituted are
        // never embedded or stripped.
        if ((!loaded) || (isSymbolic()) || (substituted)) {
            return;
        }
        if (shouldEmbed) {
            if (embedded) {
                return;
            }

            if (getResources() != null) {
                // Old FontFile, FontFile2 and FontFile3 entries are dropped before a new stream is
                // attached, so the descriptor ends up with only one program.
                if (getResources().getDictionary().hasEntry("FontFile")) {
                    getResources().getDictionary().remove("FontFile");
                }
                if (getResources().getDictionary().hasEntry("FontFile2")) {
                    getResources().getDictionary().remove("FontFile2");
                }
                if (getResources().getDictionary().hasEntry("FontFile3")) {
                    getResources().getDictionary().remove("FontFile3");
                }
            }

            PdfDictionary streamDict = null;
            if (("Times New Roman".equals(getFontDescriptor().getFamilyName()))
                    || ("MS Gothic".equals(getFontDescriptor().getFamilyName()))) {
                // full programs of these shared fonts are cached in the context
                if (!isSubsetted() && (!(getFontDescriptor() instanceof TableSource2))) {
                    Object[] cacheResults = new Object[]{null};
                    // tryGet returns true on a hit and fills cacheResults[0]. On a miss the
                    // program is read once and stored under the family name for later fonts.
                    boolean isMiss = !getContext().getContext().getRecordCache().tryGet(
                            getFontDescriptor().getFamilyName(), cacheResults);
                    Object result = cacheResults[0];
                    if (isMiss) {
                        byte[] cachedFont = readFontBytes();
                        if (cachedFont != null) {
                            ArrayHolder fontStream = PdfObjectFactory.createStreamFromBytes(this, 2, cachedFont);
                            result = fontStream;
                            fontStream.putValue("Length1",
                                    PdfObjectFactory.createInteger(cachedFont.length));
                            getContext().getContext().getRecordCache().put(getFontDescriptor().getFamilyName(),
                                    result);
                        }
                    }

                    if (result != null) {
                        // Each font gets a copy of the shared stream's document, so two fonts
                        // never share one stream object.
                        streamDict = ((ArrayHolder) result).copy().asStream();
                    }
                } else {
                    byte[] cachedFont = readFontBytes();
                    if (cachedFont != null) {
                        streamDict = PdfObjectFactory.createStreamFromBytes(this, 2, cachedFont);
                        streamDict.putValue("Length1", PdfObjectFactory.createInteger(cachedFont.length));
                    }
                }
            } else {
                byte[] cachedFont = readFontBytes();
                if (cachedFont != null) {
                    streamDict = PdfObjectFactory.createStreamFromBytes(this, 2, cachedFont);
                    streamDict.putValue("Length1", PdfObjectFactory.createInteger(cachedFont.length));
                }
            }

            if (streamDict == null) {
                // No bytes could be read, so the font is marked not loaded and embedded stays
                // unchanged.
                loaded = false;
            } else {
                addFontFile(PdfObjectFactory.createStreamObject(this, getXref().getObjectNumberBase(), 0, streamDict));
                embedded = true;
            }
        } else {
            if (getResources() != null) {
                if (getResources().getDictionary().hasEntry("FontFile")) {
                    PdfStringModel valueNode = getResources().getDictionary().getValueOf("FontFile")
                            .asStringModel();
                    if (valueNode != null) {
                        // Each removed stream is handed to the xref before its entry is deleted.
                        getXref().removeObject(valueNode);
                    }
                    getResources().getDictionary().remove("FontFile");
                }
                if (getResources().getDictionary().hasEntry("FontFile2")) {
                    PdfStringModel valueNode = getResources().getDictionary().getValueOf("FontFile2")
                            .asStringModel();
                    if (valueNode != null) {
                        getXref().removeObject(valueNode);
                    }
                    getResources().getDictionary().remove("FontFile2");
                }
                if (getResources().getDictionary().hasEntry("FontFile3")) {
                    PdfStringModel valueNode = getResources().getDictionary().getValueOf("FontFile3")
                            .asStringModel();
                    if (valueNode != null) {
                        getXref().removeObject(valueNode);
                    }
                    getResources().getDictionary().remove("FontFile3");
                }
                // Cleared so the next access reloads the program without the embedded data.
                cachedProgram = null;
            }
            embedded = shouldEmbed;
        }
    }

    @Override
    public double toTextSpace(double someValue) {
        if ((getResources() != null) && (getResources().getAscent() != null)) {
            // Same per-thousand scaling as scaleValue, but based on the descriptor's Ascent; it
            // returns 0 when either is absent.
            double unit = getResources().getAscent().doubleValue() / 1000.0D;
            return unit * someValue;
        }
        return 0.0D;
    }

    @Override
    public final FontEntry getFontBox() {
        ensureLoaded();
        return cachedFontData;
    }

    @Override
    public final boolean isBold() {
        return getFontDescriptor() instanceof TableSource2;
    }

    @Override
    public final PdfNamed getBaseFont() {
        // Returns null when there is no dictionary or no BaseFont entry; getFontName and the
        // constructor rely on that.
        return (asDictionary() != null) && (asDictionary().hasEntry("BaseFont")) ? asDictionary().getValueOf(
                "BaseFont").getNameObject() : null;
    }

    @Override
    public boolean isEmbeddable() {
        ensureLoaded();
        return loaded;
    }

    protected final void setSubstituted(boolean isSubstituted) {
        substituted = isSubstituted;
    }

    public abstract void addFontFile(PdfStringModel paramNode);

    @Override
    public final boolean isSubstituted() {
        return substituted;
    }

    @Override
    public final FontEntry getFontMetrics() {
        ensureLoaded();
        return cachedProgram;
    }

    public final int embedFontProgram() {
        // Returns -1 when the font is already embedded, 0 after recording an error, and otherwise
        // the offset of the new font file stream.
        if (embedded) {
            return -1;
        }
        if (getResources() != null) {
            if (getResources().getDictionary().hasEntry("FontFile")) {
                getResources().getDictionary().remove("FontFile");
            }
            if (getResources().getDictionary().hasEntry("FontFile2")) {
                getResources().getDictionary().remove("FontFile2");
            }
            if (getResources().getDictionary().hasEntry("FontFile3")) {
                getResources().getDictionary().remove("FontFile3");
            }
        }
        if (getFontDescriptor() == null) {
            setError("Can't load font");
            return 0;
        }
        // forceEmbedding bypasses the check. Otherwise shouldSkip on EmbeddedFlag, or on a
        // FlagCondition for TrueType programs, decides whether embedding may go ahead.
        boolean allowEmbedding = (forceEmbedding)
                || ((!Types.isInstance(getFontDescriptor(), TrueTypeFont.class))
                ? new EmbeddedFlag()
                : new FlagCondition(Types.cast(getFontDescriptor(), TrueTypeFont.class)))
                .shouldSkip();
        if (!allowEmbedding) {
            setError("Font embedding is prohibited because of font license restrictions");
            return 0;
        }

        PdfDictionary streamDict = null;
        if (("Times New Roman".equals(getFontDescriptor().getFamilyName()))
                || ("MS Gothic".equals(getFontDescriptor().getFamilyName()))) {
            // Shared families read their program once into the context font store and hand each
            // font a copy; fonts already subsetted or cached read their own bytes.
            if (!isSubsetted() && (!(getFontDescriptor() instanceof TableSource2))) {
                ArrayHolder[] cacheResults = new ArrayHolder[]{null};
                boolean isMiss = !getContext().getContext().getRecordCache().tryGet(
                        getFontDescriptor().getFamilyName(), cacheResults);
                ArrayHolder result = cacheResults[0];
                if (isMiss) {
                    byte[] cachedFont = readFontBytes();
                    if (cachedFont != null) {
                        result = PdfObjectFactory.createStreamFromBytes(this, 2, cachedFont);
                        result.putValue("Length1",
                                PdfObjectFactory.createInteger(cachedFont.length));
                        getContext().getContext().getRecordCache().put(getFontDescriptor().getFamilyName(),
                                result);
                    }
                }

                if (result != null) {
                    streamDict = result.copy().asStream();
                }
            } else {
                byte[] cachedFont = readFontBytes();
                if (cachedFont != null) {
                    streamDict = PdfObjectFactory.createStreamFromBytes(this, 2, cachedFont);
                    streamDict.putValue("Length1", PdfObjectFactory.createInteger(cachedFont.length));
                }
            }
        } else {
            byte[] cachedFont = readFontBytes();
            if (cachedFont != null) {
                streamDict = PdfObjectFactory.createStreamFromBytes(this, 2, cachedFont);
                streamDict.putValue("Length1", PdfObjectFactory.createInteger(cachedFont.length));
            }
        }

        if (streamDict != null) {
            PdfStringModel root = PdfObjectFactory.createStreamObject(this, getXref().getObjectNumberBase(), 0,
                    streamDict);
            // The offset is read before addFontFile attaches the stream, and it becomes the return
            // value.
            int offset = root.getObjectNumber();
            addFontFile(root);
            embedded = true;
            return offset;
        }

        // Reaching here means readFontBytes returned null.
        loaded = false;
        setError("Can't load font");
        return 0;
    }

    public final void updateEmbeddedFlag() {
        if (getResources() != null) {
            embedded = (getResources().getFontFile2() != null)
                    || (getResources().getFontFile3() != null)
                    || (getResources().getFontFile() != null);
        } else {
            embedded = false;
        }
    }

    @Override
    public final void load() {
        // The body of a cached subset holds the full program whose family name becomes the new
        // BaseFont.
        TableSource3 source = getFontDescriptor();
        if ((getFontDescriptor() instanceof TableSource2)) {
            source = ((TableSource2) getFontDescriptor()).getBody();
        }

        // The cache entry is removed first so that getCachedFont returns null and
        // setEmbedded(false) below takes the uncached path instead of calling load again.
        FontCache.getCache(asDictionary()).removeEntry(this);
        setBaseFont(PdfObjectFactory.createNamedValue(PdfObjectFactory.createName(source.getFamilyName())));
        // The descriptor's FontName entry is set to the new BaseFont name, which setBaseFont
        // has just written.
        getResources().setFontName(getBaseFont());
        setEmbedded(false);
        subsetted = false;
    }

    public boolean loadFontFile(FontDescriptor searchTerm, PdfString[] outResult) {
        // Looks up the glyph for the descriptor's name and wraps it as a font file; it always
        // reports success.
        outResult[0] = PdfObjectFactory.createString(getLayoutEngine().convert(searchTerm.name), this, false);
        return true;
    }

    @Override
    public final void close() {
        TableSource3 source = getFontDescriptor();
        // Sources of length 2, and TrueType fonts that have a CFF table, are left whole and only
        // lose the subsetted flag.
        if ((source.getLength() == 2)
                || ((source instanceof TrueTypeFont) && (((TrueTypeFont) source).tables().getCffTable() != null))) {
            subsetted = false;
        } else {
            // The table is registered in FontCache before setEmbedded(true), so setEmbedded only
            // records the flag and does not rewrite the font file.
            FontCache.getCache(asDictionary()).putEntry(this, source.getTable());
            // A new random prefix is generated on every close, e.g. "Arial" becomes something like
            // "QWERTY+Arial".
            setBaseFont(PdfObjectFactory.createNamedValue(PdfObjectFactory.createName(addSubsetPrefix(source.getFamilyName()))));
            setEmbedded(true);
            subsetted = true;
        }
    }

    @Override
    public boolean canEncode(String searchTerm, PdfString[] outResult) {
        FontDescriptor sourceData = new FontDescriptor(searchTerm);
        return loadFontFile(sourceData, outResult);
    }

    public final TextFilter getSelectedProgram() {
        return fontProgram;
    }

    /**
     * Makes embedFontProgram skip the license check until restoreLicenseCheck is called.
     */
    public final void enableForceEmbedding() {
        forceEmbedding = true;
    }

    @Override
    public boolean hasToUnicode() {
        // True only for embedded fonts that are not substituted. ensureLoaded uses it to choose
        // between the embedded file and a repository lookup.
        return !substituted && embedded;
    }

    public final void setFontDescriptor(app.font.model.FontDescriptor descriptor) {
        // The dictionary entry and the cached descriptor are set together so getResources returns
        // the same object.
        asDictionary().putValue("FontDescriptor", descriptor);
        fontDescriptor = descriptor;
    }

    protected final void setEmbeddedFlag(boolean newValue) {
        embedded = newValue;
    }

    @Override
    public final GlyphMapping getLayoutEngine() {
        if (resourceHolder == null) {
            resourceHolder = EncodingFactory.getFontEncoding(this);
        }
        return resourceHolder;
    }

    public final void restoreLicenseCheck() {
        forceEmbedding = false;
    }

    @Override
    public TableSource3 getFontProgram() {
        ensureLoaded();
        // Built only for fonts with a substitute program and a repository entry, through
        // FontProgram2.create. The result is cached in fontObject.
        if ((fontObject == null) && (isSymbolic())) {
            FontEntry cached = cachedFontData;
            if (cached != null) {
                fontObject = FontProgram2.create(cachedFontData);
            }
        }

        return fontObject;
    }

    @Override
    public final boolean isSubsetted() {
        // Parses the name first, because parseNames is what sets subsetted for a tagged BaseFont.
        if (subsetTag == null) {
            parseNames();
        }
        return subsetted;
    }
}
