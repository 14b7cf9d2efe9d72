/*
 * Writes raster images in TIFF layout through a byte-order-aware encoder over a SubStream. Both
 * writeImage and writePages first write the header (byte-order mark, 42, first directory offset
 * 8), then call JpegReader.decodeImage once per frame or page. Each call is told whether it is the
 * last, so only the final image ends the directory chain. writeImage takes its frames from a
 * MultiFrameImage or the single raster image; writePages pulls numbered pages from a PageSource
 * and closes each one.
 */
package imaging.export.codecs;

import image.png.util.KeyedItem;
import app.io.binary.BinaryEncoder;
import app.file.ByteStream;
import image.jpeg.JpegReader;
import image.jpeg.MultiFrameImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import pdf.graphics.PdfUtils;

/**
 * @hidden 
 * 
 * represents TIFF writer
 */ 
public class TiffWriter extends AbstractImageExporter {
		
	/**
	 * Supplies pages by zero-based index to writePages, which calls getPage once for each index
	 * below pageCount.
	 */
	public static abstract class PageSource extends KeyedItem {
		public abstract JpegReader getPage(int index);
	}
	
	/**
	 * Writes image to the specified byte stream
	 * 
	 * @param image
	 *            The image.
	 * @param stream
	 *            The stream.
	 * @param optsBase 
	 *            The options.
	 * @throws ArgumentNullException
	 *             <paramref name="image"/> or <paramref name="stream"/> or <paramref name="optsBase"/> is <see langword="null"/>.
	 */
	@Override
	public void writeImage(Image2 image, ByteStream stream, ImageOptions optsBase, Rect2 boundsRectangle)
	{
		if (image == null)
		{
			throw new ArgumentNullException("image");
		}
		
		if (stream == null)
		{
			throw new ArgumentNullException("stream");
		}
		
		if (optsBase == null)
		{
			throw new ArgumentNullException("optionsBase"); 
		}

		// Non-raster images are rejected even though multi-frame images are later read through
		// their frames.
		AbstractRasterImage rasterImage = TypeUtil.asType(image, AbstractRasterImage.class);
		if (rasterImage == null)
		{
            throw new ArgumentException("Cannot export non raster images.", "image");
		}

		TiffDirectory tiffDirectory = TypeUtil.asType(optsBase, TiffDirectory.class);
        if (tiffDirectory == null)
        {
            throw new ArgumentException("Expected TiffOptions.", "optionsBase");
        }

        SubStream subStream = new SubStream(stream);
        try
        {
            // The directory's byte order is used for the encoder and for the header mark, so the
            // two always match.
            BinaryEncoder writer = PdfUtils.createDecoderFor(subStream, tiffDirectory.getByteOrder());

            // Write TIFF header.
            short[] tiffHeader = new short[] { (short)tiffDirectory.getByteOrder(), (short)42 };
            writer.writeShorts(tiffHeader);
            writer.writeLong(8); // first image file directory of the image offset

            // With three frames the last flag goes false, false, true; each frame passes its own
            // sink and copyable.
            if (TypeUtil.isInstance(image, MultiFrameImage.class))
            {
				JpegReader[] jpegFrames = ((MultiFrameImage) image).getFrames();
                for (int i = 0; i < jpegFrames.length; i++)
                {
                    JpegReader jpegFrame = jpegFrames[i];
                    JpegReader.decodeImage(jpegFrame, writer, i == jpegFrames.length - 1, tiffDirectory, jpegFrame.getSink(), jpegFrame.getCopyable(), boundsRectangle);
                }
            }
            else
            {
                // A single image is always the last one and passes null for sink and copyable.
                JpegReader.decodeImage(rasterImage, writer, true, tiffDirectory, null, null, boundsRectangle);
            }
        }
        finally
        {
            // The SubStream is closed in finally, even when decoding fails partway through.
            subStream.close();
        } 
    }
	
	/**
	 * A pageCount of 0 writes only the header. Each page uses its own bounds rather than a
	 * caller-supplied rectangle.
	 */
	public final void writePages(ByteStream stream, TiffDirectory tiffDirectory, int pageCount, PageSource pages) {
        SubStream subStream = new SubStream(stream);
        try
        {
            BinaryEncoder writer = PdfUtils.createDecoderFor(subStream, tiffDirectory.getByteOrder());
        
            // Write TIFF header.
            short[] tiffHeader = new short[] { (short)tiffDirectory.getByteOrder(), (short)42 };
            writer.writeShorts(tiffHeader);
            writer.writeLong(8); // first image file directory of the image offset
            for (int i = 0; i< pageCount; i++)
            {
                JpegReader page = pages.getPage(i);
         
                boolean isLast = (i == (pageCount - 1)); 
                // Each page is closed right after it is written, even on failure, so pages are not
                // left open when the loop ends early.
                try
                {
                    JpegReader.decodeImage(page, writer, isLast, tiffDirectory, page.getSink(), page.getCopyable(), page.getBounds());
                }
                finally
                {
                    if (page != null) {
						page.close();
					}
                }
            }
        }
        finally
        {
            subStream.dispose();
        }
	}
}
