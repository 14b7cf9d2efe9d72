/*
 * Routes pixel reads, pixel writes and raw-data requests for a raster image through a session held
 * by a ResamplerHolder, which gets a RenderRequest callback the first time it is needed. Reads
 * clip the rectangle to the image bounds and, in raw mode, wrap the consumer in a
 * ColorPremultiplyFilter. Writes run under a lock and go to the current Renderer2 processor: a
 * DirectApplier calls applyPixels, and a FilteredApplier also passes the pixels through
 * TileRenderer. setTag can swap that processor, and releaseResources unregisters the image
 * and releases the processor. The RenderRequest fallback feeds rows through InterlacePasses, using
 * IntWriter for layout-filled int arrays or RawWriter for zeroed byte buffers.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.geometry.NodeVisitor;
import app.geometry.ClockSource;
import app.geometry.PixelCopier;
import app.geometry.ProjectionFactory;

/**
 * Subclasses supply applyPixels, which is the final sink for every write path. Flag, callback and
 * metadata behaviour is shared by all raster images built on this class.
 */
public abstract class AbstractRasterImage extends Image2 implements NodeVisitor, ImageRenderer, Dimensioned
{
	/**
	 * Write strategy used by applyLocked. It is chosen in initialize and may be replaced in
	 * setTag, and it always has to be released through TileRenderer before it is replaced or
	 * disposed.
	 */
	private app.geometry.Renderer2 processor;
	/**
	 * Holds the session and callback registration; getSession reads its listener and setCallback
	 * registers on it.
	 */
	private app.geometry.ResamplerHolder cacheHelper;
	private app.imaging.lib.core.tags.TagInfo metadataTable;
	private app.imaging.lib.core.tags.TagInfo settingsTable;
	protected xmp.metadata.XmpSerializer rasterData;
	private boolean useRawPath;
	private boolean enabled;
	private boolean metadataLoaded;
	/**
	 * Not assigned in this class; createSettings copies it into the settings height.
	 */
	private int channelCount;
	/** Set by applySettings; null while the image carries no background colour. */
	private Color2 background;
	
	protected AbstractRasterImage()
	{
		useRawPath = false;
		metadataLoaded = false;
		enabled = true;
		// Runs after the flags are set, so the processor and cacheHelper exist before any render
		// or write call.
		initialize();
	}
	
	protected AbstractRasterImage(TextLayout2 layout)
	{
		super(layout);
		useRawPath = false;
		metadataLoaded = false;
		enabled = true;
		initialize();
	}
	
	/**
	 * Clipping to getWidth and getHeight means callers may pass rectangles that extend past the
	 * image; only the overlapping part reaches the session.
	 */
	private void dispatchRender(Rect2 rect, TextShaper loader)
	{
		checkNotDisposed();
		Rect2 clipped = Image2.clipRectangle(rect, getWidth(), getHeight());
		getSession().consumeRows(clipped, loader);
	}
	
	/**
	 * The session is created lazily: with no listener registered yet, a RenderRequest for this
	 * image is registered, so the method never returns before a callback exists.
	 */
	private app.geometry.XmlNodes getSession()
	{
		if (cacheHelper.getListener() == null)
			setCallback(new RenderRequest(this));
		return cacheHelper.getListener();
	}
	
	private void setCallback(ImageRenderer callback)
	{
		app.geometry.ImageCallbacks.register(cacheHelper, callback);
	}
	
	// Rejects rectangles whose pixel count does not fit into a Java array.
	private static void checkSize(Rect2 rect)
	{
		// The product is taken in long to avoid int overflow; for example, 50000 x 50000 gives
		// 2500000000, which is above 2147483647 and is rejected.
		if (((long)rect.getWidth()) * rect.getHeight() > (((long)1 << 31) - 1))
			throw new app.lib.core.internal.failures.RecordFailure("Too large rectangle! So large array does not support by Java!");
	}
	
	private void initialize()
	{
		cacheHelper = new app.geometry.ResamplerHolder(this);
		enabled = true;
		// Empty layers get the filtering strategy, which must be stored with TileRenderer against
		// this image; all other layers write straight through.
		if (app.geometry.LayerFilter.isEmptyLayer(this))
		{
			processor = new FilteredApplier((byte)0);
			app.bitmap.codec.TileRenderer.store(processor, this);
		}
		else
			processor = new DirectApplier((byte)0);
	}
	
	private void applyLocked(Rect2 rect, int[] pixels)
	{
		// Writes on the same lock monitor are serialized, and the lock is always released in
		// finally, even when checkNotDisposed or the processor throws.
		synchronized (lock)
		{
			boolean canUnlock = supportsPixelMode(5);
			try
			{
				acquireLock(canUnlock);
				checkNotDisposed();
				writeStreamInternal(true);
				processor.render(this, rect, pixels);
			}
			finally
			{
				releaseLock(canUnlock);
			}
		}
	}
	
	/** The bits per pixel, as getPixelFormat reports them. */
	public final int bitDepth()
	{
		return getPixelFormat();
	}

	public void wrapCallback(ImageRenderer callback)
	{
		// A ProjectionFactory callback is not registered itself; its projection for this image is
		// registered in its place, while any other callback is registered as is.
		setCallback(app.arrays.TypeUtil.isInstance(callback, ProjectionFactory.class)
				? app.arrays.TypeUtil.cast(callback, ProjectionFactory.class).createProjection(this)
				: callback);
	}
	
	protected final ImageRenderer getCallback()
	{
		return getSession().getImageSource();
	}
	
	/**
	 * Unlike wrapCallback, a null callback is rejected here rather than registered.
	 */
	protected final void setCallbackChecked(ImageRenderer callback)
	{
		if (callback == null)
			throw new psd.error.ArgumentNullException("value");
		setCallback(callback);
	}
	
	/**
	 * Runs only after metadata is loaded. It reuses the existing XMP packet or builds a new one
	 * with a fresh GUID header, takes the first schema that casts to XmpBasicSchema (or adds one),
	 * and stamps the current time. Any RuntimeException is logged and swallowed, so a metadata
	 * failure never stops the caller.
	 */
	protected void updateMetadata()
	{
		if (metadataLoaded)
		{
			try
			{
				xmp.metadata.XmpSerializer xmpData = createFactory();
				if (xmpData == null)
				{
					xmp.metadata.XpacketHeader header = new xmp.metadata.XpacketHeader(app.array2.GuidFormatter.newGuid()
							.toString());
					xmp.metadata.PacketTrailer trailer = new xmp.metadata.PacketTrailer(true);
					xmp.metadata.XmpMetaElement metaElement = new xmp.metadata.XmpMetaElement();
					xmpData = new xmp.metadata.XmpSerializer(header, trailer, metaElement);
				}
				xmp.basic.XmpBasicSchema basicSchema = null;
				for (xmp.metadata.XmpSchema schema : xmpData.getProperties())
				{
					basicSchema = app.arrays.TypeUtil.cast(schema, xmp.basic.XmpBasicSchema.class);
					if (basicSchema != null)
						break;
				}
				if (basicSchema == null)
				{
					basicSchema = new xmp.basic.XmpBasicSchema();
					xmpData.addSchema(basicSchema);
				}
				basicSchema.addTimestamp(app.array2.DateTime.now());
				setRasterData(xmpData);
			}
			catch (RuntimeException e)
			{
				app.core.runtime.platform.system.lib.Contracts.Logger2.log(app.array2.StringUtils2.concatStrings("Exception on RasterImage.UpdateMetadata: ", e.toString()));
			}
		}
	}
	
	@Override
	public final void renderTo(Rect2 rect, TextShaper loader)
	{
		checkNotDisposed();
		// In raw mode the consumer is wrapped in a premultiply filter before clipping and
		// dispatch, the same as getPixelArray does.
		if (isRawMode())
			loader = new app.geometry.ColorPremultiplyFilter(loader);
		dispatchRender(rect, loader);
	}
	
	@Override
	public void visit(Rect2 rect, int[] pixels)
	{
		applyLocked(rect, pixels);
	}
	
	protected abstract void applyPixels(Rect2 rect, int[] pixels);
	
	@Override
	public void fillRegion(int x, int y, int color)
	{
		throw new psd.error.NotImplementedException();
	}
	
	/**
	 * Checks the size before allocating, then collects the clipped rows into a PixelCopier and
	 * returns its array.
	 */
	public int[] getPixelArray(Rect2 rect)
	{
		checkNotDisposed();
		checkSize(rect);
		PixelCopier copier = new PixelCopier(rect);
		dispatchRender(rect, isRawMode() ? new app.geometry.ColorPremultiplyFilter(copier) : copier);
		return copier.getPixels();
	}
	
	public int getChannelCount()
	{
		return channelCount;
	}
	
	/**
	 * The image bounds, from the origin with the image size, as getBounds3.
	 */
	public Rect2 getBounds()
	{
		return getBounds3();
	}
	
	/**
	 * Every entry gets the layout's getLineWidth(0) value when a layout exists, and the default
	 * color otherwise; a 3 x 2 rectangle yields six equal ints.
	 */
	public int[] createFilledArray(Rect2 rect)
	{
		int argb = Color2.getDefault().getArgb();
		TextLayout2 layout = getDataSource();
		if (layout != null)
			argb = getDataSource().getLineWidth(0);
		int count;
		int[] pixels;
		try
		{
			count = ((int)(((long)rect.getWidth()) * rect.getHeight()));
			pixels = new int[count];
		}
		catch (psd.error.OverflowException e)
		{
			throw new psd.error.InsufficientMemoryException();
		}
		for (int index = 0; index < count; ++index)
			pixels[index] = argb;
		return pixels;
	}
	
	public app.imaging.lib.core.tags.TagInfo getMetadataTable()
	{
		return metadataTable;
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}
	
	public void setEnabled(boolean value)
	{
		enabled = value;
	}
	
	public boolean isTransparent()
	{
		return false;
	}
	
	@Override
	protected boolean supportsPixelMode(int flag)
	{
		switch (flag)
		{
			case 3:
				return true;
			default:
				return super.supportsPixelMode(flag);
		}
	}
	
	@Override
	public void setTag(Object tag)
	{
		// An ImageState tag is unwrapped to its payload first. A decoded mode of 2 switches to
		// direct writes and 1 to filtered writes, and any other value keeps the current processor.
		// The old processor is released before the new one is assigned.
		if (app.arrays.TypeUtil.isInstance(tag, ImageState.class))
			tag = ((ImageState)tag).getPayload();
		super.setTag(tag);
		int mode = 0;
		if (tag != null)
			mode = app.bitmap.codec.PacketCodec.decodeInt(tag);
		if (mode == 2)
		{
			app.bitmap.codec.TileRenderer.release(processor);
			processor = new DirectApplier((byte)0);
		}
		else if (mode == 1)
		{
			app.bitmap.codec.TileRenderer.release(processor);
			processor = new FilteredApplier((byte)0);
			app.bitmap.codec.TileRenderer.store(processor, this);
		}
	}
	
	public boolean isRawMode()
	{
		return useRawPath;
	}

	/** Sets whether pixels are loaded raw where the format allows it, as isRawMode reports. */
	public void setProcessing(boolean value)
	{
		useRawPath = value;
	}
	
	/**
	 * Used by RenderRequest: InterlacePasses splits the rectangle and hands each part to a
	 * RawWriter.
	 */
	public void processWithSettings(Rect2 rect, PixelConverter converter, ImageMetadata settings)
	{
		app.geometry.InterlacePasses.processDefault(rect, new RawWriter(this, converter, settings), this);
	}
	
	/**
	 * The int counterpart of processWithSettings: each part goes to an IntWriter, which fills it
	 * from createFilledArray.
	 */
	public void renderWithListener(Rect2 rect, TextShaper loader)
	{
		app.geometry.InterlacePasses.processDefault(rect, new IntWriter(this, loader), this);
	}
	
	public app.imaging.lib.core.tags.TagInfo getSettingsTable()
	{
		return settingsTable;
	}
	
	public PixelFormat getRawDataFormat()
	{
		return PixelFormat.defaultFormat();
	}
	
	public boolean isReadOnly()
	{
		return false;
	}
	
	/**
	 * Only the intersection of rect and bounds is processed, and it must have positive width and
	 * height; the size check applies to the full rect.
	 */
	public void processRect(Rect2 rect, Rect2 bounds, ImageMetadata settings, PixelConverter converter)
	{
		checkNotDisposed();
		Rect2 common = Rect2.intersection(rect, bounds);
		if (common.getWidth() <= 0 || common.getHeight() <= 0)
			throw new psd.error.ArgumentException("The rectangle has no common processing area. Cannot proceed.");
		checkSize(rect);
		getSession().processRows(common, settings, converter);
	}
	
	public Color2 getColorModel()
	{
		return Color2.getDefault();
	}
	
	/** Whether the image carries a background colour; none until applySettings gives one. */
	public boolean isFinished()
	{
		return background != null;
	}
	
	/** The background colour, meaningful when isFinished is true. */
	public Color2 getBackground()
	{
		return background != null ? background : Color2.getDefault();
	}
	
	/**
	 * Takes a background colour, as Image2.getSettings gives it for another image, so that the
	 * encoders of this image see it through isFinished and getBackground.
	 */
	public void applySettings(Color2 value)
	{
		background = value;
	}
	
	/** The memory scope that encoders of this image allocate in, as getCache. */
	public app.cache.array.MemoryScope getParams()
	{
		return getCache();
	}
	
	/** The palette handed to the row sink when the image is written, as getColorPalette. */
	public TextLayout2 getPadding()
	{
		return getColorPalette();
	}
	
	public boolean isMetadataLoaded()
	{
		return metadataLoaded;
	}
	
	/**
	 * Marks the image as changed since loading (a reader clears it once a layer is read, a resize
	 * sets it), so updateMetadata stamps the metadata on the next save; isMetadataLoaded reads it.
	 */
	public void setModified(boolean value)
	{
		metadataLoaded = value;
	}
	
	public TextLayout2 getLayoutIfPresent()
	{
		if (getDataSource() != null)
			return getDataSource();
		return null;
	}
	
	@Override
	public boolean isDone()
	{
		checkNotDisposed();
		return getSession().hasMoreRows();
	}
	
	/**
	 * Attaches the given layout only when one is already present, and reports whether it did.
	 */
	public boolean attachIfPresent(TextLayout2 layout)
	{
		boolean present;
		if (getDataSource() != null)
			present = true;
		else
			present = false;
		if (present)
			setLayout(layout);
		return present;
	}
	
	/**
	 * Unlike processRect, there is no clipping here: the rectangle must have positive width and
	 * height and pass the array size check as given.
	 */
	@Override
	public void processRectangle(Rect2 rect, ImageMetadata settings, PixelConverter converter)
	{
		checkNotDisposed();
		if (rect.getWidth() <= 0 || rect.getHeight() <= 0)
			throw new psd.error.ArgumentException("The rectangle is empty or width and height is negative. Cannot proceed.");
		checkSize(rect);
		getSession().processRows(rect, settings, converter);
	}
	
	public void setRasterData(xmp.metadata.XmpSerializer xmpData)
	{
		throw new psd.error.NotImplementedException();
	}
	
	public xmp.metadata.XmpSerializer createFactory()
	{
		throw new psd.error.NotImplementedException();
	}
	
	/**
	 * Full-width rows use the settings quality as the row stride. Otherwise the stride spans whole
	 * bytes from the first to the last pixel; with left 3, right 10 and 12 bits per pixel, the
	 * skipped bytes are 36 / 8 = 4 and the end is (120 + 7) / 8 = 15, giving a stride of 11, so a
	 * height of 5 needs 55 bytes.
	 */
	public byte[] getRawBuffer(Rect2 rect, ImageMetadata rawDataSettings)
	{
		if (rawDataSettings == null)
			throw new psd.error.ArgumentNullException("rawDataSettings");
		int stride;
		int left = rect.getLeft();
		int right = rect.getRight();
		if (left == 0 && right == getWidth())
			stride = rawDataSettings.getQuality();
		else
		{
			int bitsPerPixel = rawDataSettings.getProfile().getTotalBits();
			int skippedBytes = left * bitsPerPixel / 8;
			int endBytes = ((right * bitsPerPixel) + 7) / 8;
			stride = endBytes - skippedBytes;
		}
		int size = ((int)(((long)stride) * rect.getHeight()));
		try
		{
			return new byte[size];
		}
		catch (psd.error.OverflowException e)
		{
			throw new psd.error.InsufficientMemoryException();
		}
	}
	
	/**
	 * Starts from the session's row processor and overlays this image's metadata table, channel
	 * count and settings table.
	 */
	@Override
	public ImageMetadata createSettings()
	{
		ImageMetadata settings = getSession().getRowProcessor();
		settings.setPreviewImage(metadataTable);
		settings.setHeight(channelCount);
		settings.setFullImage(settingsTable);
		return settings;
	}
	
	@Override
	protected void releaseResources()
	{
		app.geometry.ImageCacheRegistry.release(this);
		app.bitmap.codec.TileRenderer.release(processor);
		// The callback registration is cleared only if one was ever created, so an image whose
		// session was never used skips the call.
		if (cacheHelper.getListener() != null)
			app.geometry.ImageCallbacks.register(cacheHelper, null);
		super.releaseResources();
	}
	
	/**
	 * Feeds InterlacePasses int rows. Size estimates are one Integer array element per pixel,
	 * multiplied by the width for a row and by the height for the rectangle.
	 */
	static final class IntWriter implements ClockSource
	{
		private final AbstractRasterImage owner;
		private final TextShaper listener;
		
		IntWriter(AbstractRasterImage image, TextShaper shaper)
		{
			owner = image;
			listener = shaper;
		}
		
		@Override
		public final void setValue(app.cache.array.MemoryScope value)
		{
			throw new psd.error.NotSupportedException();
		}
		
		@Override
		public final app.cache.array.MemoryScope getValue()
		{
			return owner.getCache();
		}
		
		@Override
		public final long duration()
		{
			return app.cache.array.SizeCalculator.sizeOfArray(Integer.class, 1);
		}
		
		@Override
		public final void consume(Rect2 rect)
		{
			int[] pixels = owner.createFilledArray(rect);
			// The consumer gets the rectangle's top-left position and its right-bottom corner as
			// the end point.
			listener.shape(rect, pixels, rect.getPosition(), new Point2(rect.getRight(), rect.getBottom()));
		}
		
		@Override
		public final long readStartTime(Rect2 rect)
		{
			return duration() * rect.getWidth();
		}
		
		@Override
		public final long readEndTime(Rect2 rect)
		{
			return readStartTime(rect) * rect.getHeight();
		}
	}
	
	/**
	 * Feeds InterlacePasses raw byte rows; readStartTime repeats the stride rule of getRawBuffer
	 * so the size estimates match what consume allocates.
	 */
	static final class RawWriter implements ClockSource
	{
		private final AbstractRasterImage owner;
		private final PixelConverter callback;
		private final ImageMetadata settings;
		
		RawWriter(AbstractRasterImage image, PixelConverter converter, ImageMetadata para)
		{
			owner = image;
			callback = converter;
			settings = para;
		}
		
		@Override
		public final void setValue(app.cache.array.MemoryScope value)
		{
			throw new psd.error.NotSupportedException();
		}
		
		@Override
		public final app.cache.array.MemoryScope getValue()
		{
			return owner.getCache();
		}
		
		@Override
		public final long duration()
		{
			return app.cache.array.SizeCalculator.sizeOfArray(Byte.class, 4);
		}
		
		@Override
		public final void consume(Rect2 rect)
		{
			byte[] buffer = owner.getRawBuffer(rect, settings);
			callback.convertUnpalettized(rect, buffer, rect.getPosition(), new Point2(rect.getRight(), rect.getBottom()));
		}
		
		@Override
		public final long readStartTime(Rect2 rect)
		{
			long stride;
			int left = rect.getLeft();
			int right = rect.getRight();
			if (left == 0 && right == owner.getWidth())
				stride = settings.getQuality();
			else
			{
				int bitsPerPixel = settings.getProfile().getTotalBits();
				int skippedBytes = left * bitsPerPixel / 8;
				int endBytes = ((right * bitsPerPixel) + 7) / 8;
				stride = endBytes - skippedBytes;
			}
			return stride;
		}
		
		@Override
		public final long readEndTime(Rect2 rect)
		{
			return readStartTime(rect) * rect.getHeight();
		}
	}
	
	/**
	 * Writes pixels straight to the subclass with no further processing.
	 */
	static final class DirectApplier extends app.geometry.Renderer2
	{
		private DirectApplier() {}
		
		DirectApplier(byte unused)
		{
			this();
		}
		
		@Override
		public final void render(AbstractRasterImage target, Rect2 rect, int[] pixels)
		{
			target.applyPixels(rect, pixels);
		}
	}
	
	/**
	 * When CallerCheck.isCallerRestricted is false, nothing is written. Otherwise the pixels go
	 * through the cache registry and TileRenderer with the target's layout before reaching
	 * applyPixels.
	 */
	static final class FilteredApplier extends app.geometry.Renderer2
	{
		private FilteredApplier() {}
		
		FilteredApplier(byte unused)
		{
			this();
		}
		
		@Override
		public final void render(AbstractRasterImage target, Rect2 rect, int[] pixels)
		{
			if (app.geometry.CallerCheck.isCallerRestricted())
			{
				app.region.dirty.RenderListener renderListener = app.geometry.ImageCacheRegistry.process(target, rect, pixels);
				app.bitmap.codec.TileRenderer.acquire(this).renderInts(target, rect, pixels, target.getDataSource(), renderListener);
				target.applyPixels(rect, pixels);
			}
		}
	}
	
	/**
	 * Default callback installed by getSession; it sends renders and raw requests back to the
	 * owning image's InterlacePasses paths and always reports done.
	 */
	static final class RenderRequest implements ImageRenderer
	{
		private final AbstractRasterImage owner;
		
		public RenderRequest(AbstractRasterImage image)
		{
			owner = image;
		}
		
		@Override
		public final void renderTo(Rect2 rect, TextShaper loader)
		{
			owner.renderWithListener(rect, loader);
		}
		
		@Override
		public final boolean isDone()
		{
			return true;
		}
		
		@Override
		public final void processRectangle(Rect2 rect, ImageMetadata settings, PixelConverter converter)
		{
			owner.processWithSettings(rect, converter, settings);
		}
		
		@Override
		public final ImageMetadata createSettings()
		{
			ImageMetadata settings = new ImageMetadata();
			settings.setProfile(PixelFormat.defaultProfile());
			// Quality serves as the full-row stride in getRawBuffer, so shifting by 2 gives 4
			// bytes per pixel; a width of 100 yields 400.
			settings.setQuality(owner.getWidth() << 2);
			return settings;
		}
	}
}
