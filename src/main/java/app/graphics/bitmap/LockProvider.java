/*
 * Draws onto a BitmapImage through an Android Canvas built over its bitmap. Each drawing call
 * locks the target and creates the canvas if needed, draws, and then releases. Release only
 * happens when BitmapHelper is enabled; otherwise the canvas and the lock stay in place for later
 * calls.
 */
package app.graphics.bitmap;

import app.arrays.Disposable;
import app.graphics.bitmap.codec.ImageCodec;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Provides drawing operations on a locked bitmap image.
 */
public class LockProvider implements Disposable
{
	/**
	 * Create instance of LockProvider class.
	 */
	public static LockProvider create(BitmapImage target)
	{
		return new LockProvider(target);
	}

	private int offsetX = 0;
	private int offsetY = 0;
	private int width = 0;
	private int height = 0;
	private int step = 1;
	private float opacity = 1.0f;
	private ImageCodec overlay;

	private Canvas canvas;
	private BitmapImage target;
	private Paint paint;
	
	private LockProvider(BitmapImage image)
	{
		target = image;
		paint = new Paint();
	}

	private void ensureCanvas()
	{
		// Reuses an existing canvas. Locking before fetching the bitmap keeps it from being
		// compressed away while the canvas points at it.
		if (canvas != null)
		{
			return;
		}
		target.lock();
		android.graphics.Bitmap bitmap = target.getBitmap();
	    canvas = new Canvas(bitmap);
	}

	private void releaseCanvas()
	{
		// When BitmapHelper is disabled, the target stays locked and the canvas is kept, so later
		// calls draw on the same canvas.
		if ( BitmapHelper.isEnabled() )
		{
			canvas = null;
			target.unlock();
			canvas = null;
		}
	}

	/**
	 * Paints the entire bitmap with the specified color
	 * 
	 * @param color
	 *            Color to fill the bitmap with
	 */
	public void fill(ArgbColor color)
	{
		Paint paint = new Paint();
		paint.setColor(color.toAndroidColor());
		this.ensureCanvas();
		canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
		// BitmapImage.save reads this color to paint a background under JPEG output.
		target.backgroundColor = color;
		this.releaseCanvas();
	}

	/**
	 * Draws bitmap at the specified point
	 * 
	 * @param image
	 *            The bitmap to put on the bitmap being processed
	 * @param x
	 *            x coordinate of upper left corner of the bitmap
	 * @param y
	 *            y coordinate of upper left corner of the bitmap
	 */
	public void drawBitmap(BitmapImage image, int x, int y)
	{
		this.ensureCanvas();
		canvas.drawBitmap(image.getBitmap(), x, y, paint);
		if (this.overlay != null)
		{
			throw new NullPointerException();
		}
		this.releaseCanvas();
	}

	@Override
	public void dispose() 
	{
		if (canvas != null)
		{
			target.unlock();
			canvas = null;
		}
		paint = null;
		target = null;
	}
}
