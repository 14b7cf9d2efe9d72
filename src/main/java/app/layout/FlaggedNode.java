/*
 * Marker wrapping a Bounds given at construction, exposing it alongside a per-instance flag and a
 * static flag shared by all instances.
 */
package app.layout;

public final class FlaggedNode extends Marker {


    private static boolean globalFlag;
    private boolean flagged;
    private Bounds wrapped;
    private boolean checked = false;

    public FlaggedNode(Bounds n) {
        this.wrapped = n;
    }

    public static boolean isGlobalFlag() {
        return globalFlag;
    }

    public final boolean isFlagged() {
        return flagged;
    }

    public final Bounds getWrapped() {
        return this.wrapped;
    }
}
