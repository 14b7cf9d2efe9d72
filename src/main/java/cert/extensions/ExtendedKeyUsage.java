package cert.extensions;

import app.array2.StringUtils2;
import app.crypto.rsa.Asn1Codec;
import app.crypto.rsa.Asn1Object;
import app.errors.formatted.UnknownKeyFormatException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.ExtensionBlob;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.Oid;
import css.keywords.KeywordTable;
import app.arrays.TypeUtil;
import app.cert.path.CriticalExtension;
import java.util.ArrayList;
import psd.error.NullReferenceException;

/**
 * Extended key usage X.509 extension.
 *
 * @see Extension
 * @see Object
 */
public final class ExtendedKeyUsage extends CriticalExtension
{
    /**
     * List of key purpose OIDs.
     */
    private ArrayList<Oid> oidList;

    /**
     * Key purpose OID table.
     */
    private static final KeywordTable purposeOid = new KeywordTable("1.3.6.1.5.5.7.3.1");

    /**
     * Key purpose decoding result code.
     */
    private int decodeStatus;

    /**
     * Initializes a new instance of the ExtendedKeyUsage class, using the specified DER-encoded data and critical flag.
     *
     * @param extensionData  DER-encoded extension data.
     * @param critical       Whether this is a critical extension.
     */
    public ExtendedKeyUsage(final ExtensionBlob extensionData, final boolean critical)
    {
        if (extensionData == null)
        {
            throw new NullReferenceException();
        }

        this.oid = new Oid("2.5.29.37", "Enhanced Key Usage");
        // The raw bytes are taken from the given blob rather than re-encoded, so decodeKeyPurposes
        // sees exactly what the caller supplied.
        this.rawData = extensionData.getRawData();
        super.setCritical(critical);

        this.decodeStatus = this.decodeKeyPurposes(this.getRawData());
    }

    /**
     * Decodes key purpose data from ASN.1 encoding.
     *
     * @param encodedData  DER-encoded data to decode.
     *
     * @return int 0 if successful; non-zero error code on failure.
     */
    public final int decodeKeyPurposes(final byte[] encodedData)
    {
        // Validate input
        if ((encodedData == null) || (encodedData.length == 0))
        {
            // Status 1 covers both missing input and any runtime failure during parsing. Status 2
            // is reserved for a wrong outer tag.
            return 1;
        }

        // Check for ASN.1 sequence tag (0x30)
        if (TypeUtil.extractBits(encodedData[0], 6) != 0x30)
        {
            return 2;
        }

        // Initialize OID list
        if (this.oidList == null)
        {
            // The list is created once and then reused, so each further call appends to the OIDs
            // already present rather than replacing them.
            this.oidList = new ArrayList<Oid>();
        }

        try
        {
            // Parse ASN.1 encoding
            Asn1Object asn1Data = new Asn1Object(encodedData);

            // Verify sequence tag
            if (TypeUtil.extractBits(asn1Data.getTag(), 6) != 0x30)
            {
                throw new UnknownKeyFormatException(StringUtils2.formatInvariant("Invalid ASN.1 Tag"));
            }

            // Extract OIDs from sequence
            for (int i = 0; i < asn1Data.childCount(); i++)
            {
                // Each child of the sequence is converted to dotted text before it is wrapped in
                // an Oid.
                this.oidList.add(new Oid(Asn1Codec.oidToString(asn1Data.getChild(i))));
            }

            return 0;
        }
        catch (RuntimeException ex)
        {
            // OIDs added before the failure remain in oidList even though the result reports an
            // error.
            return 1;
        }
    }

}
