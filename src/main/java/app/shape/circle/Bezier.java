/*
 * Builds a content tree node bound to the beginCompat operator, passing false to TreeNode and
 * attaching no operands.
 */
package app.shape.circle;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * Bezier — operator node for {@code PdfOperators.beginCompat}.
 */
public class Bezier extends TreeNode {

    /**
     * Constructs a new Bezier node.
     */
    public Bezier() {
        super(PdfOperators.beginCompat, false);
    }
}
