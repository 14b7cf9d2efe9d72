/*
 * Models the s operator as an operand-free TreeNode whose only content is the operator string from
 * PdfOperators.
 */
package app.pdf.operators.paint;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * s -- close and stroke the current path.
 *
 * <p>The {@code s} operator performs the same work as {@code h} followed immediately
 * by {@link Stroke2}: it connects the last point to the first with a straight
 * line and then draws the stroked outline.
 *
 * <p>All stroke parameters from the current graphics state apply: line width, dash pattern
 * ({@code d}), line cap ({@code J}), join style ({@code j}), miter limit ({@code M}),
 * and the current stroke colour.
 *
 * <p>No operands are required.
 */
public class CloseStroke extends TreeNode {

    /**
     * Passes PdfOperators.closeStroke, the lowercase s string, not stroke, the uppercase S string
     * used by Stroke2; the two differ only in case.
     */
    public CloseStroke() {
        super(PdfOperators.closeStroke, false);
    }
}
