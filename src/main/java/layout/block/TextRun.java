/*
 * Positions and draws one run of glyphs in a text layout, and measures its width and ascent only
 * on first use. getTop and getLeft turn the shared TextLine's alignment, direction and spacing
 * into an offset from the caller's origin. drawGlyphs, getOutline and getStyledOutline add that
 * offset before passing to the DictLookup. RunGroup reuses drawRun, toShape and getXOffset to place
 * several runs side by side.
 */
package layout.block;

import app.canvas.EmfPen;
import app.canvas.RenderContext;
import app.font.FontContext;
import app.geom.path.Transform2D;
import app.array2.StringUtils2;
import app.text.measure.TextLine;
import app.text.render.DictLookup;
import app.array2.FloatText;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

public class TextRun extends AbstractItem {

    /**
     * A negative value means the width has not been measured yet, so getAdvance measures it on the
     * first call.
     */
    private float cachedWidth;
    private final DictLookup dictLookup;
    private final FontContext fontContext;
    private final float leading;
    private final int length;
    private final String text;
    private final int textOffset;
    private final float xOffset;

    /**
     * With trimming on, a 6-character str that trims to 4 and an i2 of 6 give a length of 4; the
     * offset i stays the same in both branches.
     */
    public TextRun(TextLine state, DictLookup glyphRun, FontContext fontContext, float f, float f2, int i, int i2, String str) {
        super(state);
        this.cachedWidth = -1.0f;
        this.cachedAscent = -1.0f;
        this.dictLookup = glyphRun;
        this.fontContext = fontContext;
        this.xOffset = f;
        this.leading = f2;
        if (!state.getRenderFlags().isEllipsis()) {
            this.text = StringUtils2.trimEndChars(str);
            this.textOffset = i;
            // shorten the length by the characters removed when trimming
            i2 -= str.length() - this.text.length();
        } else {
            this.text = str;
            this.textOffset = i;
        }
        this.length = i2;
    }

    @Override
    public float getAdvance() {
        // The width comes from fontContext.measureRun over this run's offset and length. A negative
        // result is not kept, so it would be measured again on every call.
        if (this.cachedWidth < 0.0f) {
            this.cachedWidth = this.fontContext.measureRun(this.textOffset, this.length);
        }
        return this.cachedWidth;
    }

    /**
     * Uses the same negative sentinel as cachedWidth and is filled from the glyph run on first
     * use.
     */
    private float cachedAscent = -1.0f;

    private float getAscent() {
        if (this.cachedAscent < 0.0f) {
            this.cachedAscent = this.dictLookup.measureAscent();
        }
        return this.cachedAscent;
    }

    @Override
    public void drawGlyphs(RenderContext renderContext, float f, float f2) {
        // Vertical text swaps the axes: the top offset becomes the x coordinate and the negated
        // left offset becomes the y coordinate.
        if (this.context.getRenderFlags().isVertical()) {
            drawRun(renderContext, f2 + getTop(), -(f + getLeft()));
        } else {
            drawRun(renderContext, f + getLeft(), f2 + getTop());
        }
    }

    @Override
    public Shape getOutline(float f, float f2) {
        // The shared transform is cloned so that translating it for this run leaves the
        // TextLine's transform unchanged for other items.
        AffineTransform affineTransform = (AffineTransform) this.context.getTransform().clone();
        if (this.context.getRenderFlags().isVertical()) {
            affineTransform.translate(f2 + getTop(), -(f + getLeft()));
        } else {
            affineTransform.translate(f + getLeft(), f2 + getTop());
        }
        return toShape(Transform2D.wrap(affineTransform));
    }

    protected final float getXOffset() {
        return this.xOffset;
    }

    @Override
    public Shape getStyledOutline(float f, float f2, EmfPen emfPen) {
        AffineTransform affineTransform = (AffineTransform) this.context.getTransform().clone();
        if (this.context.getRenderFlags().isVertical()) {
            affineTransform.translate(f2 + getTop(), -(f + getLeft()));
        } else {
            affineTransform.translate(f + getLeft(), f2 + getTop());
        }
        // The shear comes after the translation, so it acts in the run's local frame. Baseline
        // points stay put, and a point 10 units above the baseline (y = -10) moves 1.7 units
        // right, which slants the glyphs.
        affineTransform.shear(-0.17d, 0.0d);
        return toShape(Transform2D.wrap(affineTransform));
    }

    final void drawRun(RenderContext renderContext, float f, float f2) {
        this.dictLookup.draw(renderContext, f, f2);
    }

    final Shape toShape(Transform2D transform2D) {
        return this.dictLookup.outline(transform2D);
    }

    public float getTop() {
        float ascent;
        float xOffset;
        // Vertical runs are aligned along the column from the descent and ascent. Alignment 1
        // centres, so descent 20 and ascent 8 give 6. Alignment 2 also subtracts the run size, and
        // any other value uses the tab indent. The xOffset is then added.
        if (this.context.getRenderFlags().isVertical()) {
            int alignment = this.context.getRenderFlags().getAlignment();
            float descent = this.context.getDescent();
            // An unbounded descent counts as zero so the offset stays finite.
            if (FloatText.isPositiveInfinity(descent)) {
                descent = 0.0f;
            }
            if (alignment != 1) {
                if (alignment != 2) {
                    ascent = tabIndent();
                } else {
                    ascent = (descent - getAscent()) - getRunSize();
                }
            } else {
                ascent = (descent - getAscent()) / 2.0f;
            }
            xOffset = this.xOffset;
        } else {
            // Horizontal runs sit the leading plus the context ascent (from getSpacingAfter) below
            // the origin.
            ascent = getLeadingValue();
            xOffset = getSpacingAfter();
        }
        return ascent + xOffset;
    }

    public float getLeft() {
        float fontSize = this.context.getFontSize();
        if (FloatText.isPositiveInfinity(fontSize)) {
            fontSize = 0.0f;
        }
        // The vertical branches return at once without the xOffset, which only the horizontal
        // branch adds. Compact mode leaves out the trailing term.
        if (this.context.getRenderFlags().isVertical()) {
            if (this.context.getRenderFlags().isReversed()) {
                return (fontSize - getLeadingValue()) - getSpacingAfter();
            } else {
                if (this.context.getRenderFlags().isCompact()) {
                    return getLeadingValue() + getSpacingBefore();
                }
                return getLeadingValue() + getSpacingBefore() + getTrailing();
            }
        } else {
            // Horizontal alignment 1 centres the ascent in the font size, so font size 20 and
            // ascent 8 give 6. Alignment 2 uses the run size when reversed, and other values use
            // the tab indent when not reversed. The remaining cases give font size minus ascent
            // minus tab indent.
            int alignment = this.context.getRenderFlags().getAlignment();
            if (alignment != 1) {
                if (alignment != 2) {
                    if (!this.context.getRenderFlags().isReversed()) {
                        fontSize = tabIndent();
                    } else {
                        fontSize = (fontSize - getAscent()) - tabIndent();
                    }
                } else if (this.context.getRenderFlags().isReversed()) {
                    fontSize = getRunSize();
                } else {
                    fontSize = (fontSize - getAscent()) - tabIndent();
                }
            } else {
                fontSize = (fontSize - getAscent()) / 2.0f;
            }
        }
        return fontSize + this.xOffset;
    }

    public float getLeadingValue() {
        return this.leading;
    }
}
