/*
 * Minimal indexed record that stores only an index and always reports kind 11.
 */
package app.codec.region;

final class SimpleRecord implements Indexed {
    private int value;

    @Override
    public final void setIndex(int index) {
        this.value = index;
    }

    @Override
    public final int getKind() {
        return 11;
    }

    @Override
    public final int getIndex() {
        return this.value;
    }
}
