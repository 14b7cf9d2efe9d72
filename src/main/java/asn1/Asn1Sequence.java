/*
 * Copies an ASN.1 element, then throws unless the source has its constructed bit set.
 */
package asn1;

import app.arrays.SystemException;

final class Asn1Sequence extends Asn1Object {
    
    public Asn1Sequence(final Asn1Object source) {
        super(source);

        if (!source.isConstructed()) {
            throw new SystemException("Invalid ASN1 collection, must be sequence or set");
        }
    }
}
