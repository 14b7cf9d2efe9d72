/*
 * Pairs an extension's OID and value, held by CertificateExtension, with a settable flag recording
 * whether the extension is critical.
 */
package app.cert.path;

import app.crypto.digest.CertificateExtension;

public class CriticalExtension extends CertificateExtension {

    private boolean critical;

    protected CriticalExtension() {
    }

    public CriticalExtension(String oid, byte[] value, boolean critical) {
        super(oid, value);
        this.critical = critical;
    }

    public boolean isCritical() {
        return critical;
    }

    public void setCritical(boolean critical) {
        this.critical = critical;
    }
}
