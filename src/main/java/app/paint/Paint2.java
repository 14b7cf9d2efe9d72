/*
 * Holds the mutable state of one paint: color and alpha, style flags, a transform, stroke, text
 * and shadow measures, plus a font record and a shadow reference created per instance. The
 * constructor fills defaults, and copy builds a fresh defaulted instance and then overwrites it,
 * calling copy on nested values instead of sharing them. Most other members are plain field
 * accessors.
 */
package app.paint;

import app.array2.MathOps;
import app.image.value.LongValue;
import app.image.value.ValueBase;
import app.model2.NodeArrayNode;
import app.pdf.ref.ObjectRef;
import app.arrays.TypeUtil;
import imaging.layer.LayerState;

public final class Paint2 {
    private NodeArrayNode fill;
    private NodeArrayNode shader;
    private ValueBase gradient;
    /**
     * Final, so it is never replaced; copy() and callers change it only through its setters.
     */
    private final ObjectRef shadow;
    /**
     * Built once with the object; getFont returns this same instance, so changes made through it
     * alter this paint.
     */
    private final LayerState font = new LayerState();
    
    private int color;
    private int alpha;
    private int blendMode;
    private int styleFlags;
    
    /**
     * Replaced only by copy(), which gives the new paint its own Bounds rather than sharing this
     * one.
     */
    private Bounds transform;
    
    private float strokeWidth;
    private float miterLimit;
    private float tracking;
    private float textSize;
    private float spacing;
    private float lineHeight;
    
    private float glowRadius;
    private float spread;
    private float shadowAlpha;
    private float shadowBlur;
    private float shadowDx;
    private float shadowDy;
    
    public Paint2() {
        super();
        // Alpha starts at 100 and styleFlags at 1, so addStyleFlags only adds bits on top of bit
        // 0; color gets the same int that the shadow's LongValue receives below.
        this.alpha = 100;
        this.styleFlags = 1;
        this.color = -16777216;
        this.transform = new Bounds();
        this.font.setLabel("Arial");
        // The level is the boxed result of rounding 18.662, which is 19 under rounding to the
        // nearest whole number.
        this.font.setLevel(TypeUtil.boxValue(MathOps.roundHalfEven(18.661998748779297)));
        LongValue value = new LongValue();
        value.setValue(-16777216);
        // The shadow reference points at a LongValue holding the default color value, with
        // generation 1 and number 1; copy() later overwrites all three on the copy.
        this.shadow = new ObjectRef();
        this.shadow.setParent(value);
        this.shadow.setGeneration(1);
        this.shadow.setNumber(1);
    }
    
    public final NodeArrayNode getFill() {
        return this.fill;
    }
    
    public final int getColor() {
        return this.color;
    }
    
    public final void setSpacing(float value) {
        this.spacing = value;
    }
    
    public final int getAlpha() {
        return this.alpha;
    }
    
    public final void setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
    }
    
    public final void setFill(NodeArrayNode fill) {
        this.fill = fill;
    }
    
    public final float getTextSize() {
        return this.textSize;
    }
    
    public final void setGlowRadius(float glowRadius) {
        this.glowRadius = glowRadius;
    }
    
    public final void setTextSize(float textSize) {
        this.textSize = textSize;
    }
    
    public final void setShadowAlpha(float value) {
        this.shadowAlpha = value;
    }
    
    public final void setShadowBlur(float shadowBlur) {
        this.shadowBlur = shadowBlur;
    }
    
    public final void setColor(int color) {
        this.color = color;
    }
    
    public final float getShadowBlur() {
        return this.shadowBlur;
    }
    
    public final void addStyleFlags(int flags) {
        // ORs the given bits in, so flags accumulate and none is ever cleared: starting from 1,
        // adding 4 then 2 gives 7.
        this.styleFlags = flags | this.styleFlags;
    }
    
    public final float getMiterLimit() {
        return this.miterLimit;
    }
    
    public final int getStyleFlags() {
        return this.styleFlags;
    }
    
    public final void setGradient(ValueBase gradient) {
        this.gradient = gradient;
    }
    
    public final void setShadowDx(float value) {
        this.shadowDx = value;
    }
    
    public final float getTracking() {
        return this.tracking;
    }
    
    public final void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }
    
    public final float getGlowRadius() {
        return this.glowRadius;
    }
    
    public final ObjectRef getShadow() {
        return this.shadow;
    }
    
    public final LayerState getFont() {
        return this.font;
    }
    
    public final void setMiterLimit(float value) {
        this.miterLimit = value;
    }
    
    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }
    
    public final float getShadowDx() {
        return this.shadowDx;
    }
    
    public final void setTracking(float value) {
        this.tracking = value;
    }
    
    public final float getStrokeWidth() {
        return this.strokeWidth;
    }
    
    public final ValueBase getGradient() {
        return this.gradient;
    }
    
    public final float getShadowDy() {
        return this.shadowDy;
    }
    
    public final NodeArrayNode getShader() {
        return this.shader;
    }
    
    public final void setShader(NodeArrayNode shader) {
        this.shader = shader;
    }
    
    public final void setStrokeWidth(float value) {
        this.strokeWidth = value;
    }
    
    public final Paint2 copy() {
        // Starts from a new default paint, then overwrites its values from this one.
        Paint2 copy = new Paint2();
        ValueBase gradientValue = this.gradient;
        // A null gradient is left null on the copy; otherwise the copy holds the result of the
        // gradient's own copy().
        if (gradientValue != null) {
            copy.gradient = (ValueBase) gradientValue.copy();
        }
        // The copy's final shadow and font objects can't be swapped, so their contents are
        // transferred one property at a time, with the shadow parent copied instead of shared.
        copy.shadow.setParent((ValueBase) this.shadow.getParent().copy());
        copy.shadow.setGeneration(this.shadow.getGeneration());
        copy.shadow.setNumber(this.shadow.getNumber());
        copy.font.setLabel(this.font.getLabel());
        copy.font.setLevel(this.font.getLevel());
        copy.font.setEnabled(this.font.isEnabled());
        copy.font.setLocked(this.font.isLocked());
        copy.font.setVisible(this.font.isVisible());
        copy.color = this.color;
        copy.alpha = this.alpha;
        // Bounds.copy returns a new Bounds, so setters on one paint's transform don't affect the
        // other.
        copy.transform = this.transform.copy();
        copy.blendMode = this.blendMode;
        copy.textSize = this.textSize;
        copy.spacing = this.spacing;
        copy.shadowAlpha = this.shadowAlpha;
        copy.strokeWidth = this.strokeWidth;
        copy.glowRadius = this.glowRadius;
        copy.spread = this.spread;
        copy.shadowDy = this.shadowDy;
        copy.shadowDx = this.shadowDx;
        copy.tracking = this.tracking;
        copy.styleFlags = this.styleFlags;
        copy.miterLimit = this.miterLimit;
        copy.lineHeight = this.lineHeight;
        copy.shadowBlur = this.shadowBlur;
        return copy;
    }
    
    public final void setSpread(float spread) {
        this.spread = spread;
    }
    
    /**
     * Returns the live Bounds, not a copy; setting x or width on it changes this paint.
     */
    public final Bounds getTransform() {
        return this.transform;
    }
    
    public final float getSpacing() {
        return this.spacing;
    }
    
    public final float getSpread() {
        return this.spread;
    }
    
    public final float getLineHeight() {
        return this.lineHeight;
    }
    
    public final float getShadowAlpha() {
        return this.shadowAlpha;
    }
    
    public final void setBlendMode(int blendMode) {
        this.blendMode = blendMode;
    }
}
