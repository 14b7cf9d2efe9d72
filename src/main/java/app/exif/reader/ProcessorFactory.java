/*
 * Chooses a decoder by state type: a ToggleState gets DrawOptions over an InputStream view, and
 * any other state gets StreamDecoder's beginRead result. Both are created under the sub-stream's
 * lock, and the payload becomes the tag afterwards.
 */
package app.exif.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import image.png.settings.ToggleState;

final class ProcessorFactory implements Resolver {

    ProcessorFactory() {
    }

    @Override
	public final Image2 resolve(SubStream subStream, ImageState state) {
        // A null state is not a ToggleState, so null takes the StreamDecoder path.
        boolean decodeStream = !(state instanceof ToggleState);
        Image2 decoder;
        if (decodeStream) {
            synchronized (subStream.value()) {
                decoder = new app.audio.decoder.StreamDecoder(subStream.getStream()).beginRead();
            }
        } else {
            synchronized (subStream.value()) {
                decoder = new app.drawing.shapes.DrawOptions(subStream.toInputStream());
            }
        }
        if (state != null && state.getPayload() != null)
            decoder.setTag(state.getPayload());
        return decoder;
    }
}
