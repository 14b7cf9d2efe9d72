package buffer.view;

/**
 * Represents a typed integer-array slice.
 */
final class IntView extends ArrayView {

    public IntView(int[] array, int token, int offset) {
        super(array, token, offset);
    }

    @Override
    public final int elementSize() {
        return 4;
    }
}
