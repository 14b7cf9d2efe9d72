/*
 * Sets the validator's server type and client credentials from the given environment.
 */
package app.geometry;

import app.license.Environment2;
import app.license.LicenseValidator;

public class LicenseConfig extends LicenseValidator {
    
    public LicenseConfig(Environment2 e) {
        // With a null environment, serverType and both credentials keep their inherited values.
        if (e != null) {
            serverType = e;
            // Environment code 3 selects the alternate credential pair, and every other code
            // selects the default pair.
            if (e.getCode() == 3) {
                clientId = "<ALT_CLIENT_ID>";
                clientSecret = "<ALT_CLIENT_SECRET>";
            } else {
                clientId = "<CLIENT_ID>";
                clientSecret = "<CLIENT_SECRET>";
            }
        }
    }
}
