/*
 * Models the Tw operator, which sets the word spacing, as a TreeNode with no operand children;
 * operands read from a content stream are added by readFrom.
 */
package app.lib.core.pdf.content.stream.operators.textstate;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * {@code Tw} -- sets the word spacing.
 */
public class SetWordSpacing extends TreeNode {

    public SetWordSpacing() {
        super(PdfOperators.wordSpacing, false);
    }
}
