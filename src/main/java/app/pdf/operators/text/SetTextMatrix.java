/*
 * Models the Tm operator as a TreeNode whose six operands are PdfValue children named a through f.
 */
package app.pdf.operators.text;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.PdfValue;
import app.pdf.operators.content.TreeNode;
import pdf.factory.PdfObjectFactory;

/**
 * {@code Tm} -- set the text matrix and the text line matrix to the given matrix
 * {@code [a b c d e f]}.
 *
 * <p>Both the text matrix ({@code Tm}) and text line matrix ({@code Tlm}) are
 * set to the same value.  The line leading ({@code TL}) parameter is not
 * affected.
 *
 * <p>Common rotation by angle {@code α} (degrees counter-clockwise from
 * horizontal):
 * {@code cos(α)  sin(α)  -sin(α)  cos(α)  e  f}.
 *
 * <ul>
 *   <li>{@code a b c d e f} (operands 0-5): the six elements of the text
 *       matrix [a b c d e f]
 * </ul>
 */
public class SetTextMatrix extends TreeNode {

    /**
     * Builds the node without operands; the six-argument constructor calls it first.
     */
    public SetTextMatrix() {
        super(PdfOperators.textMatrix,false);
    }

    public SetTextMatrix(double a, double b, double c, double d, double e, double f) {
        this();
        // Children are appended in matrix order a to f; for a 90 degree rotation at (100, 200) the
        // formula above gives a 0, b 1, c -1, d 0, e 100, f 200.
        addChild(new PdfValue("a", PdfObjectFactory.createNumber(a)));
        addChild(new PdfValue("b",PdfObjectFactory.createNumber(b)));
        addChild(new PdfValue("c",PdfObjectFactory.createNumber(c)));
        addChild(new PdfValue("d",PdfObjectFactory.createNumber(d)));
        addChild(new PdfValue("e",PdfObjectFactory.createNumber(e)));
        addChild(new PdfValue("f",PdfObjectFactory.createNumber(f)));
    }
}
