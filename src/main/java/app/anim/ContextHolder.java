/*
 * Element subtype holding one TreeNode reference, read and written without checks.
 */
package app.anim;

public final class ContextHolder extends Element {
    private TreeNode node;

    public final TreeNode getNode() {
        return this.node;
    }

    public final void setNode(TreeNode node) {
        this.node = node;
    }
}
