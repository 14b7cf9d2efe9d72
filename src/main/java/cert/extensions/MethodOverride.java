/*
 * One link of a certificate chain: the certificate and the status bits found for it. clear turns
 * the bits into one StoreFlags entry per set bit, lowest first, which getErrors returns; before
 * that getErrors is empty.
 */
package cert.extensions;

public class MethodOverride
{
    private static final StoreFlags[] NONE = new StoreFlags[0];

    private final CertPath certificate;
    private int flags;
    private StoreFlags[] errors = NONE;

    public MethodOverride(final CertPath certificate)
    {
        this.certificate = certificate;
    }

    public CertPath getCertificate()
    {
        return this.certificate;
    }

    public int getFlags()
    {
        return this.flags;
    }

    public void setFlags(final int flags)
    {
        this.flags = flags;
    }

    public StoreFlags[] getErrors()
    {
        return this.errors;
    }

    public void clear()
    {
        final int count = Integer.bitCount(this.flags);
        if (count == 0)
        {
            this.errors = NONE;
            return;
        }
        this.errors = new StoreFlags[count];
        int index = 0;
        for (int bit = 1; bit != 0; bit <<= 1)
        {
            if ((this.flags & bit) != 0)
            {
                this.errors[index++] = new StoreFlags(bit);
            }
        }
    }
}
