/*
 * Element subtype holding an int type with two float values. None of the setters checks a range or
 * relates the floats to the type, so any combination can be stored.
 */
package app.anim;

public final class ColorData extends Element {
    private int type;
    private float first;
    private float second;

    public final float getSecond() {
        return this.second;
    }

    public final float getFirst() {
        return this.first;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setFirst(float first) {
        this.first = first;
    }

    public final int getType() {
        return this.type;
    }

    public final void setSecond(float second) {
        this.second = second;
    }
}
