/*
 * Models the q operator, which saves the current graphics state on the graphics state stack, as a
 * TreeNode with no operand children; operands read from a content stream are added by readFrom.
 */
package app.lib.core.pdf.content.stream.operators.state;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * {@code q} -- saves the current graphics state on the graphics state stack.
 */
public class SaveState extends TreeNode {

    public SaveState() {
        super(PdfOperators.saveState, false);
    }
}
