/*
 * Holds one key/value pair of PdfObject values inside a KeyValueEntry and gives copy, clone and
 * equality over that pair. copy and clone build a fresh instance and pass its entry to copyInto,
 * while equals compares the keys and the values of two instances.
 */
package app.pdf.core.model.tree;

import app.arrays.ObjectHelper;
import app.codec.number.PdfObject;
import css.values.Copyable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.KeyValueEntry;

public class ConstructorInfo extends Copyable<ConstructorInfo>
{
    /**
     * Starts as an empty entry so that any instance, including one made by copy, has an entry that
     * copyInto can write into.
     */
    private KeyValueEntry data = new KeyValueEntry();

    public ConstructorInfo()
    {
    }

    public ConstructorInfo(PdfObject key, PdfObject value)
    {
        this.data = new KeyValueEntry(key, value);
    }

    @Override
    public ConstructorInfo copy()
    {
        ConstructorInfo localConstructorInfo = new ConstructorInfo();
        copyInto(localConstructorInfo);
        return localConstructorInfo;
    }

    /**
     * Writes through target.data, so it relies on the target's entry being non-null, which the
     * field initializer provides.
     */
    public void copyInto(ConstructorInfo target) {
        this.data.copyTo(target.data);
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectHelper.referenceEquals(null, obj))
            return false;
        if (ObjectHelper.referenceEquals(this, obj))
            return true;
        if (!(obj instanceof ConstructorInfo)) {
            return false;
        }

        ConstructorInfo localConstructorInfo = (ConstructorInfo)obj;

        if (localConstructorInfo != null) {
            // The same reference, or null on both sides, matches here. For example, if both keys
            // are null and the values are distinct but equal objects, the checks at 55 and 57
            // pass, the check at 59 calls equals, and the check at 60 matches the keys by
            // reference.
            if ((this.data.getKey() == localConstructorInfo.data.getKey()) && (this.data.getValue() == localConstructorInfo.data.getValue()))
                return true;
            // A null on only one side can never match, and the check also keeps the equals calls
            // below from running on a null receiver.
            if ((this.data.getKey() != localConstructorInfo.data.getKey()) && ((this.data.getKey() == null) || (localConstructorInfo.data.getKey() == null)))
                return false;
            if ((this.data.getValue() != localConstructorInfo.data.getValue()) && ((this.data.getValue() == null) || (localConstructorInfo.data.getValue() == null)))
                return false;
            if ((this.data.getValue() == localConstructorInfo.data.getValue()) || this.data.getValue().equals(localConstructorInfo.data.getValue())) {
                if ((this.data.getKey() == localConstructorInfo.data.getKey()) || this.data.getKey().equals(localConstructorInfo.data.getKey()))
                    return true;
            }
        }
        return false;
    }

    public PdfObject getValue()
    {
        // The entry stores plain objects, so each getter casts back to PdfObject.
        return (PdfObject)this.data.getValue();
    }

    public PdfObject getKey() {
        return (PdfObject)this.data.getKey();
    }
}
