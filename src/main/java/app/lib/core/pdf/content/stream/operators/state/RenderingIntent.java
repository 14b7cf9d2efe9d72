/*
 * Models the ri operator, which sets the colour rendering intent, as a TreeNode with no operand
 * children; operands read from a content stream are added by readFrom.
 */
package app.lib.core.pdf.content.stream.operators.state;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * {@code ri} -- sets the colour rendering intent.
 */
public class RenderingIntent extends TreeNode {

    public RenderingIntent() {
        super(PdfOperators.renderingIntent, false);
    }
}
