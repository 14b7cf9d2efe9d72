/*
 * Builds a tree node for the lineTo operator; the two-argument constructor appends the line's end
 * coordinates as real-valued named operands.
 */
package app.shape.geometry;

import pdf.factory.PdfObjectFactory;
import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * Vertex — operator node for {@code PdfOperators.lineTo}.
 */
public class Vertex extends TreeNode {

    /**
     * Constructs a new Vertex node.
     */
    public Vertex() {
        super(PdfOperators.lineTo, false);
    }

    public Vertex(double x, double y) {
        this();
        // The x child is appended before y, matching the PDF l operand order.
        addChild(new app.pdf.operators.content.PdfValue("x", PdfObjectFactory.createNumber(x)));
        addChild(new app.pdf.operators.content.PdfValue("y", PdfObjectFactory.createNumber(y)));
    }
}
