/*
 * Models the ID operator, which begins the data of an inline image, as a TreeNode with no operand
 * children; operands read from a content stream are added by readFrom.
 */
package app.lib.core.pdf.content.stream.operators.marked;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * {@code ID} -- begins the data of an inline image.
 */
public class InlineImageData extends TreeNode {

    public InlineImageData() {
        super(PdfOperators.beginInlineData, false);
    }
}
