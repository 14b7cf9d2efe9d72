/*
 * Models the TL operator, which sets the text leading, as a TreeNode with no operand children;
 * operands read from a content stream are added by readFrom.
 */
package app.lib.core.pdf.content.stream.operators.textstate;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * {@code TL} -- sets the text leading.
 */
public class SetLeading extends TreeNode {

    public SetLeading() {
        super(PdfOperators.textLeading, false);
    }
}
