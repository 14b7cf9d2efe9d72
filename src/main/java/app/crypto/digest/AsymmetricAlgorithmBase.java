/*
 * Base for asymmetric algorithms: it holds the key size in bits together with its legal ranges,
 * and routes both `clear` and `dispose` into the subclass's `disposeResources`, using the flag to
 * tell the two callers apart. It also provides the XML element reader used by the RSA key import.
 */
package app.crypto.digest;

import app.arrays.ConvertUtil;
import app.arrays.Disposable;
import app.arrays.NoOpSink;
import app.crypto.digest2.Messages;
import app.arrays.ObjectHelper;

public abstract class AsymmetricAlgorithmBase implements Disposable
{
    protected int keySize;

    protected KeySizes[] legalKeySizes;

    protected AsymmetricAlgorithmBase()
    {
    }

    // Decodes the Base64 content of the first <localName> element, or returns null if it is missing.
    static byte[] readXmlBytes(final String xml, final String localName)
    {
        // Both tags are found by first occurrence. For `<P>AQ==</P>` with name P, openIx=0 and
        // closeIx=7, the content starts at 0+3=3, and the Base64 text is substring(3,7), "AQ==".
        final String open = "<" + localName + ">";
        int openIx = xml.indexOf(open);

        if (openIx == -1)
        {
            return null;
        }

        final String close = "</" + localName + ">";
        int closeIx = xml.indexOf(close);

        // A missing closing tag, or one found before the opening tag, is treated the same as a
        // missing element.
        if (closeIx == -1 || closeIx <= openIx)
        {
            return null;
        }

        openIx += open.length();

        String base64 = xml.substring(openIx, closeIx - openIx + openIx);

        return ConvertUtil.fromBase64(base64);
    }

    /**
     * Gets the size, in bits, of the key modulus used by the asymmetric algorithm.
     *
     * @return The size, in bits, of the key modulus.
     */
    public int getKeySize()
    {
        return keySize;
    }

    public void clear()
    {
        AsymmetricAlgorithmBase.this.disposeResources(false);
    }

    /**
     * Releases the resources of this algorithm.
     *
     * @param disposing <b>true</b> when called from {@link #dispose()}, <b>false</b> from {@link #clear()}.
     */
    protected abstract void disposeResources(final boolean disposing);

    /**
     * Sets the size, in bits, of the key modulus used by the asymmetric algorithm.
     *
     * @param value The size, in bits, of the key modulus used by the asymmetric algorithm.
     *
     * @throws AbstractValue         The key size is not valid for this algorithm.
     */
    public void setKeySize(final int value)
    {
        // The size is checked against `legalKeySizes` before assignment, so an invalid value
        // leaves `keySize` unchanged.
        if (!KeySizes.isLegalKeySize(legalKeySizes, value))
        {
            throw new AbstractValue(Messages.identity("Key size not supported by algorithm."));
        }

        keySize = value;
    }

    @Override
    public void dispose()
    {
        // Resources are released with `disposing` true, and only then is the instance passed to
        // `NoOpSink`.
        disposeResources(true);

        NoOpSink.consume(this);
    }

    /**
     * Returns a string representation of the current object.
     *
     * @return A string that represents the current object.
     */
    @Override
    public String toString()
    {
        String s = ObjectHelper.typeOf(AsymmetricAlgorithmBase.this).getFullName();

        return "System.Security.Cryptography"
                + "."
                + s.substring(s.lastIndexOf('.') + 1);
    }
}
