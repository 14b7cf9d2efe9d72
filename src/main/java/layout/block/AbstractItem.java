/*
 * Base for text layout items that share one TextLine. Its helpers read spacing from that state
 * and pass the subclass's own advance into the run-size and tab-indent calls, so those results
 * follow each item's width.
 */
package layout.block;

import app.text.measure.GlyphRenderer;
import app.text.measure.TextLine;

public abstract class AbstractItem implements GlyphRenderer {
    protected final TextLine context;

    protected AbstractItem(TextLine state) {
        this.context = state;
    }

    protected final float getRunSize() {
        return this.context.getAdvance(getAdvance());
    }

    protected final float tabIndent() {
        return this.context.getTabIndent(getAdvance());
    }

    public float getSpacingBefore() {
        return this.context.getLeading();
    }

    public float getSpacingAfter() {
        return this.context.getAscent();
    }

    public float getSpacing() {
        return this.context.getSpacing();
    }

    public float getOuterSpacing() {
        return this.context.getDescentValue();
    }

    /**
     * Compact mode has no trailing space. Otherwise the trailing space is the gap between the
     * italic-adjusted spacing and the plain spacing.
     */
    protected final float getTrailing() {
        if (this.context.getRenderFlags().isCompact()) {
            return 0.0f;
        }
        return this.context.getItalicAdjusted(getSpacing()) - getSpacing();
    }
}
