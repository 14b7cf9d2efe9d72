/*
 * Models the EI operator, which ends an inline image object, as a TreeNode with no operand
 * children; operands read from a content stream are added by readFrom.
 */
package app.lib.core.pdf.content.stream.operators.marked;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * {@code EI} -- ends an inline image object.
 */
public class EndInlineImage extends TreeNode {

    public EndInlineImage() {
        super(PdfOperators.endInlineImage, false);
    }
}
