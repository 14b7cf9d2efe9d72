/*
 * Builds a tree node for the curveTo operator; the six-argument constructor wraps each coordinate
 * with PdfObjectFactory.createNumber and appends it as a named operand child.
 */
package app.shape.geometry;

import pdf.factory.PdfObjectFactory;
import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * Curve — operator node for {@code PdfOperators.curveTo}.
 */
public class Curve extends TreeNode {

    public Curve() {
        super(PdfOperators.curveTo, false);
    }

    public Curve(double x1, double y1, double x2, double y2, double x3, double y3) {
        this();
        // Children are appended in the PDF c operand order: first control point (x1, y1), then
        // second control point (x2, y2), then end point (x3, y3), so swapping these lines changes
        // the curve.
        addChild(new app.pdf.operators.content.PdfValue("x1", PdfObjectFactory.createNumber(x1)));
        addChild(new app.pdf.operators.content.PdfValue("y1", PdfObjectFactory.createNumber(y1)));
        addChild(new app.pdf.operators.content.PdfValue("x2", PdfObjectFactory.createNumber(x2)));
        addChild(new app.pdf.operators.content.PdfValue("y2", PdfObjectFactory.createNumber(y2)));
        addChild(new app.pdf.operators.content.PdfValue("x3", PdfObjectFactory.createNumber(x3)));
        addChild(new app.pdf.operators.content.PdfValue("y3", PdfObjectFactory.createNumber(y3)));
    }
}
