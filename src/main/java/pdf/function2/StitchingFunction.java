/*
 * Checks at construction that a stitching function's one-dimensional Domain and its Bounds array
 * are ordered, throwing OutOfRangeException otherwise; Bounds are parsed lazily and cached.
 */
package pdf.function2;

import app.arrays.OutOfRangeException;
import app.codec.number.ArrayNode;
import app.codec.number.PdfObject;
import app.codec.number.PdfStringModel;

/**
 * This function defines stitching of subfunctions
 */
public final class StitchingFunction extends FunctionBase {


    private double[] bounds;

    public StitchingFunction(PdfStringModel model) {
        super(model);
        if (super.getDomain().length != 2)
            throw new OutOfRangeException("Domain shall be of size 2 (that is, m\ufffd=\ufffd1), and Domain0 shall be strictly less than Domain1 unless k\ufffd=\ufffd1.");

        // k is the number of subfunctions; with a single subfunction no Bounds checks run.
        int k = model.asDictionary().getValueOf("Functions").toArray().getCount();
        double domainInit = super.getDomain()[0];
        double domainEnd = super.getDomain()[1];
        if (k > 1) {
            double bounds = this.getBounds()[0];
            if (domainInit > bounds)
                throw new OutOfRangeException("Should be: Domain0 < Bounds0 < Bounds1\ufffdBoundsk-2 < Domain1");
            domainInit = bounds;
            // Each later bound is compared with the previous one, and after the loop domainInit holds
            // the last bound read, which must lie below Domain1.
            for (int c = 1; c < this.getBounds().length; c++) {
                domainInit = this.getBounds()[c];
                if (bounds >= domainInit)
                    throw new OutOfRangeException("Should be: Domain0 < Bounds0 < Bounds1\ufffdBoundsk-2 < Domain1");
                bounds = domainInit;
            }
            // Example: Domain [0 1] and Bounds [0.3 0.6] pass; with a single bound the loop does
            // not run, so that bound itself is compared with Domain1.
            if (domainInit >= domainEnd)
                throw new OutOfRangeException("Should be: Domain0 < Bounds0 < Bounds1\ufffdBoundsk-2 < Domain1");
        }
    }

    private double[] getBounds() {
        if (bounds == null && getDictionary().hasEntry("Bounds")) {
            ArrayNode array = getDictionary().getValueOf("Bounds").toArray();
            bounds = new double[array.getCount()];
            int i = 0;
            for (PdfObject object : (Iterable<PdfObject>) array)
                bounds[i++] = object.asNumber().doubleValue();
        }
        return bounds;
    }
}
