/*
 * Typed view over a short array at a given token and offset, reporting two bytes per element.
 */
package buffer.view;

/**
 * Represents a typed short-array slice.
 */
final class ShortView extends ArrayView {

    public ShortView(short[] array, int token, int offset) {
        super(array, token, offset);
    }

    @Override
    public final int elementSize() {
        return 2;
    }
}
