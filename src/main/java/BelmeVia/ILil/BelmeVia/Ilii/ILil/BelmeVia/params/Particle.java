/*
 * A mutable per-particle record whose fields are kept in plain fields behind final accessors.
 * Every setter stores its argument as given, and every getter returns the stored value, with no
 * conversion or range check, so callers must keep any limits themselves. Fields that have not been
 * set keep Java defaults: zero for the numbers and null for the shape.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class Particle extends HeaderRecord {
    private int mass;
    /**
     * Held by reference: setShape stores the caller's object and getShape returns that same
     * object, so a change made through either side is seen by both.
     */
    private FloatArrayHolder shape;
    /**
     * Stored as a short, so callers must narrow to short before calling setDepth; an int outside
     * -32768..32767 is truncated by that cast at the call site, not here.
     */
    private short depth;
    private float radius;
    private int posX;
    private float velocity;
    private int lifetime;
    private float angle;
    private int colorIndex;
    /**
     * A long, unlike the other numeric fields, so it keeps the full 64-bit range.
     */
    private long timestamp;
    private int frameIndex;
    private float alpha;
    private int spriteIndex;
    private short priority;
    private int zOrder;

    /**
     * The accessors are final, so a subclass can neither override how these fields are read or
     * written nor add checks to them.
     */
    public final void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public final int getPosX() {
        return this.posX;
    }

    public final short getDepth() {
        return this.depth;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final int getMass() {
        return this.mass;
    }

    public final void setMass(int mass) {
        this.mass = mass;
    }

    public final void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    public final void setDepth(short depth) {
        this.depth = depth;
    }

    public final int getFrameIndex() {
        return this.frameIndex;
    }

    public final int getLifetime() {
        return this.lifetime;
    }

    public final void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public final void setPosX(int posX) {
        this.posX = posX;
    }

    public final int getSpriteIndex() {
        return this.spriteIndex;
    }

    public final int getZOrder() {
        return this.zOrder;
    }

    public final void setSpriteIndex(int spriteIndex) {
        this.spriteIndex = spriteIndex;
    }

    public final void setRadius(float radius) {
        this.radius = radius;
    }

    public final void setLifetime(int lifetime) {
        this.lifetime = lifetime;
    }

    public final void setShape(FloatArrayHolder shape) {
        this.shape = shape;
    }

    public final int getColorIndex() {
        return this.colorIndex;
    }

    public final void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public final float getVelocity() {
        return this.velocity;
    }

    public final short getPriority() {
        return this.priority;
    }

    public final void setPriority(short priority) {
        this.priority = priority;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final FloatArrayHolder getShape() {
        return this.shape;
    }

    public final void setAngle(float angle) {
        this.angle = angle;
    }

    public final void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public final float getAlpha() {
        return this.alpha;
    }
}
