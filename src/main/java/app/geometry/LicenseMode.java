/*
 * Two license states, plus a package-private fixed sequence that places Licensed between two
 * Evaluation entries.
 */
package app.geometry;

public enum LicenseMode {

    Evaluation, Licensed;

    static LicenseMode[] pattern = new LicenseMode[]{
            Evaluation,
            Licensed,
            Evaluation
    };
}
