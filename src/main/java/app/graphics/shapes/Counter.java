package app.graphics.shapes;

/**
 * Stores one integer count next to the source Entity's state, with no bounds check.
 */
public final class Counter extends ShapeElementBase {
    private int count;

    public Counter(Entity source) {
        super(source);
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final int getCount() {
        return this.count;
    }
}
