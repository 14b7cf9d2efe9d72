/*
 * Declares how strings, byte arrays and streams of PDF objects are encrypted and decrypted, how
 * the encryption identifier is read and set, and how encryption is switched and reported.
 */
package app.security.encryption;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.codec.number.PdfObject;

public interface DictLookup
{
    String getIdentifier();

    String encryptString(String value, PdfObject ob);

    String decryptString(String value, PdfObject ob);

    void setIdentifier(String value);

    AsyncStream decryptStream(AsyncStream stream, PdfObject ob);

    AsyncStream encryptStream(AsyncStream stream, PdfObject ob);

    boolean isEncryptionEnabled();

    byte[] encryptBytes(byte[] b, PdfObject ob);

    void setEnabled(boolean ob);
}
