/*
 * Models the TD operator as a TreeNode with x and y PdfValue children, which the javadoc calls tx
 * and ty.
 */
package app.pdf.operators.text;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.PdfValue;
import app.pdf.operators.content.TreeNode;
import pdf.factory.PdfObjectFactory;

/**
 * {@code TD} -- move text position and set leading
 *
 * <p>Equivalent to the following:
 * <pre>
 *     -ty TL      (1)
 *     tx ty Td    (2)
 * </pre>
 */
public class MoveTextSetLeading  extends TreeNode {

    public MoveTextSetLeading() {
        super(PdfOperators.nextLineSetLeading,false);
    }

    public MoveTextSetLeading(double x, double y) {
        this();
        // No separate leading child is added; by the equivalence above the leading follows from y,
        // so y -14 means leading 14.
        addChild(new PdfValue("x", PdfObjectFactory.createNumber(x)));
        addChild(new PdfValue("y",PdfObjectFactory.createNumber(y)));
    }
}
