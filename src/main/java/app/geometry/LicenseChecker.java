/*
 * Decides which license state createOperation reports. Evaluation applies only when no checker is
 * cached, or the cached one is in evaluation, and the quota meter also reads zero.
 */
package app.geometry;

import metering.QuotaMeter;
import lib.imaging.sdk.core.internal.shared.licensing.LicenseState;

final class LicenseChecker extends ScalerService {
    private final BitmapImage state = new BitmapImage();
    private LicenseState licenseType = LicenseState.Evaluation;
    private static ScalerService cachedInstance = null;

    @Override
    public final LicenseState createOperation() {
        LicenseEdition assembleType = LicenseEdition.Professional;
        LicenseChecker submodules =
                (LicenseChecker) cachedInstance;
        boolean inEvaluation = submodules == null ||
                submodules.licenseType == LicenseState.Evaluation;
        boolean evaluationMode = inEvaluation && QuotaMeter.getMeterState() == 0;
        // In evaluation, a new checker in evaluation state replaces the static cache and the
        // shared primary name label is overwritten.
        if (evaluationMode) {
            LicenseChecker metadata = new LicenseChecker();
            metadata.licenseType = LicenseState.Evaluation;
            cachedInstance = metadata;
            Labels.primaryName = "Sample Document Library";
        }

        // Any other combination, including a nonzero meter state, reports Licensed.
        return evaluationMode ? LicenseState.Evaluation : LicenseState.Licensed;
    }
}
