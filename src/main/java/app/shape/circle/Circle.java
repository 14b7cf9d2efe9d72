/*
 * Builds a content tree node bound to the endCompat operator, passing false to TreeNode and
 * attaching no operands.
 */
package app.shape.circle;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * Circle — operator node for {@code PdfOperators.endCompat}.
 */
public class Circle extends TreeNode {

    /**
     * Constructs a new Circle node.
     */
    public Circle() {
        super(PdfOperators.endCompat, false);
    }
}
