/*
 * Typed view over a long array at a given token and offset, reporting eight bytes per element.
 */
package buffer.view;

/**
 * Represents a typed long-array slice.
 */
final class LongView extends ArrayView {

    public LongView(long[] array, int token, int offset) {
        super(array, token, offset);
    }

    @Override
    public final int elementSize() {
        return 8;
    }
}
