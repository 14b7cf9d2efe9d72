/*
 * Wraps an Android Bitmap that can be swapped out for an in-memory PNG copy. When BitmapHelper
 * reports it is enabled, setBitmap and each pixel or bitmap access end by compressing the bitmap
 * into memoryStream and dropping it. lock and unlock bracket longer work, such as drawing or
 * saving, during which compression is skipped. Static helpers decode a stream into an instance and
 * read image bounds without decoding pixels.
 */
package app.graphics.bitmap;

import app.arrays.Disposable;
import app.arrays.InsufficientMemoryException;
import app.arrays.NotImplementedException;
import app.arrays.UnsupportedMethodException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import app.image.raster.ImageFormat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public class BitmapImage implements Disposable
{
	int sizeLimit = 137224;
	protected ArgbColor backgroundColor;
	protected Bitmap bitmap;
	/**
	 * Holds the PNG bytes while compressed; getWidth2, getHeight2 and readOptions read sizes from
	 * it whenever it is non-null.
	 */
	private ByteArrayBuffer memoryStream = null;
	private boolean compressed = false;
	/**
	 * While true, compressToMemory does nothing, so the decoded bitmap stays in place between lock
	 * and unlock.
	 */
	private boolean locked = false;

	BitmapImage()
	{
	}

	BitmapImage(Bitmap bitmap)
	{
		this.setBitmap(bitmap);
	}

	public static BitmapImage decode(AsyncStream strm)
	{
		try
		{
			ConstructorInfo info = readInfo(strm);
			BitmapFactory.Options options = new BitmapFactory.Options();
			long maxMemorySize = SizeLimits.freeMemory();
			// Requires two bytes per pixel of free memory: a 1000 by 800 image needs 1,600,000
			// bytes, or else InsufficientMemoryException is thrown and then rewrapped by the catch
			// below.
			if (maxMemorySize < ((info.getWidth() * info.getHeight()) << 1))
			{
				throw new InsufficientMemoryException("There are " + ((info.getWidth() * info.getHeight()) << 1) 
						+ "bytes, for create bitmap with size: " 
						+ info.getWidth() 
						+ "x" 
						+ info.getHeight() 
						+ ". Free memory (on device): " + maxMemorySize + " bytes"
						+ ", max memory for this application: " + SizeLimits.maxMemory() + " bytes.");
			}
			// Images that are not below BitmapHelper's limit at four bytes per pixel are decoded
			// as RGB_565 to halve the pixel size; the others keep BitmapFactory's default config.
			boolean isBelowLimit = BitmapHelper.isBelowLimit(info.getWidth(), info.getHeight(), 4);
			if (!isBelowLimit)
			{
				options.inPreferredConfig = Bitmap.Config.RGB_565;
			}
			// A mutable bitmap is needed because LockProvider draws onto it through a Canvas.
			options.inMutable = true;
			// readInfo has already consumed the stream while reading the bounds, so the stream is
			// rewound before the full decode.
			strm.setPosition(0);
			Bitmap bitmap = BitmapFactory.decodeStream(strm.asInputStream(), null, options);
			BitmapImage bitmapImage = new BitmapImage(bitmap);
			
			return bitmapImage;
		}
		catch(Exception ex)
		{
			// Any failure, including the memory check, surfaces as a RuntimeException that carries
			// only the original message.
			throw new RuntimeException(ex.getMessage());
		}
	}

	/**
	 * Makes each of the two directory levels on external storage if absent; fileName and ext
	 * become the prefix and suffix for File.createTempFile, which rejects prefixes shorter than
	 * three characters.
	 */
	public static File createCacheFile(String fileName, String ext) throws Exception
	{
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + ".temp/");
		if(!dir.exists())
		{
			dir.mkdir();
		}
		File dirAspose = new File(dir.getAbsolutePath() + "/" + "Aspose/");
		if(!dirAspose.exists())
		{
			dirAspose.mkdir();
		}
		File result = File.createTempFile(fileName, ext, dirAspose);
		return result;
	}

	public static ConstructorInfo readInfo(AsyncStream strm)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels; both are -1
		// if the stream cannot be decoded.
		options.inJustDecodeBounds = true;

		strm.setPosition(0);
		BitmapFactory.decodeStream(strm.asInputStream(), null, options);
		int width = options.outWidth;
		int height = options.outHeight;
		ConstructorInfo info = new ConstructorInfo(width, height);
		return info;

	}

	private void restoreFromMemory()
	{
		Runtime.getRuntime().gc();

		if (compressed)
		{
			ByteArrayBuffer strm = memoryStream;
			Objects.requireNonNull(strm, "MemoryStream does not be null");

			int count = (int) strm.getLength();
			byte[] buff = new byte[count];

			strm.setPosition(0);
			strm.read(buff, 0, count);
			memoryStream = null;
			compressed = false;
			throw new NotImplementedException("createBitmap");
		}
	}

	public static int extractGreen(int color)
	{
		// Returns bits 8 to 15: 0xFF336699 gives 0x66, that is 102. The zero branch gives the same
		// result the shift would.
		if ((0xff00 & color) > 0)
		{
			return 0xFF & (color >> 8);
		}
		else
		{
			return 0;
		}
	}

	private BitmapFactory.Options readOptions()
	{
		BitmapFactory.Options options = null;
		ByteArrayBuffer strm = memoryStream;

		// Returns null when nothing is compressed; otherwise it copies all the PNG bytes out and
		// decodes only their bounds, leaving the stream at its end.
		if (strm != null)
		{
			int count = (int) strm.getLength();
			byte[] buff = new byte[count];

			strm.setPosition(0);
			strm.read(buff, 0, count);
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(buff, 0, count, options);
		}
		return options;
	}

	public void lock()
	{
		locked = true;
		// Setting the flag first stops the compressIfLowMemory at the end of every later access
		// from swapping the bitmap out until unlock.
		restoreFromMemory();
	}

	public void unlock()
	{
		locked = false;
		compressIfLowMemory();
	}

	public int getWidth2()
	{
		if (memoryStream != null)
		{
			return readOptions().outWidth;
		}
		else
		{
			return getBitmap().getWidth();
		}
	}

	/*
	 * Compresses the bitmap to PNG in memory and releases the decoded bitmap.
	 */
	protected final void compressToMemory()
	{
		if (bitmap != null && !locked)
		{
			memoryStream = new ByteArrayBuffer();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, memoryStream.asOutputStream());
			bitmap = null;
			compressed = true;
			Runtime.getRuntime().gc();
		}
	}

	/*
	 * The width and height in pixels, under the names the document model uses; the same as
	 * getWidth2 and getHeight2.
	 */
	public int getWidth()
	{
		return getWidth2();
	}

	public int getHeight()
	{
		return getHeight2();
	}

	public int getHeight2()
	{
		if (memoryStream != null)
		{
			return readOptions().outHeight;
		}
		else
		{
			return getBitmap().getHeight();
		}
	}

	public void getPixels(int[] pixels, int offset, int stride, int x, int y, int width, int height)
	{
		restoreFromMemory();
		bitmap.getPixels(pixels, offset, stride, x, y, width, height);
		compressIfLowMemory();
	}

	public boolean hasAlpha2()
	{
		Bitmap bitmap = this.getBitmap();

		return bitmap.hasAlpha();
	}

	public ConstructorInfo getSize()
	{
		ConstructorInfo result;
		BitmapFactory.Options options = readOptions();

		// options is null when nothing is compressed, and then the sizes come from the live bitmap
		// through getWidth2 and getHeight2.
		if (options != null)
		{
			result = new ConstructorInfo(options.outWidth, options.outHeight);
		}
		else
		{
			result = new ConstructorInfo(getWidth2(), getHeight2());
		}
		return result;
	}

	@Override
	public void dispose()
	{
		bitmap = null;
		memoryStream = null;
		Runtime.getRuntime().gc();

	}

	public void saveToFile(String path)
	{
		try {
			FileOutputStream out = new FileOutputStream(path);
			try
			{
				Bitmap bmp = getBitmap();
				// getBitmap may leave the field swapped out again, but this local reference keeps
				// the pixels alive for the compress call.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			} 
			finally
			{
				out.close();
			}
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex.getMessage());
		}
		Runtime.getRuntime().gc();
	}

	protected final void setBitmap(Bitmap value)
	{
		this.bitmap = value;
		// With BitmapHelper enabled the new bitmap is compressed at once, so the field may be null
		// right after construction.
		compressIfLowMemory();
	}

	protected final void compressIfLowMemory()
	{
		if (bitmap != null && BitmapHelper.isEnabled())
		{
			compressToMemory();
		}
	}

	public void save(AsyncStream strm, ImageFormat imageFormat)
	{
		Bitmap bmp;
		if (imageFormat.equals(ImageFormat.jpeg()))
		{
			ConstructorInfo size = getSize();
			BitmapImage result;

			// Locking keeps this.bitmap decoded, since the else branch and the drawing read the
			// field directly.
			this.lock();
			if (this.backgroundColor != null)
			{
				result = new ArgbBitmap(size.getWidth(), size.getHeight());
				LockProvider prov = LockProvider.create(result);
				// Composites onto an opaque fill of backgroundColor with its alpha dropped,
				// because JPEG has no alpha channel.
				prov.fill(ArgbColor.fromRgb(0xFF & backgroundColor.getRed(), 0xFF & backgroundColor.getGreen(), 0xFF & backgroundColor.getBlue()));
				prov.drawBitmap(this, 0, 0);
				bmp = result.bitmap;
			}
			else
			{
				bmp = this.bitmap;
			}
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, strm.asOutputStream());
			this.unlock();
		}
		else if (imageFormat.equals(ImageFormat.png()) || imageFormat.equals(ImageFormat.memoryBmp()))
		{
			this.lock();
			this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, strm.asOutputStream());
			this.unlock();
		}
		else if (imageFormat.equals(ImageFormat.bmp()))
		{
			try 
			{
				BmpWriter bmpWriter = new BmpWriter(getBitmap());
				bmpWriter.writeTo(strm.asOutputStream());
			}
			catch(IOException ex)
			{
				throw new RuntimeException(ex.getMessage());
			}
		}
		else
		{
			throw new UnsupportedMethodException("Not supported image format: " + imageFormat);
		}
		// Rewinds the stream so the caller can read the encoded image from its start.
		strm.setPosition(0);
	}

	public int getSizeLimit()
	{
		return sizeLimit;
	}

	public void setPixels(int[] pixels, int offset, int stride, int x, int y, int width, int height)
	{
		restoreFromMemory();
		bitmap.setPixels(pixels, offset, stride, x, y, width, height);
		compressIfLowMemory();
	}

	public Bitmap getBitmap()
	{
		restoreFromMemory();

		Bitmap result = this.bitmap;
		compressIfLowMemory();
		return result;
	}
	
}
