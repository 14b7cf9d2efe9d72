/*
 * Wraps a BufferedResource in a TiffDirectory constructed with 0, storing the resource first and
 * then attaching it as the directory's source.
 */
package app.eps.parse;

import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import image.resource.buffer.BufferedResource;

final class StreamHolder extends TiffDirectory {

    StreamHolder(EpsPreviewDecoder decoder, int index, BufferedResource source) {
        super(0);
        source4 = source;
        setSource(this.source4);
    }

    private BufferedResource source4;
}
