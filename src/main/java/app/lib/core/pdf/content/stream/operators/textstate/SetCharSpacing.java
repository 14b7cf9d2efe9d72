/*
 * Models the Tc operator, which sets the character spacing, as a TreeNode with no operand
 * children; operands read from a content stream are added by readFrom.
 */
package app.lib.core.pdf.content.stream.operators.textstate;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * {@code Tc} -- sets the character spacing.
 */
public class SetCharSpacing extends TreeNode {

    public SetCharSpacing() {
        super(PdfOperators.charSpacing, false);
    }
}
