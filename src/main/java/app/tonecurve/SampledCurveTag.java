/*
 * CurveSetBase variant that accepts a different type signature and sets useSizeA to false when
 * built.
 */
package app.tonecurve;

import chunk.DecodeException;

final class SampledCurveTag extends CurveSetBase {

    public SampledCurveTag() {
        useSizeA = false;
    }

    @Override
    protected final void checkCurveSetTag() {
        if (typeTag != 1832993312)
            throw new DecodeException();
    }

}
