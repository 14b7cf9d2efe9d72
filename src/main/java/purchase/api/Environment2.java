/*
 * Defines four environments as fixed instances keyed by an int and maps each one to the base URL
 * of the purchase API. Since the constructor is private, only the values 0 to 3 exist, which
 * getBaseUrl's switch covers in full.
 */
package purchase.api;

import lib.imaging.internal.core.runtime.lang.FixedSizeException;

/**
 * Represent environment parameters.
 * 
 */
public final class Environment2
{
    public static Environment2 LOCAL = new Environment2(0);
    public static Environment2 QA = new Environment2(1);
    public static Environment2 STAGING = new Environment2(2);
    public static Environment2 PRODUCTION = new Environment2(3);

    /**
     * This int drives getBaseUrl and the switch in PurchaseApi, from LOCAL at 0 to PRODUCTION at
     * 3.
     */
    private int value;

    public final int getValue()
    {
        return value;
    }

    private Environment2(int value)
    {
        this.value = value;
    }

    /**
     * Gets the base URL for this environment.
     * 
     */
    public final String getBaseUrl()
    {
        switch (this.value)
        {
            case 0: // Environment2.LOCAL
                return "http://purchase-api-local.example/v1.2";

            // QA and STAGING share one base URL; only PRODUCTION and LOCAL get their own.
            case 1: // Environment2.QA
            case 2: // Environment2.STAGING
                return "https://purchase-api-qa.example/v1.2";

            case 3: // Environment2.PRODUCTION
                return "https://purchase-api.example/v1.2";
            default:
                throw new FixedSizeException("Unsupported environment.");
        }
    }
}
