/*
 * Resolves an image by picking a loader from the runtime type of the options, then copies any
 * options payload onto the result as its tag.
 */
package app.exif.reader;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Resolver;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.drawing.shapes.EmfMetafile;
import image.png.settings.ToggleState;

/**
 * Factory that yields an EmfMetafile for ToggleState options and otherwise
 * defers to ParameterAnnotationFilter.
 */
public class CompositeLoaderFactory implements Resolver {

    @Override
    public Image2 resolve(SubStream input, ImageState options) {
        boolean simple;
        // A null options value takes the ParameterAnnotationFilter path, and only a ToggleState
        // instance is routed to EmfMetafile.
        if (options == null || !(options instanceof ToggleState)) {
            simple = true;
        } else {
            ToggleState ast = (ToggleState) options;
            simple = false;
        }
        Image2 img;
        if (simple) {
            img = new ParameterAnnotationFilter().resolve(input, options);
        } else {
            img = new EmfMetafile(input.toInputStream());
        }
        // The tag is set only when both options and its payload are non-null; otherwise the image
        // keeps whatever tag its loader gave it.
        if (options != null && options.getPayload() != null) {
            img.setTag(options.getPayload());
        }
        return img;
    }
}
