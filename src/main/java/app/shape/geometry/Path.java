/*
 * Builds a tree node for the curveToV operator; the four-argument constructor appends x2, y2, x3,
 * y3 as real-valued named operands.
 */
package app.shape.geometry;

import pdf.factory.PdfObjectFactory;
import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * Path — operator node for {@code PdfOperators.curveToV}.
 */
public class Path extends TreeNode {

    public Path() {
        super(PdfOperators.curveToV, false);
    }

    public Path(double x2, double y2, double x3, double y3) {
        this();
        // No x1/y1 child is added because for the PDF v operator the first control point is the
        // current point; only the second control point and end point are stored.
        addChild(new app.pdf.operators.content.PdfValue("x2", PdfObjectFactory.createNumber(x2)));
        addChild(new app.pdf.operators.content.PdfValue("y2", PdfObjectFactory.createNumber(y2)));
        addChild(new app.pdf.operators.content.PdfValue("x3", PdfObjectFactory.createNumber(x3)));
        addChild(new app.pdf.operators.content.PdfValue("y3", PdfObjectFactory.createNumber(y3)));
    }
}
