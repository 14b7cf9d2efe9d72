/*
 * A box with a fixed type code and a byte payload that getData returns as is.
 */
package jp2.boxes;

import psd.error.ArgumentNullException;

public class DataBox extends Box
{

    /**
     * Leaves data null, so a subclass using this constructor must set data or override getData
     * before write reads it.
     */
    public DataBox(int type) {
        this.type = type;
    }

    public DataBox(int type, byte[] boxData) {
        if (boxData == null) {
            throw new ArgumentNullException("boxData");
        } this.type = type;
        // Copies the array, so later changes to the caller's array do not alter this box.
        data = new byte[boxData.length];
        System.arraycopy(boxData, 0, data, 0, boxData.length);
    }

    @Override
    protected byte[] getData() {
        return data;
    }

    @Override
    protected final int getType() {
        return type;
    }
    private int type;
    
    protected byte[] data;

}
