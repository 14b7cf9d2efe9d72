/*
 * Mutable holder of four int edges, each starting at 0 and set on its own. No setter keeps left at
 * most right or top at most bottom.
 */
package app.net.layout;

public class Rect2 {
    private int left;
    private int top;
    private int right;
    private int bottom;

    public int getRight() {
        return this.right;
    }

    public int getTop() {
        return this.top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getLeft() {
        return this.left;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public int getBottom() {
        return this.bottom;
    }

    public void setLeft(int left) {
        this.left = left;
    }
}
