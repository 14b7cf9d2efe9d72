/*
 * Draws any non-EMF image onto a new EMF metafile canvas sized from the export bounds, then writes
 * the resulting record to the stream. The X and Y of the options' metadata point supply the two
 * resolutions. The canvas and the record are released in the reverse order of their creation.
 */
package imaging.export.codecs;

import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import app.file.ByteStream;
import app.drawing.shapes.EmfMetafile;
import app.drawing.shapes.WmfCanvas;
import pdf.fonts.support.FontConstants;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point3;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

import java.awt.Rectangle;

/// <summary>
/// Exports images as EMF metafiles.
/// </summary>
public class BitmapExporter extends AbstractImageExporter
{
    @Override
    public void writeImage(Image2 image, ByteStream stream, ImageOptions optionsBase, Rect2 boundsRectangle)
    {
        if (image == null)
        {
            throw new ArgumentNullException("image");
        }
        if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }
        if (optionsBase == null)
        {
            throw new ArgumentNullException("optionsBase");
        }

        // The point's X and Y are later passed to createForDpi as float resolutions, and a null
        // point is rejected before any canvas is created.
        Point3 options = optionsBase.getMetadata();

        if (options == null)
        {
            throw new ArgumentException("optionsBase", "ResolutionSettings");
        }
        
        // An EmfMetafile source is refused, so an EMF is never written into a new EMF.
        if (image instanceof EmfMetafile)
        {
            throw new ArgumentException("image", "Can not save emf to emf!");
        }

        Rect2 bounds =
            boundsRectangle.isZero() ?
                image.getBounds3() :
                boundsRectangle;

        FontConstants metaReader = new FontConstants(image.getWidth(), image.getHeight());
        // The canvas is one unit larger than the bounds in each direction, so bounds of 200 by 100
        // give a 201 by 101 rectangle. FontConstants gets the image's own width and height, not
        // the bounds.
        WmfCanvas metafile = EmfMetafile.createForDpi(
            new Rectangle(bounds.getWidth() + 1, bounds.getHeight() + 1),
            metaReader,
            (float)options.getX(),
            (float)options.getY());
        
        try
        {
            // The bounds' right and bottom are passed twice, once after the origin 0,0 and once
            // after the bounds' own x and y.
            metafile.drawImage(
                image,
                0, 0,
                bounds.getRight(), bounds.getBottom(),
                bounds.getX(), bounds.getY(),
                bounds.getRight(), bounds.getBottom(),
                null);

            EmfMetafile record = metafile.getRecord();
            
            // The inner finally disposes the record even if writing fails. The outer finally then
            // closes the canvas after that step, or after a drawing failure.
            try
            {
                record.writeTo(stream.asOutputStream());
            }
            finally
            {
                record.dispose();
            }
        }
        finally
        {
            metafile.close();
        }
    }
}
