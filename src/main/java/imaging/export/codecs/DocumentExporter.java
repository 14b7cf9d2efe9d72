/*
 * Saves a multi-page document to a stream by handing it and the options to a new MultipageSaver.
 * Only MultiPageDocument images are accepted, and only with a zero bounds rectangle. Any other
 * image or rectangle throws before the saver is created, and the stream and options go to the
 * saver as given.
 */
package imaging.export.codecs;

import psd.error.ArgumentException;
import psd.error.ArgumentOutOfRangeException;
import codec.MultipageSaver;
import app.arrays.TypeUtil;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.visitor.MultiPageDocument;

final class DocumentExporter extends AbstractImageExporter
{
    @Override
    public final void writeImage(Image2 image, ByteStream stream, ImageOptions optionsBase, Rect2 boundsRectangle)
    {
        if (!TypeUtil.isInstance(image, MultiPageDocument.class))
        {
            throw new ArgumentException("Export of this type not supported");
        }

        // Unlike the other exporters, this one refuses a non-zero rectangle instead of replacing a
        // zero one.
        if (!boundsRectangle.isZero())
        {
            throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
        }

        MultiPageDocument multipage = (MultiPageDocument)image;

        MultipageSaver multipageSaver = new MultipageSaver(multipage);
        multipageSaver.save(stream, optionsBase);
    }
}
