/*
 * Pairs two paths with a count and a weight that are fixed at construction. It also carries an
 * index and an offset that callers assign later and that stay 0 until set.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import image.png.util.Registered;

@Registered
public class PathPair {
    private int index;

    private float offset;

    private Path first;

    private Path second;

    private int count;

    private float weight;

    /**
     * first and second are stored as given, with no null check and no copy.
     */
    public PathPair(Path first, Path second, int count, float weight) {
        super();
        this.first = first;
        this.second = second;
        this.count = count;
        this.weight = weight;
    }

    public final int getIndex() {
        return index;
    }

    public final Path getFirst() {
        return first;
    }

    public final Path getSecond() {
        return second;
    }

    public final float getWeight() {
        return weight;
    }

    public final int getCount() {
        return count;
    }

    public final void setOffset(float value) {
        offset = value;
    }

    public final void setIndex(int value) {
        index = value;
    }

    public final float getOffset() {
        return offset;
    }
}
