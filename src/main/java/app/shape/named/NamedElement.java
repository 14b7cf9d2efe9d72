/*
 * Builds a tree node for the drawXObject operator, which can carry a single operand named "Name"
 * whose value is produced by PdfObjectFactory.createName.
 */
package app.shape.named;

import pdf.factory.PdfObjectFactory;
import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * NamedElement — operator node for {@code PdfOperators.drawXObject}
 * carrying a single "Name" operand.
 */
public class NamedElement extends TreeNode {

    public NamedElement() {
        super(PdfOperators.drawXObject, false);
    }

    public NamedElement(String name) {
        // Chaining to the no-argument constructor binds the operator first, so this constructor
        // only appends the one Name child and every instance built here holds exactly one operand.
        this();
        addChild(new app.pdf.operators.content.PdfValue(
                "Name",
                PdfObjectFactory.createName(name)
        ));
    }
}
