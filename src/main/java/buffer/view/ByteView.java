/*
 * Typed view over a byte array at a given token and offset, reporting one byte per element.
 */
package buffer.view;

/**
 * Represents a typed byte-array slice.
 */
final class ByteView extends ArrayView {

    public ByteView(byte[] array, int token, int offset) {
        super(array, token, offset);
    }

    @Override
    public final int elementSize() {
        return 1;
    }
}
