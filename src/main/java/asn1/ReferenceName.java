/*
 * Decodes name's characters as the bytes of an ASN.1 element and keeps data's characters as raw
 * bytes.
 */
package asn1;

import app.security.encryption.CryptFilter;

public final class ReferenceName extends Asn1Object implements CryptFilter {
    private byte[] value;

    public ReferenceName(final String name, final String data) {
        super(toBytes(name));
        value = toBytes(data);
    }
}
