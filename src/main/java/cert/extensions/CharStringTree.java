/*
 * One certificate store by name and location: the name is 1 AddressBook, 2 AuthRoot,
 * 3 CertificateAuthority, 4 Disallowed, 5 My, 6 Root, 7 TrustedPeople or 8 TrustedPublisher, the
 * location 1 for the user's stores and 2 for the machine's. setMode opens it (flag 4: only when it
 * exists already); getStore is then the open store folder, null when it could not be opened, and
 * getValues its certificates. close forgets the open store.
 */
package cert.extensions;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.ILil.I1I.Iu4e28L.BelmeVia.revocation.CertStoreLocator;
import app.security.crl.CertStoreLoader;
import app.security.crl.CertificateCollection;
import app.security.crl.KeyStoreLocator;
import app.security.crl.X509CertificateInfo;
import app.crypto.digest.CryptoException;
import psd.error.ArgumentException;

public class CharStringTree
{
    private final short storeName;
    private final int location;
    private CertStoreLoader store;

    public CharStringTree(final short storeName, final int location)
    {
        if (storeName < 1 || storeName > 8)
        {
            throw new ArgumentException("storeName");
        }
        if (location < 1 || location > 2)
        {
            throw new ArgumentException("storeLocation");
        }
        this.storeName = storeName;
        this.location = location;
    }

    private String folderName()
    {
        switch (this.storeName)
        {
            case 1: return "OtherPeople";
            case 2: return "AuthRoot";
            case 3: return "CA";
            case 4: return "Disallowed";
            case 5: return "My";
            case 6: return "Trust";
            case 7: return "TrustedPeople";
            default: return "TrustedPublisher";
        }
    }

    public void setMode(final int flags)
    {
        final KeyStoreLocator stores = this.location == 1 ? CertStoreLocator.getUserStore() : CertStoreLocator.getSystemStore();
        this.store = stores.openStore(folderName(), (flags & 4) == 0);
        if (this.store == null)
        {
            throw new CryptoException("Store " + folderName() + " doesn't exist.");
        }
    }

    public CertStoreLoader getStore()
    {
        return this.store;
    }

    public ValueNode getValues()
    {
        final ValueNode values = new ValueNode();
        if (this.store != null)
        {
            final CertificateCollection certificates = this.store.getCertificates();
            for (final X509CertificateInfo certificate : certificates)
            {
                values.add(new CertPath(certificate));
            }
        }
        return values;
    }

    public void close()
    {
        this.store = null;
    }
}
