/*
 * Builds a content tree node bound to the endText operator; it passes false to TreeNode and adds
 * no children.
 */
package app.shape.plain;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * Arc — operator node for {@code PdfOperators.endText}.
 */
public class Arc extends TreeNode {

    /**
     * Constructs a new Arc node.
     */
    public Arc() {
        super(PdfOperators.endText, false);
    }
}
