/*
 * Exposes a record list built from raw bytes under its own fixed id.
 */
package psd.layer.effects;

public final class RawDataResource2 extends RecordList
{
    public RawDataResource2(final byte[] data)
    {
        super(data);
    }

    @Override
    public final int getId()
    {
        return 1987276147;
    }

}
