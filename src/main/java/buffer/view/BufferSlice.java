/*
 * Base view that pairs a data object with a token from HandleRegistry and an offset, and converts
 * that pair to and from a single long. wrap and wrapAt register the data to get a token, then let
 * ViewFactory pick the subclass. unpack reverses pack by looking the token up again, so it only
 * recovers data that is still registered and not yet collected. After release drops the registry
 * entry, unpacking the same long yields an EmptyView.
 */
package buffer.view;

/**
 * Represents view to a <b>Data</b>. This class provides useful methods for working with <b>Data</b>, such as:
 * <ul>
 * <li>Pack/unpack <b>Offset</b> + <b>Data</b> to <b>Packed</b> representation via
 * {@link #unpack(long)}/{@link #pack(int, int)}</li>
 * <li>Simply wrap <b>Data</b> via {@link #wrap(Object)}/
 * {@link #wrapAt(Object, int)}</li>
 * <li>Get empty/null wrapper {@link #NULL_VIEW}</li>
 * <li>Provides fast comparison to specified <b>Offset</b> + <b>Data</b></li>
 * </ul>
 */
public abstract class BufferSlice {

    /**
     * Built from null, so it gets token 0 and offset 0 and is an EmptyView.
     */
    public static final BufferSlice NULL_VIEW = wrap(null);

    /**
     * Wraps <b>Data</b> at offset <b>0</b>.
     *
     * @param data
     *            Data
     * @return Wrapped data
     */
    public static BufferSlice wrap(Object data) {
        return wrapAt(data, 0);
    }

    /**
     * Builds new <b>Packed</b> representation of <b>View</b> address.
     *
     * @param token
     *            Token
     * @param offset
     *            Offset
     * @return View struct
     */
    public static long pack(int token, int offset) {
        // The token fills the high 32 bits and the offset the low 32; for example pack(3, 5) gives
        // 0x0000000300000005, which unpack splits back into 3 and 5.
        return offset | (long) token << 32;
    }

    /**
     * Converts <b>Packed</b> representation to <b>View</b>.
     *
     * @return Unpacked view
     */
    public static BufferSlice unpack(long packed) {
        // For an unknown, released or collected token, lookup returns null, so the factory returns
        // an EmptyView with the same token and offset.
        int key = (int) (packed >> 32);
        Object data = HandleRegistry.lookup(key);
        int offset = (int) (packed);
        return ViewFactory.create(data, key, offset);
    }

    /**
     * Binds <b>Data</b> to specified token and offset.
     *
     * @param data
     *            Data
     * @param token
     *            Token
     * @param offset
     *            Offset
     */
    protected BufferSlice(Object data, int token, int offset) {
        this.data = data;
        this.token = token;
        this.offset = offset;
    }

    /**
     * Binds <b>Data</b> to specified offset.
     *
     * @param data
     *            Data
     * @param offset
     *            Offset
     * @return View to data
     */
    public static BufferSlice wrapAt(Object data, int offset) {
        // Null data skips registration and uses token 0; otherwise every call registers the object
        // anew, so wrapping the same object twice gives two different tokens.
        return ViewFactory.create(data, data == null ? 0 : HandleRegistry.register(data), offset);
    }

    private final int token;
    private final int offset;
    private Object data;

    public int getHandle() {
        return token;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Returns <b>Offset - Data</b> packed representation.
     *
     * @return Struct
     */
    public long toPacked() {
        return pack(getHandle(), getOffset());
    }

    /**
     * <b>Data</b> object.
     *
     * @return Data object
     */
    public Object getData() {
        return data;
    }

    /**
     * Unregisters view.
     */
    public void release() {
        HandleRegistry.unregister(token);
    }

    @Override
    public int hashCode() {
        return 31 * offset + System.identityHashCode(data);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        BufferSlice other = (BufferSlice) obj;
        // Equality compares the offset and the identity of the data, not the token.
        return offset == other.offset && (data == null ? other.data == null : data == other.data);
    }
}
