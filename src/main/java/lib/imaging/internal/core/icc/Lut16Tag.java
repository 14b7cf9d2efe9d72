/*
 * Specialises the shared lookup-table parser for the 16-bit variant. Entry counts are read as
 * 16-bit words, table values are divided by 65535, and the table reports that it has a matrix.
 */
package lib.imaging.internal.core.icc;

final class Lut16Tag extends Lut8Type {
    @Override
    protected final int tableEntryCount(IccReader reader) {
        return reader.readUInt16();
    }

    @Override
    public final boolean hasMatrix() {
        return true;
    }

    @Override
    protected final void checkSignature() {
        if (this.signature != 1835430962) {
            throw new InvalidProfileException();
        }
    }

    @Override
    protected final byte channelCount() {
        return (byte) 2;
    }

    @Override
    protected final float[] readTable(IccReader reader, int tableEntryCount) {
        return reader.readU16Fixed16Array(tableEntryCount & 0xffff);
    }
}
