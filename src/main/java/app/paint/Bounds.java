/*
 * Holds a mutable rectangle in floats, with position x and y, size width and height, and an angle,
 * each stored and read through its own setter and getter with no checks or derived values.
 */
package app.paint;

/**
 * No constructor is declared, so a new instance starts with every field at 0.
 */
public final class Bounds {
    private float x;
    private float y;
    private float width;
    private float height;
    private float angle;
    
    public final void setX(float value) {
        this.x = value;
    }
    
    public final void setY(float value) {
        this.y = value;
    }
    
    public final Bounds copy() {
        Bounds copy = new Bounds();
        copy.y = this.y;
        copy.width = this.width;
        copy.x = this.x;
        copy.height = this.height;
        copy.angle = this.angle;
        return copy;
    }
    
    public final void setWidth(float value) {
        this.width = value;
    }
    
    public final void setHeight(float value) {
        this.height = value;
    }
    
    public final void setAngle(float value) {
        this.angle = value;
    }
    
    public final float getX() {
        return this.x;
    }
    
    public final float getAngle() {
        return this.angle;
    }
    
    public final float getWidth() {
        return this.width;
    }
    
    public final float getY() {
        return this.y;
    }
    
    public final float getHeight() {
        return this.height;
    }
}
