/*
 * Plain node carrying a value, a weight, one parent link and one child link; the setters only
 * store references, so the caller must keep a parent's child link and the child's parent link in
 * agreement.
 */
package image.jpeg2000;

class TreeNode {
    private long value;
    private long weight;
    private TreeNode parent;
    /**
     * A single reference, so a node links to at most one child.
     */
    private TreeNode child;

    public TreeNode() {
    }

    public final void setParent(TreeNode newParent) {
        parent = newParent;
    }

    public final long getValue() {
        return value;
    }

    public final void setValue(long newValue) {
        value = newValue;
    }

    public final void setWeight(long newWeight) {
        weight = newWeight;
    }

    public final long getWeight() {
        return weight;
    }

    public final TreeNode getChild() {
        return child;
    }

    public final TreeNode getParent() {
        return parent;
    }

    public final void setChild(TreeNode newChild) {
        child = newChild;
    }
}
