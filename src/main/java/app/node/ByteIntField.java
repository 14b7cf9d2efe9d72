/*
 * compute reads an int from the array last given to setData, starting at index 0; the array is
 * kept by reference, so later writes to it change the next result.
 */
package app.node;

import app.array2.ByteConverter;

public final class ByteIntField extends AbstractValueNode {

    private byte[] holder;

    public ByteIntField(TableDirectory aResolver) {
        super(aResolver);
    }

    public final void setData(byte[] aData) {
        holder = aData;
    }

    @Override
    public final int compute() {
        return ByteConverter.readIntValue(holder, 0);
    }

}
