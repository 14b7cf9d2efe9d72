/*
 * Builds a content tree node bound to the iconKind operator; it passes false to TreeNode and adds
 * no children.
 */
package app.shape.label;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * Icon — operator node for {@code PdfOperators.iconKind}.
 */
public class Icon extends TreeNode {

    /**
     * Constructs a new Icon node.
     */
    public Icon() {
        super(PdfOperators.iconKind, false);
    }
}
