/*
 * Models the BI operator, which begins an inline image object, as a TreeNode with no operand
 * children. The image parameters that follow it belong to the ID command (InlineImage).
 */
package app.lib.core.pdf.content.stream.operators.marked;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * {@code BI} -- begins an inline image object.
 */
public class BeginInlineImage extends TreeNode {

    public BeginInlineImage() {
        super(PdfOperators.beginInlineImage, false);
    }
}
