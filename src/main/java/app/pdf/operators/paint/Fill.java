/*
 * Models the F operator by reusing FillBase and changing only the operator string.
 */
package app.pdf.operators.paint;

import app.pdf.operators.PdfOperators;

/**
 * F -- fill the current path using the non-zero winding number rule.
 *
 * <p>Behaviour of {@code F} is identical to {@code f} ({@link FillBase}).
 * A point is considered inside the path if a ray drawn from that point to infinity
 * crosses the path-boundary segments a net non-zero number of times.
 * This differs from the <em>even-odd rule</em> ({@link FillEvenOdd}, operator {@code f*}).
 *
 * <p>No operands are required.
 */
public class Fill extends FillBase {

    public Fill() {
        // Calls the protected FillBase constructor with the F string; the public FillBase
        // constructor would give f instead.
        super(PdfOperators.fillLegacy);
    }
}
