/*
 * A 44-byte resource: a short at offset 2 read as the enabled flag, then four 10-byte channel
 * records at 4, 14, 24 and 34. getChannel copies a record out and setChannel copies one in.
 */
package psd.layer.effects;

import app.geometry.ByteConverter;
import app.array2.Convert;
import app.errors2.CacheStateException;

public final class MixerResource extends RawBytesBlock {

    /**
     * Zero-fills all four channel records; bytes 0 to 3 stay zero too.
     */
    public MixerResource() {
        this.setData(new byte[44]);
        this.setChannel(0, new byte[10]);
        this.setChannel(1, new byte[10]);
        this.setChannel(2, new byte[10]);
        this.setChannel(3, new byte[10]);
    }

    public MixerResource(byte[] data) {
        this.setData(data);
    }

    /**
     * Only indexes above 3 are rejected here. A negative index reaches System.arraycopy with a
     * negative offset and throws IndexOutOfBoundsException.
     */
    private static void checkChannel(int channel) {
        if (channel > 3) {
            throw new CacheStateException("Mixr resource has no more than 4 channels. Index of First channel is 0");
        }
    }

    public final boolean isEnabled() {
        return Convert.toBooleanFromInt16(ByteConverter.readShort(this.getData(), 2));
    }

    /**
     * Copies the first 10 bytes of values; longer arrays are cut, and shorter ones make the copy
     * throw.
     */
    public final void setChannel(int channel, byte[] values) {
        checkChannel(channel);
        System.arraycopy(values, 0, this.getData(), 4 + channel * 10, 10);
    }

    @Override
    public final int getLength() {
        return 0 + (this.getData() != null ? this.getData().length : 0);
    }

    public final byte[] getChannel(int channel) {
        checkChannel(channel);
        byte[] values = new byte[10];
        System.arraycopy(this.getData(), 0 + 4 + channel * values.length, values, 0, values.length);
        return values;
    }

    @Override
    public final int getId() {
        return 1835628658;
    }
}
