/*
 * Models the i operator, which sets the flatness tolerance, as a TreeNode with no operand
 * children; operands read from a content stream are added by readFrom.
 */
package app.lib.core.pdf.content.stream.operators.state;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * {@code i} -- sets the flatness tolerance.
 */
public class Flatness extends TreeNode {

    public Flatness() {
        super(PdfOperators.flatness, false);
    }
}
