/*
 * Decodes a CMS SignedData structure given as a string whose characters each carry one byte. All
 * paths start at /1/0, the first child of this object's second child. The content type at /1/0/2
 * must be the PKCS #7 data OID. The tag class of /1/0/3 then decides where certificates,
 * econtentElem and the signer infos sit. Each signer entry is parsed into EncapsulatedData.
 */
package asn1;

import app.security.encryption.CryptFilter;
import app.arrays.SystemException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import core.internal.engine.pdf.runtime.system.security.cryptography.x509.AbstractValue;
import app.cert.path.CertificateWrapper;

public final class SignedDataContent extends Asn1Object implements
        CryptFilter {
    private Asn1Oid ctype;

    public SignedDataContent(final String encoded,
                             final boolean asdetachedContent) {
        super.decode(toBytes(encoded));
        final Asn1Object versionSets = getChildByPath("/1/0/0");
        versionSets.getContent();

        final Asn1Sequence digestAlgorithmIdentifiers = new Asn1Sequence(
                getChildByPath("/1/0/1"));
        ctype = new Asn1Oid(getChildByPath("/1/0/2"));

        // Any other content type throws, so only plain data content is accepted.
        if (!"1.2.840.113549.1.7.1".equals(ctype.getObjectId())) {
            throw new SystemException("Unknown (or not supported)"
                    + " ContentType in EncapsulatedContentInfo");
        }

        Asn1Object certIndex = getChildByPath("/1/0/3");
        Asn1Object signers;

        // Class 1 means there are no certificates and signers are at /1/0/4. Class 0 means /1/0/3
        // holds certificates and signers are at /1/0/5. Any other class takes signers from /1/0/5.
        switch (certIndex.getTagClass()) {
            case 1:
                certificates = null;
                econtentElem = certIndex;
                signers = getChildByPath("/1/0/4");
                break;
            case 0:
                if (!certIndex.isConstructed()) {
                    // A primitive [0] element cannot hold certificate children, so it is rejected.
                    throw new SystemException("Invalid certificates collection, must be set");
                }
                AbstractValue certIndexAbstractValue = new AbstractValue();

                for (int i = 0; i < certIndex.getChildCount(); ++i) {
                    // getContent returns each certificate's inner bytes, without its own tag and
                    // length.
                    certIndexAbstractValue.addItem(new CertificateWrapper(certIndex.getChild(i).getContent()));
                }

                certificates = certIndexAbstractValue;
                econtentElem = getChildByPath("/1/0/4");
                signers = getChildByPath("/1/0/5");
                break;
            default:
                certificates = null;
                econtentElem = null;
                final Asn1Object revocationInfo = getChildByPath("/1/0/5");
                signers = revocationInfo;
                break;
        }

        // A missing path gives null here, which parseSignerInfos passes through as null.
        this.signers = parseSignerInfos(signers);

        // An element at /1/0/4 that is not tagged 1 holds the signer infos.
        if (econtentElem != null
                && econtentElem.getTagClass() != 1) {
            econtentElem = null;
            // This replaces the earlier result. For example, a SET (0x31) at /1/0/4 has class 17,
            // so it is reparsed as the signer infos.
            this.signers = parseSignerInfos(getChildByPath("/1/0/4"));
        }

        isDetached = asdetachedContent;
    }

    private ObjectList signers;

    private Asn1Object econtentElem;

    private AbstractValue certificates;

    private boolean isDetached;

    /**
     * Null input gives null. A primitive element throws. Each child is copied into
     * EncapsulatedData, which re-encodes and decodes it.
     */
    private static ObjectList parseSignerInfos(Asn1Object signers) {
        if (signers == null) {
            return null;
        }
        if (!signers.isConstructed()) {
            throw new SystemException(
                    "Invalid signerInfos collection, must be set");
        }
        ObjectList coll = new ObjectList();

        for (int i = 0; i < signers.getChildCount(); ++i) {
            coll.addItem(new EncapsulatedData(signers.getChild(i)));
        }

        return coll;
    }

}
