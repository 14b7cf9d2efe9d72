/*
 * Element subtype holding one TreeNode reference, read and written without checks.
 */
package app.anim;

public final class ObjectHolder extends Element {
    private TreeNode target;

    public final TreeNode getTarget() {
        return this.target;
    }

    public final void setTarget(TreeNode target) {
        this.target = target;
    }
}
