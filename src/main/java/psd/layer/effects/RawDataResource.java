/*
 * FlagAtom over the given bytes that only adds its own identifier.
 */
package psd.layer.effects;

public final class RawDataResource extends FlagAtom {

    public RawDataResource(byte[] data) {
        super(data);
    }

    @Override
    public final int getId() {
        return 1768842872;
    }
}
