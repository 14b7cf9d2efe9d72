/*
 * Models the gs operator, which applies the ExtGState resource with the given name, as a TreeNode;
 * the operand constructor adds name as named children in operand order.
 */
package app.lib.core.pdf.content.stream.operators.state;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.PdfValue;
import app.pdf.operators.content.TreeNode;
import pdf.factory.PdfObjectFactory;

/**
 * {@code gs} -- applies the ExtGState resource with the given name.
 */
public class GraphicsStateRef extends TreeNode {

    public GraphicsStateRef() {
        super(PdfOperators.graphicsState, false);
    }

    public GraphicsStateRef(String name) {
        this();
        addChild(new PdfValue("name", PdfObjectFactory.createName(name)));
    }
}
