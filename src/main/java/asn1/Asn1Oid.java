/*
 * Copies an element and reads the dotted OID of its first child, keeping the second child. It
 * throws when the first child is missing or does not have tag number 6.
 */
package asn1;

class Asn1Oid extends Asn1Object {
    private String objectId;
    private Asn1Object valueNode;

    public Asn1Oid(final Asn1Object elem) {
        super(elem);
        objectId = getChild(0).getOid();
        valueNode = getChild(1);
    }

    public final String getObjectId() {
        return objectId;
    }
}
