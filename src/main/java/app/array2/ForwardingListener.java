/*
 * Adapts an ObjectArray to the Swapper callback: every swap request goes, with both indices
 * unchanged, to ObjectArray.swapElements on the bound array.
 */
package app.array2;

/**
 * Listener that forwards swap operations to the owning ObjectArray.
 *
 */
final class ForwardingListener implements ObjectArray.Swapper {

    /** The array that swaps will be forwarded to. */
    private ObjectArray target;

    /** Creates a new listener bound to the specified array. */
    ForwardingListener(ObjectArray target) {
        this.target = target;
    }

    @Override
    public final void swap(int leftIndex, int rightIndex) {
        ObjectArray.swapElements(target, leftIndex, rightIndex);
    }
}
