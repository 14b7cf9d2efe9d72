/*
 * Wraps a font's parsed tables (FontData) and answers glyph, name, metrics and style queries from
 * them. A glyph outline is built by running the glyph's stored data through a ValueRecordReader
 * whose renderer fills a GlyphSet. The shared scratch stream is pushed before each run and popped
 * after it. The character map and the metrics are each built once, on first use, under their own
 * lock. getNumericOption walks the GlyphClusters alternatives for each character of a string and
 * scales the summed extents by size/1000.
 */
package font.table;

import font.encoding.GlyphNames;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import app.collect.Types;
import app.collections.generic.GrowableList;

public class OpenTypeFont extends FontProgram2 {

    private Object mappingLock = new Object();
    private Object metricsLock = new Object();
    private Object cacheLock = new Object();
    private Object glyphLock = new Object();
    private CharacterMap charMap;
    private OpenTypeFontMetrics metrics;
    private GrowableList<Double> widthCache;
    private ByteStream scratch = new ByteStream();
    private FontData tables = new FontData();
    private FontEntry fontEntry;

    OpenTypeFont(FontEntry sourceFont) {
        fontEntry = sourceFont;
        widthCache = new GrowableList<Double>();
    }

    /**
     * Returns null when the loca name map has no entry for the name; otherwise the mapped value is
     * passed back to getGlyph.
     */
    public GlyphSet getGlyphByName(String name) {
        if (this.getTables().getLocaTable().nameMap.containsKey(name)) {
            return getGlyph(this.getTables().getLocaTable().nameMap.get(name));
        } else {
            return null;
        }
    }

    @Override
    public int getLength() {
        return 1;
    }

    @Override
    public GlyphSet getGlyph(AbstractKey glyphRef) {
        // A GlyphName annotation takes priority over an integer one, and a reference carrying
        // neither is rejected with FontParseException5.
        GlyphName ng = Types.getAnnotation(glyphRef, GlyphName.class);
        if (ng != null) {
            return getGlyphByName(ng.getGlyphName());
        }

        IntHolder2 intg = Types.getAnnotation(glyphRef, IntHolder2.class);
        if (intg != null) {
            return getGlyph(intg.intValue());
        } else {
            throw new FontParseException5("Integer Glyph ID is not supported for this font type.");
        }
    }

    final GrowableList<Double> getWidthCache() {
        return widthCache;
    }

    FontData getTables() {
        return tables;
    }

    @Override
    public String getName() {
        return getTables().getHeadTable().getFamily();
    }

    @Override
    public Calculator getMetrics() {
        // The first null test skips the lock once metrics exists; the second stops two threads
        // that both saw null from each building an instance.
        if (metrics == null) {
            synchronized (metricsLock) {
                if (metrics == null) {
                    metrics = new OpenTypeFontMetrics(this);
                }
            }
        }

        return metrics;
    }

    @Override
    public String getFamilyName() {
        return getTables().getFontName();
    }

    @Override
    public double getNumericOption(String name, double size) {
        StringIntMap lookup = ((CharacterMap) getBounds()).getNameMap();
        double size1000 = 0;
        // For each character, the cluster alternatives are tried in order and only the first one
        // that yields a width is added, so a character with no usable alternative adds nothing.
        for (int x = 0; x < name.length(); x++) {
            int count = GlyphNames.nameCount(name.charAt(x));
            for (int y = 0; y < count; y++) {
                String ch = GlyphNames.nameOf(name.charAt(x), y);
                // MetricFont instances use advance widths from the metrics and treat zero as
                // missing. Other fonts look the name up in the character map and use the glyph's
                // maximum x, skipping names not in the map and null glyphs.
                if (this instanceof MetricFont) {
                    double width = ((OpenTypeFontMetrics) getMetrics()).evaluate(new GlyphName(ch));
                    if (width != 0) {
                        size1000 += width;
                        break;
                    }
                } else if (lookup.containsName(ch)) {
                    int index = lookup.get(ch);
                    GlyphSet glyph = getGlyph(new IntHolder2(index));
                    if (glyph != null) {
                        size1000 += glyph.getMaxX();
                        break;
                    }
                }
            }
        }

        // The sum is taken as per-1000 units. For example, alternatives summing to 1500 at size 12
        // give 1500 * 12 / 1000 = 18.
        return size1000 * size / 1000;
    }

    /**
     * glyphId indexes the loca records directly, so an id outside the array throws. The finally
     * block pops the scratch segment even when the interpreter throws, which keeps pushes and pops
     * on the shared stream balanced.
     */
    public GlyphSet getGlyph(int glyphId) {
        TableRecord glyfLink = this.getTables().getLocaTable().records[glyphId];
        GlyphSet bounds = new GlyphSet();
        AbstractFontProgram interp = new ValueRecordReader(this.getTables().getMaxpTable().getContext());
        Type1CharStringRenderer sink = new Type1CharStringRenderer(interp, this, bounds);
        interp.setFontCache(sink);
        synchronized (glyphLock) {
            try {
                scratch.pushArray(glyfLink.getData());
                interp.run(scratch);
            } finally {
                scratch.popSegment();
            }
        }

        return bounds;
    }

    @Override
    public FontEntry getHeader() {
        return fontEntry;
    }

    @Override
    public int getFlags() {
        // Returns the number of loca records.
        return SystemArray.wrapVector(this.getTables().getLocaTable().records).getTotalLength();
    }

    @Override
    public TableSource2 getTable() {
        // MetricFont instances are refused with TextBuffer; any other font gets a DelegatingFont
        // wrapping itself.
        if (this instanceof MetricFont) {
            throw new TextBuffer("Requested font type subsetting is not supported.");
        } else {
            return new DelegatingFont(this);
        }
    }

    @Override
    public CharEncoding getBounds() {
        // Lazy creation of the character map uses the same double-checked pattern as getMetrics,
        // but under cacheLock.
        if (charMap == null) {
            synchronized (cacheLock) {
                if (charMap == null) {
                    charMap = new CharacterMap(this);
                }
            }
        }

        return charMap;
    }

    /**
     * Builds a style code from the head table. "bold" gives 2, and 4 is ORed in for a non-zero
     * weight or for "italic" or "oblique", matched after lowercasing. "Bold Italic" gives 6 and
     * "Italic" gives 4. A null style, or one matching nothing while weight is zero, returns 1;
     * weight is ignored when style is null.
     */
    @Override
    public int getGlyphCount() {
        int fontCount = 0;
        String style = this.getTables().getHeadTable().getStyle();
        double weight = this.getTables().getHeadTable().getWeight();
        if (style != null) {
            style = StringHelper.toLowerInvariant(style);
            if (StringHelper.indexOfOrdinal(style, "bold") != -1) {
                fontCount = 2;
            }

            if (weight != 0 || StringHelper.indexOfOrdinal(style, "italic") != -1 || StringHelper.indexOfOrdinal(style, "oblique") != -1) {
                fontCount |= 4;
            }

        }

        return fontCount == 0 ? 1 : fontCount;
    }
}
