package app.codec.mapping;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.codec.params.CompressedBitmap;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.FixedByteBuffer;
import app.file.ByteSink;

final class ImageDisposeReader {
    private final CompressedBitmap bitmap;

    private final int index;

    private final int count;

    public ImageDisposeReader(CompressedBitmap bmp, int idx, int cnt) {
        bitmap = bmp;
        index = idx;
        count = cnt;
    }

    public final CompressedBitmap read(BinaryReader reader) {
        CompressedBitmap obj = bitmap;
        if (obj == null) {
            obj = new CompressedBitmap();
            obj.setSource(new FixedByteBuffer(count));
        }
        // once the buffer is complete, hand its bytes over and release them
        if (obj.getSource().append(reader.readBytes(index))) {
            new ByteSink(obj.getSource().getBuffer()).dispose();
        }
        return obj;
    }
}
