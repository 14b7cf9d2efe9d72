/*
 * Eight-byte resource exposing the shorts at offsets 0 and 2; bytes 4 to 7 are kept but not read
 * here.
 */
package psd.layer.effects;

import app.geometry.ByteConverter;
import psd.error.SystemException;

public class ShortPairResource extends RawBytesBlock {
    public ShortPairResource() {
        setData(new byte[8]);
    }

    /**
     * Accepts exactly 8 bytes and otherwise throws SystemException; a null array fails earlier, on
     * the length check.
     */
    public ShortPairResource(byte[] data) {
        if (data.length == 8) {
            setData(data);
        } else {
            throw new SystemException("Invalid brit Resource value");
        }
    }

    public final short getSecondValue() {
        return ByteConverter.readShort(getData(), 2);
    }

    public final short getFirstValue() {
        return ByteConverter.readShort(getData(), 0);
    }

    @Override
    public final int getLength() {
        return 0 + (getData() != null ? getData().length : 0);
    }

    @Override
    public final int getId() {
        return 1651665268;
    }
}
