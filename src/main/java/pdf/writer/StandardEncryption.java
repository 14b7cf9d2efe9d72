/*
 * Writes a standard-security encryption dictionary and derives per-object keys for the document.
 * writeTo emits the owner and user hashes as hex strings, together with the permission and
 * revision entries. objectKey hashes the document key with an object's number and generation to
 * produce the EncryptionKey that PdfObject.createObjectKey returns. Both methods read baseKey,
 * ownerHash, userHash, permissions and revision from fields.
 */
package pdf.writer;

import canvas.model.ByteUtils;
import app.array2.StringUtils2;
import psd.error.InvalidOperationException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StandardEncryption extends PdfObject {
    /**
     * Scratch buffer shared by every objectKey call; it holds five bytes of object and generation
     * number and is overwritten on each call.
     */
    private final byte[] keyBuffer = new byte[5];
    private byte[] baseKey;
    private byte[] ownerHash;
    private byte[] userHash;
    private int permissions;
    private int revision;

    public StandardEncryption(DocumentContext context, byte[] data) {
        super(context);
        context.getSerializer().validate();
        throw null;
    }

    @Override
    public void writeTo(PdfWriter writer) {
        writer.beginObject(this);
        writer.writeDictStart();
        writer.writeString("/Filter /Standard");
        writer.writeNameValue("/O", StringUtils2.formatInvariant("<{0}>", ByteUtils.toHex(ownerHash)));
        writer.writeNameValue("/U", StringUtils2.formatInvariant("<{0}>", ByteUtils.toHex(userHash)));
        writer.writeNameInt("/P", permissions);
        writer.writeNameInt("/R", revision);
        // Only revisions 2 and 3 are written, and revision 3 also declares a 128-bit key length.
        // Any other value ends in InvalidOperationException before the dictionary is closed.
        switch (revision) {
            case 2:
                writer.writeNameInt("/V", 1);
                break;
            case 3:
                writer.writeNameInt("/V", 2);
                writer.writeNameInt("/Length", 128);
                break;
            default:
                throw new InvalidOperationException("Unexpected encryption method.");
        }
        writer.writeDictEnd();
        writer.endObject();
    }

    private static final byte[] padding = new byte[]{0x28, (byte) 0xBF, 0x4E, 0x5E, 0x4E, 0x75, (byte) 0x8A, 0x41,
            0x64, 0x00, 0x4E, 0x56, (byte) 0xFF, (byte) 0xFA, 0x01, 0x08,
            0x2E, 0x2E, 0x00, (byte) 0xB6, (byte) 0xD0, 0x68, 0x3E, (byte) 0x80,
            0x2F, 0x0C, (byte) 0xA9, (byte) 0xFE, 0x64, 0x53, 0x69, 0x7A
    };

    // Derives the key of a single object from the document key and the object and generation numbers.
    public EncryptionKey objectKey(int objectNumber, int generationNumber) {
        // Packs the low three bytes of the object number and the low two of the generation, least
        // significant first; object 300 (0x12C) with generation 0 gives 2C 01 00 00 00.
        keyBuffer[0] = (byte) objectNumber;
        keyBuffer[1] = (byte) (objectNumber >> 8);
        keyBuffer[2] = (byte) (objectNumber >> 16);
        keyBuffer[3] = (byte) generationNumber;
        keyBuffer[4] = (byte) (generationNumber >> 8);
        byte[] digest;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(baseKey, 0, baseKey.length);
            md5.update(keyBuffer, 0, 5);
            if (revision == 4) {
                // AES keys append the bytes "sAlT".
                md5.update(saltSuffix, 0, saltSuffix.length);
            }
            digest = md5.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new InvalidOperationException("MD5 is not available.");
        }
        // The key length is the document key length plus five, capped at 16: a 5-byte base key
        // gives 10, and a 16-byte one gives 21, which is cut to 16.
        final int combinedLength = baseKey.length + 5;
        final int keyLength = combinedLength <= 16 ? combinedLength : 16;
        return new EncryptionKey(digest, keyLength);
    }

    private static final byte[] saltSuffix = new byte[]{0x73, 0x41, 0x6C, 0x54};
}
