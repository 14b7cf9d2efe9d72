/*
 * Models the J operator, which sets the line cap style, as a TreeNode with no operand children;
 * operands read from a content stream are added by readFrom.
 */
package app.lib.core.pdf.content.stream.operators.state;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * {@code J} -- sets the line cap style.
 */
public class LineCap extends TreeNode {

    public LineCap() {
        super(PdfOperators.lineCap, false);
    }
}
