/*
 * Models the EMC operator, which ends the marked-content sequence begun by BMC or BDC, as a
 * TreeNode with no operand children; operands read from a content stream are added by readFrom.
 */
package app.lib.core.pdf.content.stream.operators.marked;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * {@code EMC} -- ends the marked-content sequence begun by BMC or BDC.
 */
public class EndMarkedContent extends TreeNode {

    public EndMarkedContent() {
        super(PdfOperators.endMarkedContent, false);
    }
}
