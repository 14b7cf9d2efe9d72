/*
 * Root node type storing a width and an index, with size() from Measurable reporting the index
 * rather than the width.
 */
package app.node;

import app.imaging.Measurable;
import app.render.emf.Duplicable;

public class TableDirectory extends Duplicable implements Measurable {
    private int width;
    private int index;

    /**
     * Leaves width and index at zero.
     */
    public TableDirectory() { }

    public TableDirectory(final int width) {
        this.width = width;
    }

    /**
     * Copies only width and index; fields added by subclasses are not touched here.
     */
    public TableDirectory(final TableDirectory other) {
        this.index = other.index;
        this.width = other.width;
    }

    @Override
    public int size() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }
}
