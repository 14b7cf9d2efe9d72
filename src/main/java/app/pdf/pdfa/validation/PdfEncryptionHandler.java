/*
 * Re-encrypts a document when its encryption revision equals an expected value, then reports a
 * problem. The steps run in a fixed order: crypto is switched off, the whole document is written
 * to memory, a new ID and encryption dictionary are built, and then crypto is switched back on.
 */
package app.pdf.pdfa.validation;

import app.layout.OperatorList;
import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import app.font.model.FontCache;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfObject;
import app.codec.number.PdfStringModel;

public abstract class PdfEncryptionHandler extends ConformanceChecker {
    /**
     * This override is final and empty, so subclasses cannot process operator lists.
     */
    @Override
    protected final void processStream(OperatorList context) {
    }
    
    protected final void reencryptDocument(int r, int length, String message) {
        if ((documentContext.getEncryption() != null) && (documentContext.getTrailer() != null)) {
            PdfDictionary encrypt = documentContext.getEncryption();
            PdfObject rEntry = encrypt.getValueOf("R");
            // A non-numeric R entry stops the method with an error before anything is changed.
            if (!rEntry.isNumeric()) {
                reportProblem("Error", null, null, null, "Encryption dictionary does not contain 'Revision'", false);
                return;
            }
            byte revision = (byte)rEntry.asNumber().intValue();
            if (revision == r) {
                if (canModify()) {
                    // P, the crypto identifier and the O text are saved before crypto is disabled,
                    // so they can be reused afterwards.
                    int p = encrypt.getEntry("P").asNumber().intValue();
                    String key = getDocument().getCrypto().getIdentifier();
                    String emptyPwd = StringHelper.EMPTY;
                    String oValue = encrypt.getEntry("O").toString();
                    getDocument().getCrypto().setEnabled(false);
                    FontCache.getCache(documentContext).removeDisposed();
                    // The old Encrypt reference is kept in the xref and removed from the trailer
                    // before the write.
                    if (getDocument().getTrailer().hasEntry("Encrypt")) {
                        getDocument().getXref().setEncryptDict(getDocument().getTrailer().getEntry("Encrypt"));
                        getDocument().getTrailer().remove("Encrypt");
                    }
                    // The finally blocks dispose the writer and close the buffer even if writeFull
                    // throws.
                    AsyncStream buffer = new ByteArrayBuffer();
                    try {
                        app.bitstream.SaveStrategy objStream = pdf.factory.PdfObjectFactory.createSaveStrategy(buffer, documentContext);
                        try {
                            objStream.writeFull();
                        }
                        finally {
                            objStream.dispose();
                        }
                    }
                    finally {
                        buffer.closeStream();
                    }
                    // Adding a document ID first guarantees that the ID array read next exists.
                    app.security.encryption.EncryptionSetup.addDocumentId(getDocument().getTrailer());
                    byte[] ID = app.bitstream.ByteCharHelper.hexToBytes(getDocument().getTrailer().getValueOf("ID").toArray().get(0).asText().toString());
                    PdfDictionary encryptionDict = new asn1.SignatureCreator(getDocument(), ID, length).createTrailer(key, emptyPwd, p, false);
                    PdfStringModel refd = pdf.factory.PdfObjectFactory.createObject(getDocument(), getDocument().getXref().getObjectNumberBase(), 0, encryptionDict);
                    getDocument().getXref().addObject(refd);
                    getDocument().getTrailer().putValue("Encrypt", refd);
                    getDocument().getCrypto().setIdentifier(key);
                    getDocument().getCrypto().setEnabled(true);
                    encrypt.putEntry("O", pdf.factory.PdfObjectFactory.createString(2, getDocument(), oValue));
                }
                // This is reported whenever the revision matches, whether or not the document
                // could be modified.
                reportProblem("Error", null, null, null, message, true);
            }
        }
    }
}
