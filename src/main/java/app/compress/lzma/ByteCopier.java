/*
 * Byte transform that returns a fresh array of the same length holding a copy of the source and
 * ignores the extra arguments.
 */
package app.compress.lzma;

import app.arrays.ArrayUtils;
import lib.pdf.core.engine.filters.ByteTransform;

public final class ByteCopier implements ByteTransform {

    @Override
    public final byte[] transform(final byte[] source, final Object... objects) {
        final byte[] array = new byte[source.length];
        ArrayUtils.copy(source, 0, array, 0, source.length);
        return array;
    }
}
