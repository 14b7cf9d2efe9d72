/*
 * Holds metrics for an OpenTypeFont. Name and vertical-metric fields are filled through setters,
 * while other values are computed lazily from the font's tables. The bounding box and units per em
 * are each built once under metricsLock using a double check. freeCapacity and usedCapacity cache
 * the box's yMax and yMin in fields that start at -Double.MAX_VALUE to mark them as not yet
 * computed. A PlaceholderFont never has its tables read: it gets an empty box and 1000 units per
 * em.
 */
package font.table;

import app.collect.Types;

public class OpenTypeFontMetrics extends AbstractTally {
    private String familyName;
    private String styleName;
    private String fullName;
    private double ascent;
    private double descent;
    private double capHeight;
    private double xHeight;
    private double lineGap;
    private double underlinePosition;
    private double strikeoutSize;
    /**
     * Zero means the value has not been computed yet.
     */
    private long cachedUnitScale;
    private volatile BoundingBox metrics;
    private Object metricsLock = new Object();
    private Object spareLock = new Object();
    double cachedSpacing = -1.7976931348623157E308;
    double cachedLeading = -1.7976931348623157E308;
    private OpenTypeFont font;

    OpenTypeFontMetrics(OpenTypeFont font) {
        this.font = font;
    }

    public void setAscent(double value) {
        this.ascent = value;
    }

    public void setDescent(double value) {
        this.descent = value;
    }

    @Override
    public double evaluate(AbstractKey glyph) {
        // A zero width from the base tally falls back to the glyph's maxX; placeholders and glyphs
        // the font does not return keep zero.
        double w = super.evaluate(glyph);
        if (w == 0.0 && !(this.font instanceof MetricFont)) {
            GlyphSet g = this.font.getGlyph(glyph);
            if (g != null) {
                w = g.getMaxX();
            }
        }
        return w;
    }

    @Override
    public BoundingBox newContext() {
        // The unlocked check skips locking once the box exists; the second check inside the lock
        // stops two threads from both building it.
        if (this.metrics == null) {
            Object object = this.metricsLock;
            synchronized (object) {
                if (this.metrics == null) {
                    if (!(this.font instanceof MetricFont)) {
                        this.metrics = new BoundingBox(this.font.getTables().getFontBBox().getValues()[0], this.font.getTables().getFontBBox().getValues()[1], this.font.getTables().getFontBBox().getValues()[2], this.font.getTables().getFontBBox().getValues()[3]);
                    } else {
                        this.metrics = new BoundingBox();
                    }
                }
            }
        }
        return this.metrics;
    }

    public String getFullName() {
        return this.fullName;
    }

    public String getStyleName() {
        return this.styleName;
    }

    @Override
    public long getUnitsPerEm() {
        if (this.cachedUnitScale == 0L) {
            Object object = this.metricsLock;
            synchronized (object) {
                if (this.cachedUnitScale == 0L) {
                    // The first font-matrix number is inverted and the cast truncates; for
                    // example, 0.00048828125 gives 1 / 0.00048828125 = 2048.
                    this.cachedUnitScale = !(this.font instanceof MetricFont) ? (long)(1.0 / this.font.getTables().getFontMatrix().getValues()[0]) : 1000L;
                }
            }
        }
        return this.cachedUnitScale;
    }

    public void setLineGap(double value) {
        this.lineGap = value;
    }

    public void setFullName(String value) {
        this.fullName = value;
    }

    public String getFamilyName() {
        return this.familyName;
    }

    public void setXHeight(double value) {
        this.xHeight = value;
    }

    public void setCapHeight(double value) {
        this.capHeight = value;
    }

    @Override
    public double usedCapacity() {
        if (this.cachedLeading == -1.7976931348623157E308) {
            this.cachedLeading = this.newContext().yMin;
        }
        return this.cachedLeading;
    }

    public double getXHeight() {
        return this.xHeight;
    }

    public void setFamilyName(String value) {
        this.familyName = value;
    }

    public void setStyleName(String value) {
        this.styleName = value;
    }

    /**
     * This replaces the box without taking metricsLock and leaves the cached yMin and yMax values
     * unchanged.
     */
    public void setMetrics(BoundingBox value) {
        this.metrics = value;
    }

    @Override
    public double freeCapacity() {
        if (this.cachedSpacing == -1.7976931348623157E308) {
            this.cachedSpacing = this.newContext().yMax;
        }
        return this.cachedSpacing;
    }

    @Override
    final int indexOf(AbstractKey key) {
        // GlyphName keys hash by their name string, so two keys with equal names give the same
        // index; other keys use their own hashCode.
        GlyphName name = Types.safeCast(key, GlyphName.class);
        if (name != null) {
            return name.getGlyphName().hashCode();
        }
        return key.hashCode();
    }

    public void setUnderlinePosition(double value) {
        this.underlinePosition = value;
    }

    public void setStrikeoutSize(double value) {
        this.strikeoutSize = value;
    }
}
