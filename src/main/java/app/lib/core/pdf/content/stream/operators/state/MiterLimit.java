/*
 * Models the M operator, which sets the miter limit, as a TreeNode with no operand children;
 * operands read from a content stream are added by readFrom.
 */
package app.lib.core.pdf.content.stream.operators.state;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * {@code M} -- sets the miter limit.
 */
public class MiterLimit extends TreeNode {

    public MiterLimit() {
        super(PdfOperators.miterLimit, false);
    }
}
