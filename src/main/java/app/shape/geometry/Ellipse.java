/*
 * Builds a content tree node bound to the closePath operator, passing false to TreeNode and
 * attaching no operands.
 */
package app.shape.geometry;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * Ellipse — operator node for {@code PdfOperators.closePath}.
 */
public class Ellipse extends TreeNode {

    /**
     * Constructs a new Ellipse node.
     */
    public Ellipse() {
        super(PdfOperators.closePath, false);
    }
}
