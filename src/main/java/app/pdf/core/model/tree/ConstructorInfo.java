package app.pdf.core.model.tree;

import app.arrays.ObjectHelper;
import app.codec.number.PdfObject;
import css.values.Copyable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.KeyValueEntry;

public class ConstructorInfo extends Copyable<ConstructorInfo>
{
    private KeyValueEntry data = new KeyValueEntry();

    public ConstructorInfo()
    {
    }

    public ConstructorInfo(PdfObject paramPdfObject1, PdfObject paramPdfObject2)
    {
        this.data = new KeyValueEntry(paramPdfObject1, paramPdfObject2);
    }

    @Override
    public ConstructorInfo copy()
    {
        ConstructorInfo localConstructorInfo = new ConstructorInfo();
        copyInto(localConstructorInfo);
        return localConstructorInfo;
    }

    public void copyInto(ConstructorInfo paramConstructorInfo) {
        this.data.copyTo(paramConstructorInfo.data);
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    @Override
    public boolean equals(Object paramObject) {
        if (ObjectHelper.referenceEquals(null, paramObject))
            return false;
        if (ObjectHelper.referenceEquals(this, paramObject))
            return true;
        if (!(paramObject instanceof ConstructorInfo)) {
            return false;
        }

        ConstructorInfo localConstructorInfo = (ConstructorInfo)paramObject;

        if (localConstructorInfo != null) {
            if ((this.data.getKey() == localConstructorInfo.data.getKey()) && (this.data.getValue() == localConstructorInfo.data.getValue()))
                return true;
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
        return (PdfObject)this.data.getValue();
    }

    public PdfObject getKey() {
        return (PdfObject)this.data.getKey();
    }
}
