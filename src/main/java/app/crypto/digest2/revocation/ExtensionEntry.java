/*
 * One extension of a certificate: its OID, whether it is critical, and its value, the OCTET STRING
 * element whose content is the DER encoding of the extension.
 */
package app.crypto.digest2.revocation;

import app.crypto.digest2.TlvElement;

public class ExtensionEntry {

    private final String oid;
    private final boolean critical;
    private final TlvElement value;

    public ExtensionEntry(String oid, boolean critical, TlvElement value) {
        this.oid = oid;
        this.critical = critical;
        this.value = value;
    }

    public String getOid() {
        return oid;
    }

    public boolean isCritical() {
        return critical;
    }

    public TlvElement getValue() {
        return value;
    }
}
