/*
 * Builds a content tree node bound to the type3GlyphBitmap operator, passing false to TreeNode and
 * attaching no operands.
 */
package app.shape.label;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * Label — operator node for {@code PdfOperators.type3GlyphBitmap}.
 */
public class Label extends TreeNode {

    /**
     * Constructs a new Label node.
     */
    public Label() {
        super(PdfOperators.type3GlyphBitmap, false);
    }
}
