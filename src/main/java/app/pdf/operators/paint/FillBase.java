/*
 * Node for the f fill operator; the protected constructor lets Fill reuse it with F.
 */
package app.pdf.operators.paint;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

public class FillBase extends TreeNode {

    public FillBase() {
        super(PdfOperators.fill,false);
    }

    protected FillBase(String fillLegacy) {
        super(fillLegacy,false);
    }
}
