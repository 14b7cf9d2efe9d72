/*
 * Pairs an `Oid` with raw extension bytes. `setOid` and `setRawData` store copies of what they are
 * given, while `getRawData` returns the stored array itself.
 */
package app.crypto.digest;

import app.arrays.NullArgumentException;
import app.collect.StringIndex;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.Oid;

public class CertificateExtension
{
    private static final StringIndex knownOids =
            new StringIndex("2.5.29.19", "2.5.29.37", "2.5.29.15", "2.5.29.14", "2.5.29.17", "2.16.840.1.113730.1.1");

    public byte[] rawData;

    public Oid oid;

    protected CertificateExtension()
    {
    }

    public CertificateExtension(final Oid oid, final byte[] rawData)
    {
        setOid(oid);

        setRawData(rawData);
    }

    /**
     * Builds the `Oid` directly instead of going through `setOid`.
     */
    public CertificateExtension(final String oid, final byte[] rawData)
    {
        this.oid = new Oid(oid);

        setRawData(rawData);
    }

    public void setOid(final Oid value)
    {
        if (value == null)
        {
            oid = null;
        }
        else
        {
            // Stores a new `Oid` built from the argument, so later changes to the caller's
            // instance are not seen here. Null is accepted and stored as null.
            oid = new Oid(value);
        }
    }

    public Oid getOid()
    {
        return oid;
    }

    public byte[] getRawData()
    {
        return rawData;
    }

    public void setRawData(final byte[] value)
    {
        if (value == null)
        {
            throw new NullArgumentException("RawData");
        }

        // Null is rejected, and the clone means that later changes to the caller's array do not
        // affect the stored bytes.
        rawData = value.clone();
    }
}
