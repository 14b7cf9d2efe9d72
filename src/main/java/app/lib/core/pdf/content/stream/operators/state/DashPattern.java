/*
 * Models the d operator, which sets the dash array and dash phase, as a TreeNode whose operands
 * are the dash array and the dash phase.
 */
package app.lib.core.pdf.content.stream.operators.state;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.PdfValue;
import app.pdf.operators.content.TreeNode;
import pdf.factory.PdfObjectFactory;

import java.nio.charset.StandardCharsets;

/**
 * {@code d} -- sets the dash array and dash phase.
 */
public class DashPattern extends TreeNode {

    public DashPattern() {
        super(PdfOperators.dashPattern, false);
    }

    public DashPattern(int[] dashArray, int phase) {
        this();
        // Operands in the order of the d operator: the dash array, written as a PDF array of its
        // lengths such as [3 2], then the phase.
        StringBuilder array = new StringBuilder("[");
        for (int i = 0; i < dashArray.length; i++) {
            if (i > 0) {
                array.append(' ');
            }
            array.append(dashArray[i]);
        }
        array.append(']');
        addChild(new PdfValue("dashArray", array.toString().getBytes(StandardCharsets.US_ASCII)));
        addChild(new PdfValue("phase", PdfObjectFactory.createNumber(phase)));
    }
}
