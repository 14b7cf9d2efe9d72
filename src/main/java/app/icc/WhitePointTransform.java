/*
 * Turns one lightness channel into three channels scaled by a stored white point when running
 * forward, and back into one lightness value in reverse. initialize must run first. It picks a
 * curve by direction, drops a segmented one, normalizes the white point and, for a Lab profile,
 * passes it with the profile white point to LabMath.blue.
 */
package app.icc;

import app.tonecurve.CurveFunction;
import icc.transform.LabMath;

final class WhitePointTransform extends IccTransform {

    private float[] whitePoint2 = { 0.9642F, 1.0F, 0.8249F };

    private CurveFunction curve = null;

    @Override
     public final void initialize() {
     super.initialize();
     
     // 1800688195 is the 'kTRC' tag signature
     this.curve = isForward() ? getCurve(1800688195) : buildCurve(1800688195);
     this.curve.init();
     // Once the curve is dropped, transform uses the lightness value unchanged.
     if (this.curve.isSegmented())
     this.curve = null;
     LabMath.normalizeWhite(this.whitePoint2);
     // 1281450528L is the 'Lab ' colour space signature
     if (this.getProfile().getHeader().colorSpace == 1281450528L)
     LabMath.blue(this.whitePoint2, false, this.getWhitePoint()); 
     }

    /**
     * Transform
     * 
     * @param s
     *        the source.
     */
    @Override
    public final void transform(final float[] s) {
        applyPreCurves(s);

        if (isForward()) {
            float L = s[0];
            if (this.curve != null) {
                L = this.curve.evaluate(L);
            }
            s[0] = L * this.whitePoint2[0];
            s[1] = L * this.whitePoint2[1];
            s[2] = L * this.whitePoint2[2];
        } else {
            if (this.getProfile().getHeader().colorSpace == 1281450528L) {
                s[0] /= this.whitePoint2[0];
            } else {
                // The non-Lab reverse path reads s[1]: with whitePoint2[1] at 1.0, an s[1] of 0.4
                // gives an s[0] of 0.4.
                s[0] =  s[1] / this.whitePoint2[1];
            }
            if (this.curve != null) {
                s[0] = this.curve.evaluate(s[0]);
            }
        }

        applyPostCurves(s);
    }
}
