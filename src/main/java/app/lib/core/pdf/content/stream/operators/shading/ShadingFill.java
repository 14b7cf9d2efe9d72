/*
 * Models the sh operator, which paints the shape and colour shading of the named shading resource,
 * as a TreeNode with no operand children; operands read from a content stream are added by
 * readFrom.
 */
package app.lib.core.pdf.content.stream.operators.shading;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * {@code sh} -- paints the shape and colour shading of the named shading resource.
 */
public class ShadingFill extends TreeNode {

    public ShadingFill() {
        super(PdfOperators.shadeFill, false);
    }
}
