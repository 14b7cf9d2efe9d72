/*
 * View for absent or invalid data, bound to one shared placeholder object.
 */
package buffer.view;

/**
 * Used for nulled data.
 */
final class EmptyView extends BufferSlice {
    private static final Object EMPTY = new Object();

    public EmptyView(int token, int offset) {
        super(EMPTY, token, offset);
    }
}
