/*
 * Builds the crypt filter for a document from the trailer's P entry and first ID entry, and can
 * add a random ID array to a trailer that lacks one. The constructor stores the trailerable,
 * trailer and identifier in the inherited MacroblockInfo state. It then creates one
 * SignatureCreator and installs it as both the crypt filter and the stream crypt filter, so
 * encryption reports enabled at once. setEnabled either rebuilds that filter or clears only the
 * stream filter.
 */
package app.security.encryption;

import app.arrays.Attributes;
import app.arrays.SubtractiveRandom;
import app.arrays.NullArgumentException;
import app.bitstream.ByteCharHelper;
import app.codec.number.ArrayNode;
import app.codec.number.CosDocument;
import app.codec.number.LazyArray;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;
import app.codec.number.PdfString2;
import app.array2.ObjectsUtil;
import app.crypto.digest.HashAlgorithm;
import asn1.SignatureCreator;
import imaging.exceptions.ImageDecodeException;
import pdf.graphics.PdfUtils;

/**
 * Sets up the crypt filters of a document from its trailer.
 */
public class EncryptionSetup extends MacroblockInfo
{
    public EncryptionSetup(CosDocument trailerable, PdfDictionary trailer, String identifier)
    {
        if (trailerable == null)
        {
            throw new NullArgumentException("trailerable");
        }
        if (trailer == null)
        {
            throw new NullArgumentException("trailer");
        }
        // Trailerable and trailer must be stored before createCryptFilter runs, because it reads
        // both through the getters.
        setTrailerable(trailerable);
        setTrailer(trailer);
        // A null identifier stays unset, so getIdentifier later falls back to the empty user
        // password.
        if (identifier != null)
        {
            setIdentifier(identifier);
        }
        // One instance backs both filters; if the trailerable has no trailer, createCryptFilter
        // returns null and encryption stays disabled.
        setCryptFilter(createCryptFilter());
        setStreamCryptFilter(getCryptFilter());
    }
    
    /**
     * Ensures that the given trailer dictionary has an ID array with two entries.
     */
    public static void addDocumentId(PdfDictionary trailer)
    {
        ArrayNode fileIds = null;
        // An existing non-empty ID array is kept; only a missing or empty one is replaced.
        if(trailer.hasEntry("ID")) {
        	fileIds = trailer.getValueOf("ID").toArray();
        }
        if(fileIds == null || fileIds.getCount() == 0) {
        	trailer.remove("ID");
	        // ticks since 0001-01-01 converted to milliseconds since 1970-01-01
	        long now = (Attributes.now().toUniversalTime().getTicks() - 621355968000000000L) / 10000;
	        HashAlgorithm md5 = HashAlgorithm.createFromName("MD5");
	        long now2 = (Attributes.now().toUniversalTime().getTicks() - 621355968000000000L) / 10000;
	        int ressource1 = new SubtractiveRandom().nextInt();
	        // Hashes now2, the random int and now, joined with plus signs; the same hash string
	        // fills both ID entries, so the two are identical.
	        byte[] rgbRandomBytes = md5.computeHash(ByteCharHelper.stringToBytes(PdfUtils.concatObjects(now2, "+", (long) ressource1, "+", now)));
	        String random = ByteCharHelper.bytesToString(rgbRandomBytes);
	        LazyArray idArray = new LazyArray(trailer, new PdfObject[]{ new PdfString2(trailer, random), new PdfString2(trailer, random)});
	        trailer.putValue("ID", idArray);
        }
    }
    
    public SignatureCreator createCryptFilter()
    {
        SignatureCreator cryptFilter = null;
        // P is read from the trailerable's trailer, while ID below is read from the trailer passed
        // to the constructor.
        PdfDictionary trailer = this.getTrailerable().getTrailer();
        if (trailer == null)
        {
            return null;
        }
        byte[] id = null;
        // Only the first ID element is used; without an ID entry, id stays null.
        if (this.getTrailer().hasEntry("ID"))
        {
            id = ByteCharHelper.stringToBytes(getTrailer().getValueOf("ID").toArray().get(0).asText().getString());
        }
        PdfObject p = trailer.getValueOf("P");
        // A missing or non-numeric P throws UnsupportedOperationException.
        if ((p == null) || (!p.isNumeric()))
        {
            throw new UnsupportedOperationException();
        }
        p.asNumber().getValue();
        long permissionq = p.asNumber().getLongValue();
        // Keeps only the low 12 bits of P (0 to 4095), and the next line subtracts 4096, so
        // permission2 always lies in -4096 to -1. For P = -3904 the low bits are 192, and 192 -
        // 4096 = -3904; for P = 4 the result is 4 - 4096 = -4092.
        long permission = ((permissionq << 20) & 4294967295L) >> 20;
        int permission2 = (int) permission-4096;
        try
        {
            // If this throws ImageDecodeException, the filter is built again with the raw P
            // narrowed to int.
            cryptFilter = new SignatureCreator(this.getTrailerable(), id, permission2, this.getIdentifier());
        }
        catch (ImageDecodeException e)
        {
            // fall back to P-value from trailer
            cryptFilter = new SignatureCreator(this.getTrailerable(), id, (int) permissionq, this.getIdentifier());
        }

        // Permissions always get the masked value, even when the fallback built the filter.
        this.setPermissions(new PermissionSet(permission2));
        return cryptFilter;
    }

    @Override
    public void setEnabled(boolean value)
    {
        // true builds a fresh filter, which also resets permissions; false clears only the stream
        // filter, so cryptFilter keeps working for decryptBytes.
        this.setStreamCryptFilter(value ? createCryptFilter() : null);
    }

}
