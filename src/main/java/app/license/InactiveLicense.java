/*
 * The validator that replaces the shared one once a subscription is found inactive or its checks
 * keep failing. It keeps the server it was made for and nothing else, so its mode stays at the
 * default and getLicenseState reports it as not licensed.
 */
package app.license;

public class InactiveLicense extends LicenseValidator
{
    public InactiveLicense(final Environment2 serverType) {
        this.serverType = serverType;
    }
}
