/*
 * Models the BI operator, which begins an inline image object, as a TreeNode with no operand
 * children; operands read from a content stream are added by readFrom.
 */
package app.lib.core.pdf.content.stream.operators.marked;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * {@code BI} -- begins an inline image object.
 */
public class InlineImage extends TreeNode {

    public InlineImage() {
        super(PdfOperators.beginInlineImage, false);
    }
}
