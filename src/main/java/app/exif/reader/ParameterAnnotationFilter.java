/*
 * Resolves a sub-stream into an EmfRenderer by peeking its record through EmfRecordReader while
 * holding the lock on substream.value(). The payload from the ImageState, when present, becomes
 * the renderer's tag.
 */
package app.exif.reader;

import app.bytecode.writer.EmfRecordReader;
import app.render.emf.EmfRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class ParameterAnnotationFilter implements Resolver {

    @Override
    public Image2 resolve(SubStream substream, ImageState imageState) {
        EmfRenderer image;
        synchronized (substream.value()) {
            EmfRecordReader input = new EmfRecordReader(substream);
            // The cast requires peekRecord to yield an EmfRenderer, otherwise a ClassCastException
            // is thrown.
            image = (EmfRenderer) input.peekRecord();

            if ((imageState != null) && (imageState.getPayload() != null))
            	image.setTag(imageState.getPayload());

            return image;
        }
    }
}
