/*
 * Builds a fixed list of extension objects from a parsed certificate's extension entries. Four
 * OIDs get their own wrapper classes and every other OID becomes a plain CriticalExtension. Lookup
 * by OID, copying into an array and iteration all read that single list. The list is filled only
 * in the constructor.
 */
package app.cert.path;

import app.arrays.ArgumentOutOfRangeException;
import app.arrays.NullArgumentException;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ResettableIterator;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.ExtensionBlob;
import cert.extensions.ExtendedKeyUsage;
import app.collect.StringIndex;
import app.collect.Types;
import app.crypto.digest.CertificateExtension;
import app.crypto.digest2.TlvElement;
import app.crypto.digest2.revocation.CertificateData;
import app.crypto.digest2.revocation.ExtensionEntry;

import java.util.Iterator;

public final class ExtensionCollection implements ICollection, ResettableIterable {

    /**
     * Shared zero-length array used in place of a null value, so generic extensions never hold
     * null bytes.
     */
    private static byte[] emptyBytes = new byte[0];
    /**
     * The position of an OID in this index chooses the switch case in the constructor, so
     * reordering these strings changes which wrapper class each OID receives.
     */
    private static final StringIndex knownOids = new StringIndex("2.5.29.14", "2.5.29.15", "2.5.29.19", "2.5.29.37");
    private ObjectList extensions;

    public ExtensionCollection(CertificateData data) {
        // Sized to the number of entries, since each entry adds exactly one item.
        extensions = new ObjectList(data.getExtensions().size());
        if (data.getExtensions().size() == 0) {
            return;
        }
        for (ExtensionEntry entry : (Iterable<ExtensionEntry>) data.getExtensions()) {
            boolean critical = entry.isCritical();
            String oid = entry.getOid();
            TlvElement value = entry.getValue();
            // Wrapped value: use its first child
            if (Types.getBits(value.getTag(), 6) == 4 && value.getChildCount() > 0) {
                value = value.getChildAt(0);
            }
            byte[] raw = value.getValue();
            CriticalExtension ext = null;
            // An OID not in the index takes the default branch, leaving ext null, which falls
            // through to the generic CriticalExtension below.
            switch (knownOids.indexOf(oid)) {
                default:
                    break;
                case 0:
                    ext = new SubjectKeyIdentifierExtension(new CertificateExtension(oid, raw), critical);
                    break;
                case 1:
                    ext = new KeyUsageExtension(new CertificateExtension(oid, raw), critical);
                    break;
                case 2:
                    ext = new BasicConstraintsExtension(new CertificateExtension(oid, raw), critical);
                    break;
                case 3:
                    ext = new ExtendedKeyUsage(new ExtensionBlob(oid, raw), critical);
                    break;
            }
            if (ext == null) {
                if (raw == null) {
                    raw = emptyBytes;
                }
                ext = new CriticalExtension(oid, raw, critical);
            }
            extensions.addItem(ext);
        }
    }

    @Override
    public final Object getSyncRoot() {
        return this;
    }

    @Override
    public final void copyTo(SystemArray array, int index) {
        // Rejects a null array, a negative index, or an index at or past the array's total length
        // before delegating the copy to the list.
        if (array == null) {
            throw new NullArgumentException("array");
        }
        if (index < 0) {
            throw new ArgumentOutOfRangeException("negative index");
        }
        if (index >= array.getTotalLength()) {
            throw new ArgumentOutOfRangeException("index >= array.Length");
        }
        extensions.copyToArray(array, index);
    }

    public final CriticalExtension getExtension(String oid) {
        if (oid == null) {
            throw new NullArgumentException("oid");
        }
        // An empty list or an empty OID returns null without scanning; a null OID throws instead.
        if (extensions.size() == 0 || oid.length() == 0) {
            return null;
        }
        for (CriticalExtension ext : (Iterable<CriticalExtension>) extensions) {
            // Returns the first extension whose OID text equals the argument, so if an OID appears
            // twice the earlier entry wins.
            if (StringHelper.equalsNullSafe(ext.getOid().getOid(), oid)) {
                return ext;
            }
        }
        return null;
    }

    @Override
    public final Iterator iterator() {
        return iterator_2();
    }

    @Override
    public final int size() {
        return extensions.size();
    }

    @Override
    public final ResettableIterator iterator_2() {
        // Each call returns a new iterator over the same list, so separate loops do not share
        // position.
        return extensions.iterator_2();
    }
}
