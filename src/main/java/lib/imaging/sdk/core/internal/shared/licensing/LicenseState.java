/*
 * The two licence states the colour converters tell apart: custom converters run only when the
 * state is Licensed.
 */
package lib.imaging.sdk.core.internal.shared.licensing;

public enum LicenseState {
    Evaluation,
    Licensed
}
