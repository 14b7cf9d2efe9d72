/*
 * Wraps an SVG document as an image: loading reads the whole stream as text and parses it into an
 * SvgEntry tree, falling back to the raw stream when parsing fails, and hands either one to an
 * ImageSource. That ImageSource owns the raster image used for rendering and the PointMarker
 * context that holds the page size and elements. Width and height are kept here and updated by
 * fillRegion, which also rescales the element tree. Saving runs through writeStreamImpl and
 * serialize, which write the context with PageWriter, while renderToStream turns any raster image
 * into SVG text instead. Instances built through create or fromStream run initialize, which the
 * members reading dataLoader depend on.
 */
package svg.loader;

import app.render.metafile.PageWriter;
import psd.error.NotImplementedException;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import drawing.paint.Matrix;
import app.chart.layout.PointMarker;
import app.chart.layout.ShapeElement;
import app.canvas.FloatSize;
import app.document.api.ValueSource;
import app.document.api.HandleSource;
import app.array2.StringUtils2;
import app.arrays.Disposable;
import imaging.raster.ImageSource;
import svg.element2.SvgEntry;
import app.geometry.StreamCache;
import app.arrays.TypeUtil;
import app.svg.parse.SvgGenerator;
import app.svg.parse.SvgParser;
import app.encoding.TextCodec;
import canvas.model.Units;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.RenderSettings;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.Canvas2;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.MacroblockInfo;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.ConstructorInfo;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.CharStringTree;
import app.file.ByteStream;
import app.file.FileStream;
import app.file.ByteSink;
import app.file.LineReader;
import app.errors2.KeyException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;

/** 
 Svg Image.
 
*/
public final class SvgImage extends Image2
{
	/**
	 * Set only by initialize and read by most members, which therefore need an image built through
	 * create or fromStream.
	 */
	private ImageSource dataLoader;

	/** 
	 Gets the root drawable element.
	 
	 @return The root drawable element.
	*/
	public final Image2 getRoot()
	{
		return dataLoader.getRaster();
	}

	/** 
	 Gets the object that holds image width/height etc.
	 
	 @return The image root element.
	*/
	public final PointMarker getRenderer()
	{
		// Unlike getRoot, this returns null rather than failing when no data loader has been set.
		return dataLoader != null ? dataLoader.getContext() : null;
	}

	/** 
	 Gets estimated memory size for the current image.
	 
	 @return Estimated memory size for the current image.
	*/
	@Override
	public final long getEstimatedBytes()
	{
		return 16384;
	}

	private void initialize(ImageRenderer renderer, int width, int height)
	{
		this.width = width;
		this.height = height;
		new ConstructorInfo();
		// The renderer must expose an ImageSource component; otherwise dataLoader stays null and
		// the check below throws, after width and height were already stored.
		this.dataLoader = TypeUtil.getComponent(renderer, ImageSource.class);
		if (null == dataLoader)
		{
			throw new KeyException("Can't initialize SVG image with data loader other than SvgDataLoader");
		}
	}

	/** 
	 Gets the boolean value indicating if the image is disposed or not.
	 
	*/
	private boolean closed = false;
	public final boolean isClosed()
	{
		return closed;
	}

	/**
	 * The SVG tree is parsed completely when the image is loaded, so its data is always in memory.
	 */
	@Override
	public final boolean isOpen()
	{
		return true;
	}

	/**
	 * Nothing is left to load: the document was parsed in full when the image was created.
	 */
	@Override
	public final void prepare()
	{
	}

	private SvgImage(int width, int height, ImageRenderer dataLoader)
	{
		initialize(dataLoader, width, height);
	}

	public SvgImage(ConstructorInfo ctorInfo, int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	/** 
	 Clears the render settings, disposes the raster image and marks this image as closed.
	 
	*/
	@Override
	protected final void beforeDispose()
	{
		checkNotDisposed();
		if (!closed)
		{
			// Render settings are cleared before the raster is disposed, and the closed flag stops
			// a second call from releasing them again.
			dataLoader.applyEffect(null);
			dataLoader.getRaster().dispose();
			closed = true;
		}
	}

	private int width;
	@Override
	public final int getWidth()
	{
		return width;
	}
	private int height;
	@Override
	public final int getHeight()
	{
		return height;
	}

	@Override
	protected final void releaseResources()
	{
		if (dataLoader != null)
		{
			// The raster is released only when it exposes a Disposable component; the base class
			// release always runs afterwards.
			Disposable dbl = TypeUtil.getComponent(dataLoader.getRaster(), Disposable.class);
			if (dbl != null)
			{
				dbl.dispose();
			}
		}
		super.releaseResources();
	}

	@Override
	public final void setTag(Object value)
	{
		// The tag is mirrored onto the raster image, when there is one, so both report the same
		// tag.
		if (dataLoader.getRaster() != null)
		{
			dataLoader.getRaster().setTag(value);
		}
		super.setTag(value);
	}

	@Override
	public final int getPixelFormat()
	{
		throw new NotImplementedException();
	}

	@Override
	public final void fillRegion(int newWidth, int newHeight, int rasterizationScale)
	{
		this.width = newWidth;
		this.height = newHeight;
		// The raster is resized first; the remaining steps rescale the vector tree so a later save
		// matches the new size.
		this.dataLoader.getRaster().fillRegionSafely(newWidth, newHeight);
		PointMarker rendererNode = this.getRenderer();
		int rendererWidth = rendererNode.getRoundedX();
		int rendererHeight = rendererNode.getRoundedY();
		// Each factor compares the new pixel size with the context's rounded size: a 200x100
		// context resized to 400x50 gives 2.0 and 0.5. A zero context dimension makes the float
		// division yield an infinite or NaN factor.
		float scaleCoeefX = (float)newWidth / rendererWidth;
		float scaleCoeefY = (float)newHeight / rendererHeight;
		// The page size is stored in points: each rounded pixel size is converted and multiplied
		// by its factor, so in the example the width becomes the point size of 200 pixels times
		// 2.0.
		rendererNode.copyPointTo(new FloatSize((float)Units.pixelsToPoints(rendererWidth) * scaleCoeefX, (float)Units.pixelsToPoints(rendererHeight) * scaleCoeefY));

		ShapeElement cEl;
		// A sole ShapeElement child is reused as the scaling container, so repeated resizes don't
		// wrap the tree in further containers.
		if (1 == rendererNode.getChildCount() && TypeUtil.isInstance(rendererNode.getChild(0), ShapeElement.class))
		{
			cEl = (ShapeElement)rendererNode.getChild(0);
		}
		else
		{
			//add new container element to replace root, the additional nested element resets the transform matrix
			cEl = new ShapeElement();
			cEl.setTable(new Matrix());

			// The length is read once, and every child is copied into the container before
			// clearChildren empties the context.
			for (int i = 0, len = rendererNode.getChildCount(); i < len; i++)
			{
				cEl.addChild(rendererNode.getChild(i));
			}

			rendererNode.clearChildren();
			rendererNode.addChild(cEl);
		}
		//scale the single top-level element to the new size
		cEl.getImage().scale(scaleCoeefX, scaleCoeefY, 1);
	}

	@Override
	protected final Image2 resolveImage(ImageOptions options)
	{
		Image2 image;
		//these option types are handled by this image itself, all others by the raster image
		if (TypeUtil.isInstance(options, MacroblockInfo.class) || TypeUtil.isInstance(options, ConstructorInfo.class) || TypeUtil.isInstance(options, CharStringTree.class))
		{
			// For these option types no render settings are applied, because the check below only
			// matches the raster image.
			image = this;
		}
		else
		{
			image = dataLoader.getRaster();
		}
		//apply the render settings of the options when the raster image is used
		if (image == dataLoader.getRaster())
		{
			setRasterizationOptions(options.getListener());
		}
		return image;
	}

	/**
	 * Synchronized with writeStreamImpl so settings are not swapped during a save; passing null
	 * clears them, as dispose does.
	 */
	public final synchronized void setRasterizationOptions(Canvas2 renderSettings)
	{
		dataLoader.applyEffect(renderSettings);
	}

	@Override
	protected final synchronized void writeStreamImpl(ByteStream destStream)
	{
		// The page is saved at the image's current size: fresh RenderSettings are sized from
		// getSize and wrapped in a ConstructorInfo for serialize.
		Canvas2 renderSettings = new RenderSettings();
		renderSettings.setSize(Size.toSizeF(this.getSize()));

		ConstructorInfo rSettings = new ConstructorInfo();
		rSettings.setCanvas(renderSettings);

		this.checkNotDisposed();
		SvgImage.serialize(destStream, this, rSettings);
	}

	public static SvgImage create(int width, int height, ImageRenderer defData)
	{
		return new SvgImage(width, height, defData);
	}

	public static void serialize(ByteStream destStream, SvgImage image, ConstructorInfo settings)
	{
		//renew id seeds
		SvgGenerator.resetId();
		// The context node is written as the page, together with the embedding flag and the canvas
		// settings taken from the options.
		new PageWriter(destStream, settings.getLoader()).writePage(image.getRenderer(), settings.isEmbedded(), image, settings.getCanvas());
	}

	public static void renderToStream(ByteStream destStream, AbstractRasterImage image, ConstructorInfo rasterizationOptions)
	{
		// Only RenderSettings canvases are accepted, and both page dimensions must be positive, so
		// a 0x100 page throws.
		RenderSettings settings = TypeUtil.getComponent(rasterizationOptions.getCanvas(), RenderSettings.class);
		if (null == settings)
		{
			throw new ArgumentException("VectorRasterizationOptions is not SvgRasterizationOptions");
		}
		if (settings.getPageWidth() <= 0 || settings.getPageHeight() <= 0)
		{
			throw new ArgumentException("Page size incorrect.");
		}
		// The raster is converted at a factor of 1 into SVG elements, which are then generated as
		// text with the options' decoder and embedding flag.
		String svg = SvgGenerator.toSvg(new RasterImageConverter(image, 1).convert(settings), false, rasterizationOptions.getLoader(), rasterizationOptions.isEmbedded());

		byte[] bytes = TextCodec.getInstance().encode(svg);

		// The text is encoded by the shared TextCodec and the whole byte array is written to the
		// destination.
		destStream.write(bytes, 0, bytes.length);
	}

	private SvgImage(ByteStream stream)
	{
		if (null == stream)
		{
			throw new ArgumentNullException("stream");
		}

		SubStream subStream = new SubStream(stream);
		ImageSource dataLoader;

		try
		{
			// A null root means the text did not parse as SVG; the ImageSource then reads the raw
			// stream itself.
			SvgEntry root = parseDocument(subStream);
			if (null != root)
			{
				dataLoader = new ImageSource(root, null);
			}
			else
			{
				dataLoader = new ImageSource(subStream.getStream(), null);
			}
		}
		finally
		{
			//release SubStream but not underlying stream
			if (! (stream instanceof ValueSource))
			{
				StreamCache.release(subStream);
			}
		}
		// The size comes from the loader, so it reflects either the parsed document or the raw
		// stream.
		initialize(dataLoader, dataLoader.getWidth4(), dataLoader.getHeight());
	}

	/**
	 * Reads the entire underlying stream into memory, whatever its current position, so its length
	 * must fit an int. It then decodes the bytes as text and parses them; any RuntimeException
	 * from the parser yields null instead of propagating.
	 */
	public static SvgEntry parseDocument(SubStream subStream)
	{
		// Both the SubStream and its underlying stream are rewound, so reading starts at the first
		// byte.
		subStream.rewind();
		subStream.getStream().setPosition(0);
		int sLen = (int)subStream.getStream().length3();
		byte[] buf = new byte[sLen];
		subStream.getStream().readBytes(buf, 0, sLen);
		// Decoding works on an in-memory copy; only that copy and its reader are closed in the
		// finally blocks, leaving the source stream open.
		ByteStream s = new ByteSink(buf);
		try
		{
			LineReader sourceReader = new LineReader(s, TextCodec.getInstance());
			try
			{
				String text = sourceReader.readAll();
				SvgEntry root = null;
				try
				{
					root = SvgParser.parseSvg(text);
				}
				catch (RuntimeException ex)
				{
					// not parsable as an SVG document; the caller then loads from the raw stream
					return null;
				}
				// The base URI is set only after a successful parse, from the file path behind the
				// stream or empty.
				root.value = resolveBaseUri(subStream.getStream());
				return root;
			}
			finally
			{
				sourceReader.close();
			}
		}
		finally
		{
			s.dispose();
		}
	}

	public static SvgImage fromStream(ByteStream stream)
	{
		return new SvgImage(stream);
	}

	/**
	 * Each pass returns the path of a FileStream component, returns empty when no HandleSource is
	 * present, or continues with the stream that handle() returns.
	 */
	private static String resolveBaseUri(ByteStream stream)
	{
		// unwrap stream wrappers until a file stream is found
		while (true)
		{
			FileStream sc = TypeUtil.getComponent(stream, FileStream.class);
			if (sc != null)
			{
				return sc.getPath();
			}
			HandleSource hdl = TypeUtil.getComponent(stream, HandleSource.class);
			if (hdl == null)
			{
				return StringUtils2.Empty;
			}
			stream = hdl.handle();
		}
	}
}
