/*
 * Adapts a SystemArray to SystemArray.IndexSwapper by forwarding each swap call unchanged to the
 * wrapped array.
 */
package app.arrays;

final class ListenerAdapter implements SystemArray.IndexSwapper {
    private SystemArray target;

    ListenerAdapter(SystemArray target) {
        this.target = target;
    }

    @Override
    public final void swap(int index1, int index2) {
        this.target.swap(index1, index2);
    }
}
