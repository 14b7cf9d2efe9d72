/*
 * Holds a SecurityHandler built from a StreamInfo that carries the document, a document ID and a
 * number, and forwards stream and string decryption to it. createTrailer writes four values into
 * the handler's stream info before asking the handler for its trailer dictionary.
 */
package asn1;

import app.codec.number.CosDocument;
import app.codec.number.PdfDictionary;
import app.arrays.NullArgumentException;
import app.collect.StringIndex;
import pdf.crypto.standard.SecurityHandler;
import pdf.crypto.standard.StreamInfo;

public final class SignatureCreator {
    static {
        // Runs once when the class loads, and the StringIndex it builds is not stored.
        new StringIndex("Adobe.APS", "Standard", "Adobe.PubSec");
    }

    private final SecurityHandler handler;

    public final byte[] decryptStream(final byte[] buf, final int reference, final int generation) {
        return handler.decryptStream(buf, reference, generation);
    }

    public SignatureCreator(CosDocument trailerable, byte[] documentID, int ver) {
        if (trailerable == null) {
            throw new NullArgumentException("trailerable");
        }
        StreamInfo si = new StreamInfo();
        si.setKey(trailerable);
        si.setData(documentID);
        // This constructor passes ver to setPosition, while the four-argument one passes it to
        // setVersion and also sets a subtype.
        si.setPosition(ver);
        this.handler = SecurityHandler.create(si);
    }

    public SignatureCreator(CosDocument trailerable, byte[] documentID, int ver, String subtype) {
        if (trailerable == null) {
            throw new NullArgumentException("trailerable");
        }
        // Unlike the other constructor, this one also rejects a document whose getTrailer() is
        // null.
        if (trailerable.getTrailer() == null) {
            throw new NullArgumentException("Document doesn't have encryption dictionary.");
        }
        StreamInfo si = new StreamInfo();
        si.setData(documentID);
        si.setKey(trailerable);
        si.setSubtype(subtype);
        si.setVersion(ver);
        this.handler = SecurityHandler.create(si);
    }

    public final PdfDictionary createTrailer(String dbuff, String validate, int byteLength, boolean dictAllow) {
        // The four setters run before getTrailerDictionary, so the dictionary is built after they
        // are applied.
        handler.getStreamInfo().setTitle(dbuff);
        handler.getStreamInfo().setFilter(validate);
        handler.getStreamInfo().setLength(byteLength);
        handler.getStreamInfo().setEncrypted(dictAllow);
        return handler.getTrailerDictionary();
    }

    public final byte[] decryptString(final byte[] buf, final int off, final int length) {
        return handler.decryptString(buf, off, length);
    }

    /** Encrypts the bytes of the object with the given number and generation, as a stream. */
    public final byte[] encrypt(final byte[] buf, final int reference, final int generation) {
        return handler.encryptStream(buf, reference, generation);
    }

    /** Decrypts the bytes of the object with the given number and generation, as a stream. */
    public final byte[] decrypt(final byte[] buf, final int reference, final int generation) {
        return handler.decryptStream(buf, reference, generation);
    }
}
