/*
 * Parses DER-encoded PKCS#7/CMS structures into read-only holders, mainly so that getCertificates
 * can pull the certificate list out of a signed-data message. Parsing starts at ContentInfo, which
 * checks the outer SEQUENCE and takes its type OID and [0] content, and SignedData then walks the
 * fields of that content by position. SignedData builds a SignerInfo from the first signer, maps
 * its algorithm OID to a digest name through the digestOids table, and stores that name back into
 * the signer. All input checks raise ArgumentException, while getCertificates reports wrong
 * content as UnknownKeyFormatException.
 */
package app.security.crl;

import app.array2.StringUtils2;
import app.collections.GrowableList;
import app.crypto.rsa.Asn1Codec;
import app.crypto.rsa.Asn1Object;
import app.errors.formatted.UnknownKeyFormatException;
import css.values.ComponentLookup;
import psd.error.ArgumentException;
import css.keywords.KeywordTable;

public final class PropertyBase {
    /**
     * Holds a content type OID string and the [0]-tagged element that wraps the content; the same
     * class is reused elsewhere to hold an algorithm OID with its parameters.
     */
    public static class ContentInfo {
        /**
         * Initializes a new instance of the {@link ContentInfo} class.
         * Constructor
         */
        public ContentInfo() {
            // The default content is an empty [0] context-specific constructed element, so
            // getContent is not null before setContent is called.
            content = new Asn1Object((byte) (0xa0));
        }
        /**
         * Initializes a new instance of the {@link ContentInfo} class.
         * Constructor
         * 
         * @param asn1 The ASN1.
         */
        public ContentInfo(Asn1Object asn1) {            
            if ((asn1.getTag() != 0x30)
                        || ((asn1.childCount() <= 0)
                    || (asn1.childCount() > 2)))
            {
                throw new ArgumentException("Invalid ASN1");
            }
            // The first child must be an OBJECT IDENTIFIER (tag 0x06), which becomes contentType
            // as a dotted string.
            if (asn1.getChild(0).getTag() != 0x06)
            {
                throw new ArgumentException("Invalid contentType");
            }
            this.contentType = Asn1Codec.oidToString(asn1.getChild(0));
            if (asn1.childCount() > 1)
            {
                // The optional second child must be the explicit [0] wrapper; the tag is masked to
                // 8 bits because tags of 0x80 and above read as negative when held in a signed
                // byte.
                if ((asn1.getChild(1).getTag() & 0xff) != 0xa0)
                {
                    throw new ArgumentException("Invalid content");
                }
                this.content = asn1.getChild(1);
            }
        }

        /**
         * Initializes a new instance of the {@link ContentInfo} class.
         * Constructor
         * 
         * @param oid The Content type OID.
         */
        public ContentInfo(String oid) {
            // Runs the default constructor first, so content holds the empty [0] wrapper and only
            // the type is set.
            this();
            this.contentType = oid;
        }

        /**
         * Initializes a new instance of the {@link ContentInfo} class.
         * Constructor
         * 
         * @param encodedData The message as a byte[] array.
         */
        public ContentInfo(byte[] encodedData)
        {
            // Decodes the bytes into an ASN.1 tree and applies the same checks as the Asn1Object
            // constructor.
            this(new Asn1Object(encodedData));
        }

        private String contentType;

        /**
         * Gets the Content type OID.
         * 
         * <p>
         * The Content type OID.
         * </p>
         * 
         * @return the content type
         */
        public String getContentType() {
            return this.contentType;
        }

        /**
         * Stays the empty [0] wrapper when the parsed SEQUENCE has only the type OID.
         */
        private Asn1Object content;

        /**
         * Assigns the specified ASN1.
         * 
         * @param asn1 The ASN1.
         */
        public void setContent(Asn1Object asn1)
        {
            this.content = asn1;
        }

        /**
         * Gets the ASN1 object.
         * 
         * <p>
         * The ASN1 object.
         * </p>
         * 
         * @return the content
         */
        public Asn1Object getContent()
        {
            return this.content;
        }
    }   

    /**
     * Reads an EncryptedData SEQUENCE: an INTEGER version, then EncryptedContentInfo with content
     * type, algorithm identifier and [0] encrypted bytes, each checked by tag before use.
     */
    public static class EncryptedData {
        private byte version;

        /**
         * Initializes a new instance of the {@link EncryptedData} class.
         * Constructor
         */
        public EncryptedData() {
            this.version = 0;
        }

        /**
         * Initializes a new instance of the {@link EncryptedData} class.
         * Constructor
         * 
         * @param asn1 The ASN1.
         */
        public EncryptedData(Asn1Object asn1) {
            this();
            // At least the version and EncryptedContentInfo must be present.
            if ((asn1.getTag() != 0x30) || (asn1.childCount() < 2))
            {
                throw new ArgumentException("Invalid EncryptedData");
            }
            if (asn1.getChild(0).getTag() != 2)
            {
                throw new ArgumentException("Invalid version");
            }
            // Only the first content byte of the INTEGER is kept, so a version of 0 is read as 0,
            // and an empty value would throw an index error.
            this.version = asn1.getChild(0).getValue()[0];
            /* EncryptedContentInfo */
            Asn1Object encryptedContentInfo = asn1.getChild(1);
            if (encryptedContentInfo.getTag() != 0x30) {
                throw new ArgumentException("missing EncryptedContentInfo");
            }
            /* EncryptedContentInfo.ContentType */
            Asn1Object element = encryptedContentInfo.getChild(0);
            if (element.getTag() != 0x06) {
                throw new ArgumentException("missing EncryptedContentInfo.ContentType");
            }
            // Only the type OID goes into contentInfo; its content stays the empty default
            // wrapper.
            this.contentInfo = new ContentInfo(Asn1Codec.oidToString(element));
            /* EncryptedContentInfo.ContentEncryptionAlgorithmIdentifier */
            element = encryptedContentInfo.getChild(1);
            if (element.getTag() != 0x30) {
                throw new ArgumentException("missing EncryptedContentInfo.ContentEncryptionAlgorithmIdentifier");
            }
            // The AlgorithmIdentifier is held as a ContentInfo: child 0 gives the OID and child 1,
            // the parameters, is stored as its content.
            this.encryptionAlgorithm = new ContentInfo(Asn1Codec.oidToString(element.getChild(0)));
            this.encryptionAlgorithm.setContent(element.getChild(1));                
            /* EncryptedContentInfo.EncryptedContent */
            element = encryptedContentInfo.getChild(2);
            // The encrypted bytes are an implicitly tagged [0] primitive (0x80), read as the raw
            // value.
            if ((element.getTag() & 0xff) != 0x80) {
                throw new ArgumentException("missing EncryptedContentInfo.EncryptedContent");
            }
            this.encryptedContent = element.getValue();
        }

        private ContentInfo contentInfo;
        private ContentInfo encryptionAlgorithm;
        private byte[] encryptedContent;

        /**
         * Gets the encryption algorithm.
         * 
         * <p>
         * The encryption algorithm.
         * </p>
         * 
         * @return the encryption algorithm
         */
        public ContentInfo getEncryptionAlgorithm()
        {
            return this.encryptionAlgorithm;
        }

        /**
         * Gets the encrypted content.
         * 
         * <p>
         * The encrypted content.
         * </p>
         * 
         * @return the encrypted content as a byte[] array
         */
        public byte[] getEncryptedContent()
        {
            if (this.encryptedContent == null)
            {
                return null;
            }
            // Returns a copy, so callers cannot change the stored bytes.
            return this.encryptedContent.clone();
        }
    }

    /**
     * Parses the content of a signed-data ContentInfo; the argument is the [0] wrapper, so the
     * SignedData SEQUENCE is its child 0.
     */
    public static class SignedData {
        /**
         * Initializes a new instance of the {@link SignedData} class.
         * Constructor
         * 
         * @param asn1 The ASN1.
         */
        public SignedData(Asn1Object asn1) {
            int index;
            // Version, digest algorithms, encapsulated content and at least one more field must be
            // present, so at least 4 children.
            if ((asn1.getChild(0).getTag() != 0x30) || (asn1.getChild(0).childCount() < 4))
            {
                throw new ArgumentException("Invalid SignedData");
            }
            if (asn1.getChild(0).getChild(0).getTag() != 2)
            {
                throw new ArgumentException("Invalid version");
            }
            this.version = asn1.getChild(0).getChild(0).getValue()[0];
            // Child 2 is the encapsulated ContentInfo, and child 1 is not read here.
            this.contentInfo = new ContentInfo(asn1.getChild(0).getChild(2));
            this.certificates = new CertificateCollection();
            // Optional [0] certificates at position 3: each child is re-encoded and parsed as its
            // own X509CertificateInfo, and the next field moves to position 4.
            if ((asn1.getChild(0).getChild(3).getTag() & 0xff) == 0xa0)
            {
                for (int i = 0; i < asn1.getChild(0).getChild(3).childCount(); i++)
                {
                    this.certificates.add(new X509CertificateInfo(asn1.getChild(0).getChild(3).getChild(i).getEncoded()));
                }
                index = 4;
            }
            else
            {
        		index = 3;
            }
            this.digestAlgorithms = new GrowableList();
            // An optional [1] set after the certificates has each child's encoding stored in
            // digestAlgorithms; for example, with both [0] and [1] present, index goes 3, then 4,
            // then 5, where the signer set is read.
            if ((asn1.getChild(0).getChild(index).getTag() & 0xff) == 0xa1)
            {
                for (int i = 0; i < asn1.getChild(0).getChild(index).childCount(); i++)
                {
                    this.digestAlgorithms.add(asn1.getChild(0).getChild(index).getChild(i).getEncoded());
                }
            	index++;
            }
            // A non-empty signer set is parsed from its first SignerInfo; an empty one gives a
            // default SignerInfo with a null content type, which skips the name mapping below.
            if (asn1.getChild(0).getChild(index).childCount() > 0)
            {
                this.signerInfo = new SignerInfo(asn1.getChild(0).getChild(index));
            }
            else
            {
                this.signerInfo = new SignerInfo();
            }
            if (this.signerInfo.getContentType() != null)
            {
                String str = this.signerInfo.getContentType();
                // The signer's algorithm OID is looked up by position in digestOids, and a match
                // at 0 to 5 replaces it with a name; any other result falls through the switch and
                // keeps the OID string unchanged.
                switch (digestOids.indexOf(str)) {
                	case 0:
                		str = "SHA1";
                		break;
                	case 1:
                		str = "MD2";
                		break;
                	case 2:
                		str = "MD5";
                		break;
                	case 3:
                		str = "SHA256";
                		break;
                	case 4:
                		str = "SHA384";
                		break;
                	case 5:
                		str = "SHA512";
                		break;
                }
                // Stores the name here and also writes it back over the signer's contentType.
                this.setDigestAlgorithm(str);
            }
            // True only when the first signer carried [0] authenticated attributes.
            this.hasSignerInfos = this.signerInfo.getAuthenticatedAttributes().size() > 0;
        }

        private byte version;
        private ContentInfo contentInfo;
        private CertificateCollection certificates;
        private GrowableList digestAlgorithms;
        private SignerInfo signerInfo;
        private String digestAlgorithm;
        private boolean hasSignerInfos;

        /**
         * Gets the signer information.
         * 
         * <p>
         * The signer information.
         * </p>
         * 
         * @return the signer information
         */
        public SignerInfo getSignerInfo() {
            return this.signerInfo;
        }

        /**
         * Assigns the specified digest algorithm.
         * 
         * @param digestAlgorithm The digest algorithm.
         */
        public void setDigestAlgorithm(String digestAlgorithm) {
            this.digestAlgorithm = digestAlgorithm;
            this.signerInfo.setContentType(digestAlgorithm);
        }

        /**
         * Gets the certificates.
         * 
         * <p>
         * The certificates.
         * </p>
         * 
         * @return the certificates
         */
        public CertificateCollection getCertificates() {
            return this.certificates;
        }
    }

    /**
     * Parses one SignerInfo by position; the argument's child 0 must be the SignerInfo SEQUENCE
     * with at least 5 children.
     */
    public static class SignerInfo
    {
        /**
         * Initializes a new instance of the {@link SignerInfo} class.
         * Constructor
         */
        public SignerInfo()
        {
            // Defaults used when no signer is present: version 1 and empty attribute lists, so
            // getAuthenticatedAttributes is never null.
            this.version = 1;
            this.authenticatedAttributes = new GrowableList();
            this.unauthenticatedAttributes = new GrowableList();
        }

        /**
         * Initializes a new instance of the {@link SignerInfo} class.
         * Constructor
         * 
         * @param asn1 The ASN1.
         */
        public SignerInfo(Asn1Object asn1)
        {
            this();
            // j tracks the position of the next optional field, starting at 3, just after the
            // identifier and algorithm children.
            int i = 0, j = 3;
            if ((asn1.getChild(0).getTag() != 0x30) || (asn1.getChild(0).childCount() < 5))
            {
                throw new ArgumentException("Invalid SignedData");
            }
            if (asn1.getChild(0).getChild(0).getTag() != 2)
            {
                throw new ArgumentException("Invalid version");
            }
            this.version = asn1.getChild(0).getChild(0).getValue()[0];
            // Unless the identifier is a [0] primitive in a version 3 signer, its first two
            // children give the digest algorithm name and the digest bytes.
            if (((asn1.getChild(0).getChild(1).getTag() & 0xff) != 0x80)
                    || (this.version != 3))
            {
                this.digestAlgorithm = Asn1Codec.oidToString(asn1.getChild(0).getChild(1).getChild(0));
                this.contentDigest = asn1.getChild(0).getChild(1).getChild(1).getValue();
            }
            else
            {
                // For a version 3 signer with a [0] identifier, the raw identifier bytes are kept
                // in content.
                this.content = asn1.getChild(0).getChild(1).getValue();
            }
            // Child 2's first element, an algorithm OID, is stored as contentType, which
            // SignedData later maps to a digest name.
            this.contentType = Asn1Codec.oidToString(asn1.getChild(0).getChild(2).getChild(0));
            // Optional [0] authenticated attributes at position 3 push the later fields one place
            // on.
            if ((asn1.getChild(0).getChild(3).getTag() & 0xff) == 0xa0)
            {
                for (; i < asn1.getChild(0).getChild(3).childCount(); i++)
                {
                    this.authenticatedAttributes.add(asn1.getChild(0).getChild(3).getChild(i));
                }
                j++;
            }
            // skip the element before the signature
            j++;
            // The signature is taken only if this child is an OCTET STRING, but j moves past it
            // either way; for example, with attributes j goes 3, 4, 5 and reads the signature at
            // 5, and without them it reads at 4.
            if (asn1.getChild(0).getChild(j++).getTag() == 4)
            {
                this.signature = asn1.getChild(0).getChild(j-1).getValue();
            }
            // Unauthenticated attributes are read only when the next child passes a null check and
            // has the [1] tag.
            if ((asn1.getChild(0).getChild(j) != null)
                    && ((asn1.getChild(0).getChild(j).getTag() & 0xff) == 0xa1))
            {
                for (i = 0; i < asn1.getChild(0).getChild(j).childCount(); i++)
                {
                	this.unauthenticatedAttributes.add(asn1.getChild(0).getChild(j).getChild(i));
                }
            }
        }

        private byte version;
        private byte[] signature;
        private String digestAlgorithm;
        private byte[] contentDigest;
        private GrowableList authenticatedAttributes;
        private GrowableList unauthenticatedAttributes;
        private byte[] content;
        private String contentType;

        /**
         * Gets the authenticated attributes.
         * 
         * <p>
         * The authenticated attributes.
         * </p>
         * 
         * @return the authenticated attributes
         */
        public GrowableList getAuthenticatedAttributes()
        {
            return this.authenticatedAttributes;
        }

        /**
         * Gets the digest algorithm.
         * 
         * <p>
         * The digest algorithm.
         * </p>
         * 
         * @return the digest algorithm
         */
        public String getDigestAlgorithm()
        {
            return this.digestAlgorithm;
        }
        /**
         * Assigns the specified content type.
         * 
         * @param contentType The content type.
         */
        public void setContentType(String contentType)
        {
            this.contentType = contentType;
        }

        /**
         * Gets the content type.
         * 
         * <p>
         * The content type.
         * </p>
         * 
         * @return the content type
         */
        public String getContentType()
        {
            return this.contentType;
        }
    }

    /**
     * Gets the certificates.
     * 
     * @param raw The raw.
     * @return the x509 certificates
     */
    public static X509CertificateInfo[] getCertificates(byte[] raw)
    {
        // Expects a ContentInfo whose type is the PKCS#7 signed-data OID, and rejects anything
        // else as an unknown format.
        ContentInfo cinfo = new ContentInfo(raw);
        if (!cinfo.getContentType().equals("1.2.840.113549.1.7.2"))
        {
        	throw new UnknownKeyFormatException(invalidCertificateMessage);
        }
        SignedData signedData = new SignedData(cinfo.getContent());
        // A signer with no digest algorithm is refused, which also covers an empty signer set,
        // since the default SignerInfo leaves the algorithm null.
        if (signedData.getSignerInfo().getDigestAlgorithm() == null)
        {
            throw new UnknownKeyFormatException("The original signer is not found.");
        }
        
        // Copies the parsed certificates, in their encoded order, into a new array sized to the
        // list; with no [0] field the array is empty.
        X509CertificateInfo[] certArray = new X509CertificateInfo[signedData.getCertificates().size()];
        signedData.getCertificates().copyToRange(certArray, 0);
        return certArray;
    }

    /**
     * Message used when the input is not signed-data.
     */
    private static String invalidCertificateMessage
    	= StringUtils2.formatInvariant("Input data cannot be coded as a valid certificate.");    
    // Digest OIDs, in the order matched by SignedData
    private static final KeywordTable digestOids = new KeywordTable(
    		"1.3.14.3.2.26",
    		"1.2.840.113549.2.2",
    		"1.2.840.113549.2.5",
    		"2.16.840.1.101.3.4.2.1",
    		"2.16.840.1.101.3.4.2.2",
    		"2.16.840.1.101.3.4.2.3"
    		);
}
