/*
 * Builds a content tree node bound to the beginText operator, passing false to TreeNode and
 * attaching no operands.
 */
package app.shape.plain;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * Diamond — operator node for {@code PdfOperators.beginText}.
 */
public class Diamond extends TreeNode {

    /**
     * Constructs a new Diamond node.
     */
    public Diamond() {
        super(PdfOperators.beginText, false);
    }
}
