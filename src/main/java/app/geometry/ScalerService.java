/*
 * Lazily creates one shared scaling provider, always a LicenseChecker, and offers a static
 * shortcut that asks it for the licence state. Subclasses supply createOperation.
 */
package app.geometry;

import lib.imaging.sdk.core.internal.shared.licensing.LicenseState;

/**
 * Abstract scaling provider service. Handles instantiating the correct
 * resampler instance.
 */
public abstract class ScalerService {

    /**
     * Activator instance of the ScalerService class.
     */
    private static ScalerService instance;

    /**
     * Gets the activator instance of the ScalerService.
     *
     * @return ScalerService instance
     */
    public synchronized static ScalerService getInstance() {
        if (instance == null) {
            // The method is synchronized, so concurrent first calls still create only one
            // instance.
            instance = new LicenseChecker();
        }

        return instance;
    }

    /**
     * Gets a default operation.
     *
     * @return the licence state
     */
    public static LicenseState createDefaultOperation() {
        return ScalerService.getInstance().createOperation();
    }

    /**
     * Creates an instance of scaling operation.
     *
     * @return the licence state.
     */
    public abstract LicenseState createOperation();
}
