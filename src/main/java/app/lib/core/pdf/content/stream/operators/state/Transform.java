/*
 * Models the cm operator, which concatenates the matrix a b c d e f to the current transformation
 * matrix, as a TreeNode; the operand constructor adds a, b, c, d, e and f as named children in
 * operand order.
 */
package app.lib.core.pdf.content.stream.operators.state;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.PdfValue;
import app.pdf.operators.content.TreeNode;
import pdf.factory.PdfObjectFactory;

/**
 * {@code cm} -- concatenates the matrix a b c d e f to the current transformation matrix.
 */
public class Transform extends TreeNode {

    public Transform() {
        super(PdfOperators.concatMatrix, false);
    }

    public Transform(double a, double b, double c, double d, double e, double f) {
        this();
        addChild(new PdfValue("a", PdfObjectFactory.createNumber(a)));
        addChild(new PdfValue("b", PdfObjectFactory.createNumber(b)));
        addChild(new PdfValue("c", PdfObjectFactory.createNumber(c)));
        addChild(new PdfValue("d", PdfObjectFactory.createNumber(d)));
        addChild(new PdfValue("e", PdfObjectFactory.createNumber(e)));
        addChild(new PdfValue("f", PdfObjectFactory.createNumber(f)));
    }
}
