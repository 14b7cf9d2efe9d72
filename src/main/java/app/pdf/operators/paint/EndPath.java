/*
 * Models the n operator as an operand-free TreeNode, the node that follows a ClipNonZero or
 * ClipEvenOdd node in a W n or W* n sequence.
 */
package app.pdf.operators.paint;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * n -- end path without filling or stroking (used for clipping).
 *
 * <p>The {@code n} operator ends the current path object without painting any
 * visible mark.  Its primary purpose is to end the path after a clipping
 * operator ({@code W} or {@code W*}), leaving only the updated clip in the graphics
 * state:
 * <pre>
 *   ... path construction ...
 *   W n       % clip using non-zero rule, end path without painting
 * </pre>
 *
 * <p>No operands are required.
 */
public class EndPath extends TreeNode {

    /**
     * Takes no arguments, since n has no operands.
     */
    public EndPath() {
        super(PdfOperators.endPath,false);
    }
}
