/*
 * Models the b operator as a TreeNode that holds only its operator string; the close, fill and
 * stroke steps are not carried out here but are stood for by that single string.
 */
package app.pdf.operators.paint;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * b -- close, fill (non-zero), and stroke the current path; equivalent to
 * {@code h B}.
 *
 * <p>The {@code b} operator combines three actions into a single painting step:
 * it closes the path (by appending a straight line segment from the current
 * subpath's last point to its first, just as {@code h} does), fills the enclosed
 * region using the <em>non-zero winding number rule</em>, and then strokes
 * the closed boundary using the current stroke parameters.
 *
 * <p>The non-zero winding rule determines whether a given point is inside or
 * outside the path: a point is inside if a ray cast in any direction from that
 * point to infinity crosses a net non-zero number of path segments, counting
 * crossings in one direction as positive and the other as negative.
 *
 * <p>No operands are required.
 */
public class CloseFillStroke extends TreeNode {

    /**
     * Constructs a {@code CloseFillStroke} node with no operands.
     * The {@code b} operator takes no parameters from the content stream.
     */
    public CloseFillStroke() {
        // Lowercase b is closeFillStroke, while uppercase B is fillStroke, used by FillStroke;
        // swapping the constants would turn a closing operator into a non-closing one.
        super(PdfOperators.closeFillStroke, false);
    }
}
