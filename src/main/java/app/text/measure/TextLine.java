/*
 * Lays out a string into line runs once, at construction, and then answers questions about their
 * size and position. The constructor normalizes the text and flags and calls layoutLines. That
 * method reads font metrics and picks a glyph layout, either a lookup-based one or a code-page
 * one. It then seeds a shared GlyphRun state and picks a LineAdvancer from the tab stops and the
 * vertical flag. The advancer is driven in a loop, and each step turns the state's pending ranges
 * into a TextRun or a RunGroup, until the text is used up or hasRoomFor reports no space. Callers
 * then walk the runs with nextRun and query heights, advances and transforms, which all read the
 * final state.position.
 */
package app.text.measure;

import app.util.GlyphFactory;
import app.canvas.StringFormat;
import app.canvas.EmfPen;
import app.canvas.RenderContext;
import app.array2.UserDirs;
import app.array2.FloatText;
import app.geom.path.Transform2D;
import app.text.render.CharStringTree;
import font.fallback.FontFallback;
import layout.block.AbstractItem;
import layout.block.RunGroup;
import layout.block.TextRun;
import psd.error.ArgumentNullException;
import text.layout.wrap.FallbackWrapper;
import text.layout.wrap.LineWrapper;
import text.layout.wrap.SpaceWrapper;
import text.layout.wrap.TabWrapper;
import app.font.CodePageEncoding;
import app.font.DictLookup;
import app.font.FontContext;
import app.platform.PlatformFlags;

import java.awt.font.FontRenderContext;
import java.awt.font.TextMeasurer;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

public final class TextLine {

    /**
     * A single shared instance that getTransform returns for every line with the no-clip flag.
     */
    private static final AffineTransform ROTATE_90 = AffineTransform.getRotateInstance(Math.PI / 2.0);
    /**
     * Assigned once by the static initializer and copied into the label of each seed run.
     */
    private static String LINE_SEPARATOR;

    static {
        String value = UserDirs.lineSeparator;
        // A missing, empty or newline-terminated value falls back to "\n".
        boolean useNewline = value == null || value.length() == 0 || value.charAt(value.length() - 1) == '\n';
        LINE_SEPARATOR = useNewline ? "\n" : value;
    }

    private final String text;
    private final FontRenderContext fontRenderContext;
    private final StringFormat renderFlags;
    private final boolean hasTabs;
    private final float fontSize;
    private final float scaleY;
    private final boolean usesDefaultFlags;

    /**
     * Line runs in the order layoutLines produced them; nextRun walks them through runIndex.
     */
    private List<GlyphRenderer> runs = new ArrayList<>();
    /**
     * Shared layout cursor handed to the advancer. Its position counts the lines emitted and
     * drives every height calculation. Its length marks how far the text has been consumed.
     */
    private GlyphRun state;
    private int runIndex = 0;
    private float ascent;
    private float leading;
    private float descent;
    private float lineHeight;
    private RenderContext fontContext;
    /**
     * Stays null when hasTabs is true or the text is empty, and createRun passes it into every
     * CharStringTree as it is.
     */
    private TextMeasurer textMeasurer;
    /**
     * Null for empty text, so getCharX and getHitIndex need non-empty text.
     */
    private FontContext glyphLayout;
    private LineAdvancer advancer;
    private EmfPen font;
    private EmfPen fallbackFont;

    public TextLine(RenderContext fontContext, String text, EmfPen font, EmfPen fallbackFont,
            FontRenderContext fontRenderContext, StringFormat renderFlags, float fontSize,
            float scaleY, boolean hasTabs) {
        // Only font is required: null text becomes the empty string and null flags become a
        // default StringFormat.
        if (font == null) {
            throw new ArgumentNullException("Value of 'font' cannot be null");
        }
        this.hasTabs = hasTabs;
        this.fontContext = fontContext;
        this.text = text != null ? text.replaceAll("\uFFFF", "\uFFFE") : "";
        this.font = font;
        this.fallbackFont = fallbackFont;
        this.fontRenderContext = fontRenderContext;
        // Recorded before the flags are defaulted, because with no flags layoutLines takes tab
        // widths from GlyphFactory rather than from the flags.
        this.usesDefaultFlags = renderFlags == null;
        this.renderFlags = renderFlags == null ? new StringFormat() : renderFlags;
        this.fontSize = fontSize;
        this.scaleY = scaleY;
        // Layout runs eagerly here, so every field that layoutLines reads must be assigned before
        // this call.
        layoutLines();
    }

    private EmfPen getActiveFont() {
        // Line metrics and the italic check use the fallback font when one is present, while
        // measuring and glyph layout still start from the primary font.
        return fallbackFont != null ? fallbackFont : font;
    }

    /**
     * Returns zero for display-only flags. Otherwise it returns one sixth of the width
     * FontFallback scales from the font's size and unit; for example, a scaled width of 12 gives
     * 2.
     */
    private static float computeIndent(RenderContext ctx, StringFormat flags, EmfPen glyphs) {
        if (flags.isDisplayOnly()) {
            return 0.0F;
        }
        float base = FontFallback.scaledWidth(glyphs.getSize(), glyphs.getUnit(), ctx);
        return base * 0.16666667F;
    }

    /**
     * Once more than one line has been emitted the smaller factor applies; for example, scale 100
     * gives 3 before that and 0.3 after.
     */
    private float getScaledOffset(float scale) {
        boolean multiRun = state.position > 1;
        float factor = getPaddingFactor(multiRun);
        return factor * scale;
    }

    private float getPaddingFactor(boolean hasMultipleRuns) {
        if (renderFlags.isDisplayOnly()) {
            return 0.0F;
        }
        return hasMultipleRuns ? 0.003F : 0.03F;
    }

    /**
     * The snippet and the tree cover the same start-to-end slice, and the range weight and the
     * line baseline carry into the TextRun.
     */
    private TextRun createRun(GlyphRun.Range range, float lineY) {
        String snippet = text.substring(range.start, range.end);
        CharStringTree tree = new CharStringTree(glyphLayout, textMeasurer, range.start, range.end);
        return new TextRun(this, tree, glyphLayout, range.weight, lineY, range.start, range.end, snippet);
    }

    private void layoutLines() {
        EmfPen activeFont = getActiveFont();
        int glyphs = activeFont.getStyle();
        ascent = FontFallback.getAscent(activeFont, glyphs);
        leading = FontFallback.getLeading(activeFont, glyphs);
        descent = FontFallback.getCenteredOffset(activeFont, glyphs);
        lineHeight = FontFallback.getAdvance(activeFont, glyphs);

        // Empty text skips setting up the measurer and glyph layout, leaving both null, but a
        // state and an advancer are still seeded below.
        if (text.length() > 0) {
            boolean hasFallback = hasDistinctFallback();
            EmfPen secondary = hasFallback ? fallbackFont : null;
            MeasurerFactory factory = new MeasurerFactory(text, font, secondary, fontRenderContext);
            if (!hasTabs) {
                textMeasurer = factory.createMeasurer();
            }
            EmfPen primary = font;
            String value = text;
            boolean needsLookup;
            // Lookup layout is needed when either font lacks a face for its style. It is also
            // needed when the text isn't plain for the primary font and is longer than one char,
            // or when a platform flag forces lookup for single chars or glyphs.
            if (fallbackFont != null) {
                boolean fallbackEmpty = fallbackFont.getFontMetrics().getGlyphInfo(fallbackFont.getStyle()) == null;
                if (fallbackEmpty || primary.getFontMetrics().getGlyphInfo(primary.getStyle()) == null) {
                    needsLookup = true;
                } else {
                    boolean trivialText = FontFallback.isPlainText(primary, value);
                    needsLookup = !trivialText && (value.length() > 1 || PlatformFlags.lookupForSingleChars
                            || PlatformFlags.lookupForSingleGlyphs);
                }
            } else if (primary.getFontMetrics().getGlyphInfo(primary.getStyle()) == null) {
                needsLookup = true;
            } else {
                boolean trivialText = FontFallback.isPlainText(primary, value);
                needsLookup = !trivialText && (value.length() > 1 || PlatformFlags.lookupForSingleChars
                        || PlatformFlags.lookupForSingleGlyphs);
            }

            if (needsLookup) {
                glyphLayout = new DictLookup(factory.createTrackedMeasurer());
            } else {
                glyphLayout = new CodePageEncoding(text, font, secondary);
            }
        }

        GlyphRun run = new GlyphRun();
        run.tag = text;
        run.glyphs = font;
        run.font = renderFlags;
        // With no-clip set, the font size becomes the ascent size and scaleY the descent;
        // otherwise the two swap. getVisualAdvance mirrors this choice.
        if (renderFlags.isNoClip()) {
            run.ascent = fontSize;
            run.descent = scaleY;
        } else {
            run.descent = fontSize;
            run.ascent = scaleY;
        }
        if (usesDefaultFlags) {
            run.spacing = 0.0F;
            run.widths = GlyphFactory.enterStyle(fontContext, font);
        } else {
            // Supplied flags report their spacing through this one-element out array.
            float[] spacingRef = new float[]{0.0F};
            run.widths = renderFlags.getTabStops(spacingRef);
            run.spacing = spacingRef[0];
        }
        boolean ready = false;
        // Tab mode needs a tab in the text and tab widths other than a lone zero; for example, {0}
        // leaves it off, while {40} or {0, 40} turn it on.
        if (text.contains("\t")) {
            float[] widths = run.widths;
            if (widths.length > 1 || (widths.length == 1 && widths[0] != 0.0F)) {
                ready = true;
            }
        }
        run.ready = ready;
        run.label = LINE_SEPARATOR;
        run.index = 0;
        run.length = 0;
        state = run;

        boolean vertical = renderFlags.isVertical();
        if (ready) {
            advancer = vertical ? new FallbackWrapper(this, state) : new TabWrapper(this, state);
        } else {
            advancer = vertical ? new LineWrapper(this, state) : new SpaceWrapper(this, state);
        }

        GlyphRun seed;
        AbstractItem bucket;
        float baseline;
        // The loop stops when the state is cleared, all text is consumed, the descent field has
        // gone negative, or one more line would exceed the available advance.
        while (state != null && state.length < state.tag.length() && !(state.descent < 0.0F) && hasRoomFor(false)) {
            // Each line starts where the previous one ended, and the advancer must move length
            // forward and queue ranges.
            state.index = state.length;
            advancer.advance();
            seed = state;
            // If the advancer made no progress, layout ends here, which prevents an endless loop.
            if (seed.length > seed.index) {
                seed.text = seed.tag.substring(seed.index, seed.length);
                // The baseline is lineHeight times the number of lines already emitted; for
                // example, the third line at lineHeight 14 sits at 28.
                baseline = lineHeight * seed.position;
                bucket = null;
                if (!seed.pendingRanges.isEmpty()) {
                    if (seed.pendingRanges.size() == 1) {
                        bucket = createRun(seed.pendingRanges.poll(), baseline);
                    } else {
                        RunGroup group = new RunGroup(this, seed.index, seed.length, state.text);
                        for (GlyphRun.Range range : seed.pendingRanges) {
                            group.addRun(createRun(range, baseline), range.weight);
                        }
                        // Iterating does not drain the queue, so it is cleared here to keep these
                        // ranges out of the next line.
                        seed.pendingRanges.clear();
                        bucket = group;
                    }
                    // The position grows only when a line was produced, and every height method
                    // reads it.
                    seed.position++;
                }

                if (bucket != null) {
                    runs.add(bucket);
                } else {
                    // Progress with no queued ranges ends layout, leaving the remaining text
                    // unlaid.
                    return;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Height for flags that are not display-only: the adjusted first line, plus lineHeight for
     * each further line, plus one descent. For example, three lines at lineHeight 10 and descent 2
     * give adjusted(10) + 22.
     */
    private float computeWidth() {
        float base = getItalicAdjusted(lineHeight);
        if (state.position > 1) {
            base += (float) (state.position - 1) * lineHeight + descent;
        }
        return base;
    }

    private boolean hasDistinctFallback() {
        // Fonts differ only by name here, so a fallback with the same name counts as none.
        return fallbackFont != null && !font.getName().equals(fallbackFont.getName());
    }

    public final float getDescent() {
        return scaleY;
    }

    public final float getTabIndent(float scale) {
        return computeIndent(fontContext, renderFlags, font);
    }

    public final float getCharX(int column, int width) {
        return glyphLayout.measureRange(column, width);
    }

    public final int getHitIndex(int column, float x) {
        return glyphLayout.hitTest(column, x);
    }

    public final float getLeading() {
        return leading;
    }

    /**
     * For display-only flags, n lines give n times lineHeight. A single line drops the descent
     * unless no-clip, directional or a distinct fallback applies.
     */
    public final float getHeight() {
        if (!renderFlags.isDisplayOnly()) {
            return computeWidth();
        }
        if (state.position != 1) {
            return (float) state.position * lineHeight;
        }
        boolean compact = renderFlags.isNoClip() || renderFlags.isDirectional() || hasDistinctFallback();
        return compact ? lineHeight : lineHeight - descent;
    }

    public final float getMaxAdvance() {
        float max = 0.0F;
        for (GlyphRenderer it : runs) {
            float adv = it.getAdvance();
            if (adv > max) {
                max = adv;
            }
        }
        // Adds the padding for the widest run's own width to that width.
        return max + getTotalPadding(max);
    }

    public final AffineTransform getBaselineTransform() {
        if (getRenderFlags().getLineAlignment() == 0) {
            return null;
        }
        // For example, an advance of 100 and a width of 60 leave 40 to shift by, or 20 when the
        // alignment is 1.
        float advance = getVisualAdvance();
        if (FloatText.isPositiveInfinity(advance)) {
            advance = 0.0F;
        }
        float width = computeWidth();
        float diff = advance - width;
        if (advance > 0.0F && diff <= 0.0F) {
            return null;
        }
        // For other non-zero alignments, no-clip combined with directional gives no shift.
        if (getRenderFlags().getLineAlignment() == 1) {
            diff /= 2.0F;
        } else if (getRenderFlags().isNoClip() && getRenderFlags().isDirectional()) {
            return null;
        }
        // The shift runs along x under no-clip and along y otherwise.
        return getRenderFlags().isNoClip() ? AffineTransform.getTranslateInstance(diff, 0.0) : AffineTransform.getTranslateInstance(0.0, diff);
    }

    public final float getVisualAdvance() {
        // The available advance matches the ascent chosen for the seed run.
        float advance = renderFlags.isNoClip() ? getFontSize() : getDescent();
        renderFlags.isDisplayOnly();
        return advance;
    }

    public final float getDescentValue() {
        return descent;
    }

    /**
     * Characters consumed by layout, which can be fewer than the text length when the height ran
     * out.
     */
    public final int getLength() {
        return state.length;
    }

    public final float getAdvance(float scale) {
        float base = computeIndent(fontContext, renderFlags, font);
        return base + getScaledOffset(scale);
    }

    public final float getAscent() {
        return ascent;
    }

    public final AffineTransform getTransform() {
        return getRenderFlags().isNoClip() ? ROTATE_90 : Transform2D.IDENTITY.getTransform();
    }

    public final int getRunCount() {
        return state.position;
    }

    public final float getFontSize() {
        return fontSize;
    }

    /**
     * Inverts the padding: it removes both indents, then divides by one plus the multi-line
     * factor. For example, width 104.3 with an indent of 2 gives 100.3 / 1.003 = 100.
     */
    public final float fitCharsToWidth(float width) {
        float factor = getPaddingFactor(true);
        float indent = computeIndent(fontContext, renderFlags, font) * 2.0F;
        return (width - indent) / (factor + 1.0F);
    }

    public final boolean hasRoomFor(boolean extra) {
        float limit = getVisualAdvance();
        // A non-positive or near-int-max limit counts as unbounded.
        if (limit <= 0.0F || limit >= 2.14748365E9F) {
            return true;
        }
        // When the substitute, no-fallback and no-wrap flags are all set, one more line is counted
        // and a height equal to the limit still fits.
        boolean allowOverflow = state.font.isFontSubstitute() && state.font.isNoFallback() && state.font.isNoWrap();
        int bump = allowOverflow ? 1 : 0;
        if (extra) {
            bump += 1;
        }
        float height = 0.0F;
        // Temporarily count the extra lines to measure the resulting height.
        state.position += bump;
        try {
            // With zero lines the height stays 0.
            if (state.position != 0) {
                height = getHeight();
            }
        } finally {
            state.position -= bump;
        }
        return allowOverflow ? height <= limit : height < limit;
    }

    public final float getSpacing() {
        return lineHeight;
    }

    public final float getTotalPadding(float forLength) {
        float padding = getScaledOffset(forLength);
        return padding + computeIndent(fontContext, renderFlags, font) * 2.0F;
    }

    public final StringFormat getRenderFlags() {
        return renderFlags;
    }

    /**
     * Hands out each run once, in layout order, then null; nothing resets runIndex.
     */
    public final GlyphRenderer nextRun() {
        return runIndex < runs.size() ? runs.get(runIndex++) : null;
    }

    /**
     * Display-only returns base unchanged. Otherwise base is scaled by 1.11, except that a
     * multi-line, non-italic font with a non-zero descent uses 1.08. For italic fonts the descent
     * is subtracted first; for example, base 10 and descent 2 give 8.88.
     */
    public final float getItalicAdjusted(float base) {
        if (getRenderFlags().isDisplayOnly()) {
            return base;
        }
        if (state.position == 0) {
            return base * 1.11F;
        }
        if (state.position == 1 && (getRenderFlags().isNoClip() || getRenderFlags().isDirectional())) {
            return base * 1.11F;
        }
        // The angle is read from a plain-style derivative of the active font's AWT font.
        boolean italic = getActiveFont().getFont().deriveFont(0).getItalicAngle() != 0.0F;
        if (italic) {
            return (base - descent) * 1.11F;
        }
        if (descent == 0.0F) {
            return base * 1.11F;
        }
        return base * 1.08F;
    }

}
