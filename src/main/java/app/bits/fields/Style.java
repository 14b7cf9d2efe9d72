/*
 * Adds a style id and two FloatRects, a current one and a next one, to an Element2, and reads a
 * value from the middle byte of the inherited flags.
 */
package app.bits.fields;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.FloatRect;
import app.arrays.TypeUtil;

public class Style extends Segment {
    private int styleId;
    private FloatRect nextRect = new FloatRect();
    private FloatRect rect = new FloatRect();

    public Style(Element2 parent) {
        super(parent);
    }

    public final FloatRect getRectCopy() {
        return rect.copyRect();
    }

    public final int getStyleId() {
        return styleId;
    }

    /**
     * Stores the result of copyRect rather than the caller's object, and both getters also return
     * copyRect results.
     */
    public final void setRect(FloatRect ll_) {
        this.rect = ll_.copyRect();
    }

    public final void setNextRect(FloatRect ll_) {
        this.nextRect = ll_.copyRect();
    }

    public final void setStyleId(int n) {
        this.styleId = n;
    }

    /**
     * Takes bits 8 to 15 of flags through getFlagsMid and passes that byte, together with 6, to
     * TypeUtil.toInt.
     */
    public final int getFlagsBits() {
        return TypeUtil.toInt(this.getFlagsMid(), 6);
    }

    public final FloatRect getNextRectCopy() {
        return nextRect.copyRect();
    }
}
