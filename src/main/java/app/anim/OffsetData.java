/*
 * Leaf subtype whose x and y can be written but never read back.
 */
package app.anim;

public final class OffsetData extends Leaf {
    private int y;
    private int x;

    public final void setY(int y) {
        this.y = y;
    }

    public final void setX(int x) {
        this.x = x;
    }
}
