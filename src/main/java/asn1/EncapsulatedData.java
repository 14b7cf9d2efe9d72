/*
 * Reads an ASN.1 element by fixed child positions. /2 is read as an OID, and the payload bytes
 * come from /5 or /4, depending on whether the element at /3 has tag class 0.
 */
package asn1;

final class EncapsulatedData extends Asn1Object {
    private byte[] payload;
    private Asn1Object taggedValue;

    public EncapsulatedData(final Asn1Object aseq) {
        super(aseq);

        final Asn1Object versionSet = getChildByPath("/0");
        versionSet.getContent();
        final Asn1Object digestAlgorithmsSet = getChildByPath("/1");
        final Asn1Oid tapplied = new Asn1Oid(getChildByPath("/2"));

        // An element tagged 0 at position 3 shifts the following elements by one.
        final Asn1Object third = getChildByPath("/3");
        // getTagClass keeps the low five tag bits. A [0] tag such as 0xA0 selects the shifted
        // layout, and anything else is treated as an OID.
        switch (third.getTagClass()) {
            case 0:
                // In this layout /3 is kept, the OID moves to /4 and the payload to /5.
                taggedValue = third;
                final Asn1Oid encapsulatedContent = new Asn1Oid(getChildByPath("/4"));
                payload = getChildByPath("/5").getContent();

                getChildByPath("/6");
                break;
            default:
                Asn1Oid oid = new Asn1Oid(third);
                payload = getChildByPath("/4").getContent();

                getChildByPath("/5");
                break;
        }
    }

}
