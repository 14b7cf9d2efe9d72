/*
 * Describes drawing part of an image. The constructor checks its inputs, clips the destination
 * rectangle to the image bounds and keeps only the clipped area. The object owns the image and
 * disposes it when its resources are released.
 */
package app.shape.style;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PathJoiner;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import image.png.util.Registered;

@Registered
public final class ImageDraw extends TransformedShape
{
	private ImageDraw(Image2 source, RectangleF destRect, int index, PathJoiner imgAttr)
	{
		if (source == null)
		{
			throw new ArgumentNullException("image");
		}
		if (imgAttr == null)
		{
			throw new ArgumentNullException("imageAttributes");
		}

		RectangleF imageBounds = RectangleF.fromRectangle(source.getBounds3());
		// Only the overlap is kept. For example, image bounds (0,0,100,50) and a destination at
		// (80,0) sized 40x40 give bounds (80,0,20,40).
		RectangleF outBounds = RectangleF.intersect(imageBounds, destRect);

		// A zero width or height means the rectangles do not overlap, and that case is rejected
		// rather than stored.
		if (outBounds.getWidth() == 0F ||
			outBounds.getHeight() == 0F)
		{
			throw new ArgumentException("The destination rectangle does not intersect the image rectangle");
		}
		image = source;
		outBounds.copyTo(bounds);
		imageAttributes = imgAttr;
		
		setDepth(0);
	}
	
	public ImageDraw(Image2 source, RectangleF destRect, PathJoiner imgAttr)
	{
		this(source, destRect, 0, imgAttr);
	}
	

	private Image2 image;
	public final Image2 getImage()
	{
		return image;
	}
	
	private final RectangleF bounds = new RectangleF();
	public final RectangleF getBounds()
	{
		return bounds;
	}
	
    private PathJoiner imageAttributes;
    public final PathJoiner getImageAttributes()
    {
    	return imageAttributes;
    }

	@Override
	protected final void releaseResources()
	{
		// Disposes the image before the base class releases its own resources.
		if (image != null)
			image.dispose();
		super.releaseResources();
	}
}
