/*
 * Reports the library's licence state. No licence is ever set, so the state is Evaluation and the
 * checks that ask for Licensed stay in force.
 */
package lib.imaging.sdk.core.internal.shared.licensing;

public final class LicenseManager {
    private LicenseManager() {
    }

    public static LicenseState getLicenseState() {
        return LicenseState.Evaluation;
    }
}
