/*
 * Turns an EMF+ image object into a drawable image. Raw pixel bytes are copied into a new Bitmap2,
 * and an embedded payload's bytes are read by the Bitmap2 stream constructor. A referenced
 * target's bytes are read into a MetafileImage. Any other data or payload type raises
 * IllegalArgumentException.
 */
package app.drawing.convert;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.BlobRecord;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.ChunkInfo;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.CodePageEncoding;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.BufferHolder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.ObjectRef;
import app.canvas.IntRect;
import app.canvas.Bitmap2;
import app.canvas.AbstractImageWriter;
import app.image.metafile.LockedRaster;
import app.image.metafile.MetafileImage;
import app.file.ByteSink;

public class ImageConverter {

    public static AbstractImageWriter toImage(CodePageEncoding cpe){
        AbstractImageWriter image;
        if (cpe.getRecord() instanceof ChunkInfo) {
            if (((ChunkInfo) cpe.getRecord()).getPayload() instanceof BlobRecord) {
                ChunkInfo eb = (ChunkInfo) cpe.getRecord();

                BlobRecord epb = (BlobRecord) eb.getPayload();
                byte[] bytes = epb.getData();
                // The bitmap is sized from the chunk's width and length, with the chunk flags
                // passed as the first argument.
                Bitmap2 b = new Bitmap2(eb.getFlags(), eb.getWidth(), eb.getLength());
                // lock the whole bitmap and copy the raw pixel bytes into it
                LockedRaster lb = b.lockPixels(new IntRect(0,0,b.getWidth(), b.getHeight()), 3, b.getPixelFormat());
                byte[] pixels = (byte[]) lb.getPixels().getValue().getData();
                // Copying the smaller of the two lengths keeps any payload size in range. For
                // example, 100 source bytes fill only the first 100 of a 400-byte buffer, while
                // 500 fill all 400 and the rest are dropped.
                System.arraycopy(bytes, 0, pixels, 0, Math.min(bytes.length, pixels.length));
                b.setPixelBuffer(lb);
                image = b;
            } else if (((ChunkInfo) cpe.getRecord()).getPayload() instanceof BufferHolder) {
                BufferHolder eb = (BufferHolder) ((ChunkInfo) cpe.getRecord()).getPayload();
                ByteSink dis = new ByteSink(eb.getBuffer().getBuffer());
                Bitmap2 b = new Bitmap2(dis);
                image = b;
            } else {
                throw new IllegalArgumentException("Unknown type of EMF+ Bitmap");
            }
        } else if (cpe.getRecord() instanceof ObjectRef) {
            ObjectRef ob = (ObjectRef) cpe.getRecord();
            ByteSink dis = new ByteSink(ob.getTarget().getBuffer());
            MetafileImage mf = new MetafileImage(dis);
            image = mf;
        } else {
            throw new IllegalArgumentException("Unknown type of EMF+ Image");
        }
        return image;
    }

}
