/*
 * Reads an optional TransformMatrix framed by up to two booleans followed by six floats.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters2;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.imaging.core.formats.shared.common.paint.TransformMatrix;
import app.imaging.core.formats.shared.common.serialization.Adapters.ReadAdapter;

final class ObjectReaderB extends ReadAdapter {

    @Override
    public final Object read(BinaryReader reader) {
        // A false first flag means null; a true second flag yields the no-argument TransformMatrix
        // without reading any floats.
        if (!reader.readBoolean()) {
            return null;
        } else if (reader.readBoolean()) {
            return new TransformMatrix();
        }
        // Otherwise six floats follow, read in constructor order a to f.
        float a = reader.readSingle();
        float b = reader.readSingle();
        float c = reader.readSingle();
        float d = reader.readSingle();
        float e = reader.readSingle();
        float f = reader.readSingle();

        return new TransformMatrix(a, b, c, d, e, f);
    }
}
