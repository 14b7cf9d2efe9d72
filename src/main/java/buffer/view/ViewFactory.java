/*
 * Chooses the concrete view from the runtime type of data. Null data or a negative token or offset
 * gives an EmptyView, the four primitive array types map to their typed views, and anything else
 * becomes an ObjectView. Because those cases are caught first, the ObjectView checks never fire on
 * this path.
 */
package buffer.view;

/**
 * Builds {@link BufferSlice} matching the type of data.
 */
final class ViewFactory {
    public static BufferSlice create(Object data, int token, int offset) {
        if (data == null || token < 0 || offset < 0) {
            return (new EmptyView(token, offset));
        } else if (data instanceof byte[]) {
            return (new ByteView((byte[]) data, token, offset));
        } else if (data instanceof short[]) {
            return (new ShortView((short[]) data, token, offset));
        } else if (data instanceof int[]) {
            return (new IntView((int[]) data, token, offset));
        } else if (data instanceof long[]) {
            return (new LongView((long[]) data, token, offset));
        } else {
            return (new ObjectView<Object>(data, token, offset));

        }
    }
}
