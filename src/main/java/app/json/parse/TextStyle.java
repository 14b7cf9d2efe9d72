/*
 * Holds text formatting values: boolean flags, spacing and size numbers, and a Color2 transform. A
 * style starts from defaults or as a copy of another and is changed through setters. equalStyles
 * compares styles field by field, and equals delegates to it. getStyleFlags packs four flags into
 * a bit mask.
 */
package app.json.parse;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import app.array2.ObjectUtil;

public class TextStyle {
    private boolean enabled;
    /**
     * This instance owns its own Color2, because setTransform and getTransform both copy.
     */
    private Color2 transform;
    private boolean italic;
    private boolean visible;
    private boolean underline;
    private boolean strike;
    private boolean outline;
    private boolean shadow;
    private boolean reversed;
    private boolean wrapping;
    private boolean clipping;
    private double lineSpacing;
    private int fontSize;
    private int fontWeight;
    private int alignment;
    private double indent;
    private int tabStop;
    private double scale;
    private int rotation;
    private boolean hidden;

    /**
     * enabled, italic and visible start true; every other flag is false and every number is zero.
     */
    public TextStyle() {
        this.transform = new Color2();
        this.enabled = true;
        this.italic = true;
        this.visible = true;
    }

    /**
     * The transform passes through getTransform and setTransform, which each copy it, so the new
     * style never shares the source's Color2.
     */
    public TextStyle(final TextStyle style) {
        this.transform = new Color2();
        this.enabled = style.enabled;
        this.underline = style.underline;
        this.italic = style.italic;
        this.strike = style.strike;
        this.outline = style.outline;
        this.shadow = style.shadow;
        this.visible = style.visible;
        this.reversed = style.reversed;
        this.wrapping = style.wrapping;
        this.clipping = style.clipping;
        this.lineSpacing = style.lineSpacing;
        this.setTransform(style.getTransform());
        this.fontSize = style.fontSize;
        this.fontWeight = style.fontWeight;
        this.alignment = style.alignment;
        this.indent = style.indent;
        this.tabStop = style.tabStop;
        this.scale = style.scale;
        this.rotation = style.rotation;
        this.hidden = style.hidden;
    }

    /**
     * Two nulls or the same reference are equal, and one null alone is not. fontSize, alignment
     * and shadow play no part. Doubles are compared with ==, so a NaN spacing, indent or scale
     * never matches, while 0.0 matches -0.0.
     */
    public static boolean equalStyles(final TextStyle a, final TextStyle b) {
        if (ObjectUtil.isSame(a, b)) {
            return true;
        }
        return a != null && b != null && a.italic == b.italic && a.enabled == b.enabled
                && a.strike == b.strike && a.outline == b.outline && a.visible == b.visible &&
                a.reversed == b.reversed && a.clipping == b.clipping
                && a.lineSpacing == b.lineSpacing &&
                Color2.equalValues(a.getTransform(), b.getTransform()) &&
                a.fontWeight == b.fontWeight && a.indent == b.indent
                && a.tabStop == b.tabStop && a.rotation == b.rotation &&
                a.scale == b.scale && a.wrapping == b.wrapping &&
                a.hidden == b.hidden && a.underline == b.underline;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setTabStop(final int tabStop) {
        this.tabStop = tabStop;
    }

    public void setFontWeight(final int val) {
        this.fontWeight = val;
    }

    public int getFontWeight() {
        return this.fontWeight;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setIndent(final double indent) {
        this.indent = indent;
    }

    public boolean isUnderline() {
        return this.underline;
    }

    public void setEnabled(final boolean b) {
        this.enabled = b;
    }

    /**
     * Stores a copy, so later changes to the argument do not reach this style; a null argument
     * throws NullPointerException.
     */
    public void setTransform(final Color2 transform) {
        this.transform = transform.copy();
    }

    public void setShadow(final boolean value) {
        this.shadow = value;
    }

    public int getRotation() {
        return this.rotation;
    }

    public void setClipping(final boolean value) {
        this.clipping = value;
    }

    public double getIndent() {
        return this.indent;
    }

    public void setScale(final double value) {
        this.scale = value;
    }

    public boolean isWrapping() {
        return this.wrapping;
    }

    public void setWrapping(final boolean value) {
        this.wrapping = value;
    }

    public int getFontSize() {
        return this.fontSize;
    }

    public double getLineSpacing() {
        return this.lineSpacing;
    }

    @Override
    public boolean equals(final Object obj) {
        // A null obj fails instanceof and so returns false.
        if (!(obj instanceof TextStyle)) {
            return false;
        }
        return equalStyles(this, (TextStyle) obj);
    }

    /**
     * Uses only int and boolean fields that equalStyles compares, so equal styles hash alike.
     */
    @Override
    public int hashCode() {
        int h = getStyleFlags();
        h = 31 * h + (this.enabled ? 1 : 0) + (this.italic ? 2 : 0) + (this.visible ? 4 : 0)
                + (this.wrapping ? 8 : 0) + (this.hidden ? 16 : 0) + (this.underline ? 32 : 0);
        h = 31 * h + this.fontWeight;
        h = 31 * h + this.tabStop;
        h = 31 * h + this.rotation;
        return h;
    }

    /**
     * strike sets bit 1, outline 2, clipping 4 and reversed 8; for example, strike with reversed
     * gives 9.
     */
    public int getStyleFlags() {
        int flags = this.strike ? 1 : 0;
        if (this.outline) {
            flags |= 0x2;
        }
        if (this.clipping) {
            flags |= 0x4;
        }
        if (this.reversed) {
            flags |= 0x8;
        }
        return flags;
    }

    public void setLineSpacing(final double value) {
        this.lineSpacing = value;
    }

    public void setUnderline(final boolean value) {
        this.underline = value;
    }

    public int getTabStop() {
        return this.tabStop;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public void setFontSize(final int value) {
        this.fontSize = value;
    }

    public void setItalic(final boolean value) {
        this.italic = value;
    }

    public boolean isItalic() {
        return this.italic;
    }

    public double getScale() {
        return this.scale;
    }

    public void setRotation(final int value) {
        this.rotation = value;
    }

    public void setHidden(final boolean value) {
        this.hidden = value;
    }

    /**
     * Returns a copy, so callers cannot change the stored transform through it.
     */
    public Color2 getTransform() {
        return this.transform.copy();
    }

    public void setStrike(final boolean value) {
        this.strike = value;
    }

    public void setAlignment(final int value) {
        this.alignment = value;
    }

    public void setVisible(final boolean value) {
        this.visible = value;
    }

    public void setReversed(final boolean value) {
        this.reversed = value;
    }

    public void setOutline(final boolean value) {
        this.outline = value;
    }
}
