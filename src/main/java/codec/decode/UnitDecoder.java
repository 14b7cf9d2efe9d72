/*
 * Fixed-width decode step: when fewer bytes than one code unit remain, decodeUnit stashes the
 * rest; otherwise it reads the unit's bytes, joins them according to bigEndian and emits the
 * result.
 */
package codec.decode;

import app.encoding.EncoderFallback;

public abstract class UnitDecoder extends BaseDecoder {
    protected boolean bigEndian;
    protected UnitDecoder(boolean bigEndian, EncoderFallback charset) {
        super(charset);
        this.bigEndian = bigEndian;
    }

    protected abstract int assembleCodeUnit(int[] bytes);

    protected abstract void emitCodePoint(DecodeBuffer buffer, int codePoint);

    /**
     * Must advance bytePos past the unit, since emitCodePoint takes the replaced bytes from just
     * before bytePos.
     */
    protected abstract int[] readUnitBytes(DecodeBuffer buffer);

    protected abstract boolean hasFullUnit(DecodeBuffer buffer);

    @Override
    protected final void decodeUnit(DecodeBuffer buffer) {
        if (!hasFullUnit(buffer)) {
            stashRemaining(buffer);
        }
        else {
            int[] bytes = readUnitBytes(buffer);
            int b = assembleCodeUnit(bytes);
            emitCodePoint(buffer, b);
        }
    }
}
