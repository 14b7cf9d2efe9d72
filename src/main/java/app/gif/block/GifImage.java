/*
 * Represents a GIF image as a header plus an ordered list of blocks (frames, XMP segments and
 * others), with one block optionally chosen as the active frame that answers pixel, size, color
 * and transparency queries. The constructor adopts the given blocks, marking each Image2 block as
 * contained here and parsing XMP text from a matching XmpSegment into the xmp field. Writing emits
 * the header and palette, replaces every XMP segment with one rebuilt from the current xmp value,
 * then draws all blocks in list order and optionally appends a trailer byte. Public mutators take
 * the shared lock and bracket their work with lockNonExclusive and releaseExclusiveLock.
 */
package app.gif.block;

import app.collections2.ResizableList;
import app.errors2.OverflowException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import imaging.lib.engine.core.internal.common.gif.GifHeader;
import imaging.lib.engine.core.internal.common.gif.GifIo;
import app.binary.codec.StreamStringCodec;
import app.arrays.TypeUtil;
import app.arrays.Disposable;
import app.geometry.StreamCache;
import app.encoding.TextCodec;
import xmp.parser.XmpParser;
import app.file.ByteSink;
import app.file.ByteStream;
import xmp.metadata.XmpSerializer;
import app.image.segment.GifFrame;
import app.image.segment.XmpSegment;

public final class GifImage extends AbstractRasterImage
{
	
	/**
	 * Routes the base class's pixel callbacks to whichever frame is active on the owner at call
	 * time; only renderTo checks for a missing frame, while the other methods dereference
	 * activeFrame directly.
	 */
	static final class FrameAccessor implements ImageRenderer
	{
		private final GifImage owner;

		public FrameAccessor(GifImage image)
		{
			this.owner = image;
		}
		
		@Override
		public final void renderTo(Rect2 rectangle, TextShaper canvas)
		{
			if( null == owner.activeFrame )
				throw new OverflowException( "Cannot load pixels as no active GIF frame exists. Select an active frame first." );
			
			owner.activeFrame.renderTo( rectangle.copy(), canvas );
		}
		
		@Override
		public final ImageMetadata createSettings()
		{
			return owner.activeFrame.createSettings();
		}
		
		@Override
		public final void processRectangle(Rect2 rectangle, ImageMetadata metadata, PixelConverter srcPoint)
		{
			owner.activeFrame.processRectangle( rectangle.copy(), metadata, srcPoint );
		}
		
		@Override
		public final boolean isDone()
		{
			return owner.activeFrame.isDone();
		}
	}
	
	/**
	 * List order is the order in which writeStreamImpl draws the blocks; every Image2 block in the
	 * list has this image as its container.
	 */
	private final ResizableList<RenderSink> blocks = new ResizableList<>();
	private final GifHeader header;

	/**
	 * When true, writeStreamImpl appends the trailer byte after the last block.
	 */
	private boolean writeTrailer;
	/**
	 * May be null; the size getters then fall back to the header, getPixelFormat returns 0, and
	 * loadPixels and savePixels throw OverflowException.
	 */
	private GifFrame activeFrame;

	/**
	 * Rejects null and any Image2 block held by another container, then clears the block's
	 * container link and unsets activeFrame if it was this block. Takes no lock itself; outside
	 * callers go through removeBlockSynced.
	 */
	private void removeBlock(RenderSink block)
	{
		checkNotDisposed();
		if( null == block )
			throw new ArgumentNullException( "block" );
		
		Image2 image2 = TypeUtil.tryCast( block, Image2.class );
		if( null != image2 && image2.getContainer() != this )
			throw new ArgumentOutOfRangeException( "block", "The block does not belong to the current GIF image." );
		
		// contains2 removes the block's first occurrence from the list.
		this.blocks.contains2( block );
		if( null != image2 )
		{
			image2.setContainer( null );
		}
		
		if( this.activeFrame == block )
		{
			this.activeFrame = null;
		}
	}

	/**
	 * An Image2 block with no container or with this container is accepted, and one held by
	 * another image is rejected; the block is appended, so it is drawn after every existing block.
	 */
	private void addBlock(RenderSink block)
	{
		this.checkNotDisposed();
		if( null == block )
			throw new ArgumentNullException( "block" );
		
		Image2 image2 = TypeUtil.tryCast( block, Image2.class );
		if( null != image2 && null != image2.getContainer() && image2.getContainer() != this )
			throw new ArgumentOutOfRangeException( "block", "The block belongs to other image and cannot be added to this GIF image." );
		
		this.blocks.add5( block );
		if( null != image2 )
		{
			image2.setContainer( this );
		}
		
	}
	
	/**
	 * Container links and XMP parsing run before the blocks are stored, so a failed parse in one
	 * segment never stops the remaining blocks from being adopted.
	 */
	private GifImage(GifHeader header, RenderSink[] blocks, TextLayout2 loadSkipAction
			, boolean writeTrailer, GifFrame activeFrame)
	{
		super( loadSkipAction );
		this.header = header;
		
		for( int i = 0; i < blocks.length; i++ )
		{
			RenderSink block = blocks[i];
			Image2 image2 = TypeUtil.tryCast( block, Image2.class );
			if( null != image2 )
			{
				image2.setContainer( this );
			}
			
			XmpSegment xmpSegment = TypeUtil.tryCast( block, XmpSegment.class );
			if( null != xmpSegment )
			{
				// Any RuntimeException from decoding or parsing is swallowed, so malformed XMP
				// still leaves the image loadable, just without metadata from that segment.
				try
				{
					byte[] sign = xmpSegment.getSignature();
					byte[] pattern = TextCodec.getDefault().encode( "XMP" );
					// A match needs the name "XMP Data" and a three-byte signature equal to the
					// default-codec encoding of "XMP", with the bytes compared as unsigned values.
					if( "XMP Data".equals( xmpSegment.getName() ) && sign != null && sign.length == 3
							&& ( sign[0] & 255 ) == ( pattern[0] & 255 )
							&& ( sign[1] & 255 ) == ( pattern[1] & 255 )
							&& ( sign[2] & 255 ) == ( pattern[2] & 255 ) )
					{
						byte[] xmpData = xmpSegment.getXmpData();
						// The last 257 bytes of the segment data are not part of the XMP text
						int xmpSize = xmpData.length - 257;
						// Example: 1257 bytes of data give xmpSize 1000, and those 1000 bytes are
						// decoded as UTF-8; data of 257 bytes or fewer is skipped and leaves xmp
						// untouched.
						if( xmpSize > 0 )
						{
							StreamStringCodec reader = new StreamStringCodec(TextCodec.getUtf8());
							ByteStream stream = new ByteSink( xmpData );
							try
							{
								String xmpText = reader.readString( stream, xmpSize );
								XmpParser parser = new XmpParser( xmpText );
								// If several segments match, the last one parsed decides the xmp
								// value.
								this.rasterData = parser.getDocument();
							}
							finally
							{
								// The stream is disposed even when reading or parsing throws.
								stream.dispose();
							}
						}
					}
				}
				catch(RuntimeException ex)
				{
				}
			}
		}
		
		this.blocks.addRange( blocks );
		this.writeTrailer = writeTrailer;
		this.activeFrame = activeFrame;
        // The accessor is installed last, once activeFrame and the block list are set.
        this.setCallbackChecked( new FrameAccessor(this));
                
	}
	
    /**
     * Forwards its arguments unchanged to the private constructor.
     */
    public static GifImage create(GifHeader header, RenderSink[] blocks, TextLayout2 loadSkipAction, boolean writeTrailer, GifFrame activeFrame) {
      return new GifImage(header, blocks, loadSkipAction, writeTrailer, activeFrame);
   }
	
	@Override
	protected final void applyPixels(Rect2 rectangle, int[] values) {
		// activeFrame is read once into a local so the null check and the visit use the same
		// frame.
		AbstractRasterImage frame = this.activeFrame;
		if( null == frame )
			throw new OverflowException( "Cannot save pixels as no active GIF frame exists. Select an active frame first." );
		
		frame.visit( rectangle.copy(), values );
	}

	/**
	 * Both sizes must be at least 1 and are checked before any frame changes; the new size goes to
	 * every GifFrame block and only then to the header, and non-frame blocks are ignored.
	 */
	@Override
	public final void fillRegion(int newWidth, int newHeight, int alignment) {
		synchronized( this.lock )
		{
			try
			{
				this.lockNonExclusive();
				this.checkNotDisposed();
				if( newWidth <= 0 )
					throw new ArgumentOutOfRangeException( "newWidth", "The new width should be positive number and at least 1." );
		
				if( newHeight <= 0 )
					throw new ArgumentOutOfRangeException( "newHeight", "The new height should be positive number and at least 1." );
		
				ResizableList.ListEnumerator<RenderSink> it = this.blocks.listEnumerator();
		
				try
				{
					while( it.hasNext() )
					{
						GifFrame frame = TypeUtil.tryCast(it.next(), GifFrame.class );
						if( frame != null )
						{
							frame.fillRegion( newWidth, newHeight, alignment );
						}
					}
				}
				finally
				{
					// The iterator is disposed only if it implements Disposable, and also when a
					// frame throws.
					if( TypeUtil.isInstance( it, Disposable.class ) )
					{
						it.dispose();
					}
		
				}
		
				this.header.setWidth( TypeUtil.toBits(newWidth, 9) );
				this.header.setHeight( TypeUtil.toBits(newHeight, 9) );
			}
			finally
			{
				this.releaseExclusiveLock();
			}
			
		}
		
	}

	@Override
	public final Color2 getColorModel() {
		return this.activeFrame.getColorModel();
	}

	@Override
	public final long getEstimatedBytes()
	{
		return 4L;
	}

	/**
	 * Iterates over the getBlocks array rather than the list itself, forwarding the flush to every
	 * AbstractDecoder block.
	 */
	@Override
	public final void prepare()
	{
		synchronized( this.lock ) {
	        try {
	           this.lockNonExclusive();
	           RenderSink[] blocks = this.getBlocks();
	
	           for( int i = 0; i < blocks.length; i++ ) {
	              if( blocks[i] instanceof AbstractDecoder ) {
	                 AbstractDecoder decoder = (AbstractDecoder)blocks[i];
	                 decoder.prepare();
	              }
	           }
	        } finally {
	           this.releaseExclusiveLock();
	        }
	
	     }
	}

	@Override
	public final int getPixelFormat()
	{
		GifFrame frame = this.activeFrame;
		return frame != null?frame.getPixelFormat():0;
	}

	/**
	 * Modes 1 and 2 are always accepted; any other mode is decided by the base class.
	 */
	@Override
	protected final boolean supportsPixelMode(int mode)
	{
		return (mode == 2 || mode == 1)? true : super.supportsPixelMode( mode );
	}

	@Override
	public final boolean isTransparent()
	{
		return this.activeFrame.isTransparent();
	}

	public final boolean hasTrailer()
	{
		return this.writeTrailer;
	}

	/**
	 * Sets the tag on this image first, then passes the same tag to each GifFrame block.
	 */
	@Override
	public final void setTag(Object tag) {
		super.setTag(tag);
		ResizableList.ListEnumerator<RenderSink> it = this.blocks.listEnumerator();

		try
		{
			while( it.hasNext() ) {
				GifFrame frame = TypeUtil.tryCast( it.next(), GifFrame.class );
				if( frame != null )
				{
					frame.setTag( tag );
				}
			}

		}
		finally
		{
			if( TypeUtil.isInstance( it, Disposable.class ) )
				it.dispose();

		}

	}

	/**
	 * The active frame's size takes precedence over the header's size.
	 */
	@Override
	public final int getHeight()
	{
		GifFrame frame = this.activeFrame;
		return frame != null? frame.getHeight() : this.header.getHeight();
	}

	@Override
	public final int getWidth()
	{
		GifFrame frame = this.activeFrame;
		return frame != null? frame.getWidth() : this.header.getWidth();
	}

	/**
	 * Returns the getBlocks array taken while the lock is held.
	 */
	public final RenderSink[] getBlocksSynced() {
		synchronized( this.lock ) {
			try {
				this.lockNonExclusive();
				return this.getBlocks();
			} finally {
				this.releaseExclusiveLock();
			}
		}
	}

	/**
	 * Example: a background index byte of 0xFF masks to 255; with a 256-entry palette, entry 255
	 * is copied into the result, while with 16 entries the index is out of range and the default
	 * color is returned. A null palette also yields the default.
	 */
	@Override
	public final Color2 getSettings()
	{		
		Color2 color = Color2.getDefault();
		int backgroundIndex = this.header.getBackgroundIndex() & 255;
		if( this.getColorPalette() != null && backgroundIndex < this.getColorPalette().getCount() )
		{
			this.getColorPalette().getRun(backgroundIndex).copyTo( color );
		}
		
		return color;
	}

	/**
	 * Keeps the header's color table in step with the new palette before the base class handles
	 * the change.
	 */
	@Override
	protected final void onSourceChanged(TextLayout2 oldValue, TextLayout2 newValue)
	{
		this.header.updateColorTable( newValue );
		super.onSourceChanged( oldValue, newValue );
	}

	@Override
	public final XmpSerializer createFactory()
	{
		return this.rasterData;
	}

	/**
	 * True when every AbstractDecoder block reports open, stopping at the first that doesn't; with
	 * no decoder blocks, including an empty list, the result is true.
	 */
	@Override
	public final boolean isOpen() {
		RenderSink[] blocks = this.getBlocks();
		boolean open = true;

		for( int i = 0; i < blocks.length; i++ ) {
			if( blocks[i] instanceof AbstractDecoder ) {
				open = ((AbstractDecoder)blocks[i]).isOpen();
				if( !open ) {
					return open;
				}
			}
		}

		return open;
	}

	/**
	 * Runs removeBlock under the shared lock.
	 */
	public final void removeBlockSynced(RenderSink block) {
		synchronized( this.lock ) {
			try {
				this.lockNonExclusive();
				this.removeBlock( block );
			} finally {
				this.releaseExclusiveLock();
			}

		}
	}

	public final GifFrame getActiveFrame() {
		return this.activeFrame;
	}

	/**
	 * Takes no lock; isOpen and the methods that already hold the lock call it directly.
	 */
	public final RenderSink[] getBlocks() {
		return this.blocks.toArray( new RenderSink[0] );
	}

	/**
	 * Accepts null or a palette whose count is a power of two from 2 to 256; a count of 3 or 512
	 * throws before the base class sees the change.
	 */
	@Override
	protected final void onBeforeSourceChange(TextLayout2 oldValue, TextLayout2 newValue){
		if( newValue != null && newValue.getCount() != 2 && newValue.getCount() != 4 && newValue.getCount() != 8
				&& newValue.getCount() != 16 && newValue.getCount() != 32 && newValue.getCount() != 64 && newValue.getCount() != 128
				&& newValue.getCount() != 256 )
			throw new OverflowException( "The color palette cannot be changed as palette specified should contain entries count equal to power of 2. Minimal palette size is 2, maximal is 256." );
		
		super.onBeforeSourceChange( oldValue, newValue );
	}

	/**
	 * The steps run in a fixed order: header, then the palette when present, then every block,
	 * then the optional trailer. The final setLength cuts the stream at the last written position.
	 */
	@Override
	protected final void writeStreamImpl(ByteStream baseStream)
	{
		this.checkNotDisposed();
		this.updateMetadata();
		SubStream stream = new SubStream( baseStream );

		try {
			this.header.write( stream );
			ResizableList.ListEnumerator<RenderSink> it;
			if( this.getColorPalette() != null )
			{
				GifIo.writePalette( stream, this.getColorPalette() );
			}

			// Existing XMP segments are dropped and rebuilt from the current metadata
			ResizableList segmentsToRemove = new ResizableList<>();
			byte[] xmpBytes = TextCodec.getDefault().encode( "XMP" );
			it = this.blocks.listEnumerator();

			XmpSegment segment;
			try {
				// Matching segments are collected first and removed in a second pass, so the block
				// list is never modified while it is being iterated.
				while( true ) {
					if( !it.hasNext() )
						break;
					segment = TypeUtil.tryCast( (it.next()), XmpSegment.class );
					if( segment != null ) {
						byte[] sign = segment.getSignature();
						if( "XMP Data".equals( segment.getName() ) && sign.length == 3
								&& ( sign[0] & 255 ) == ( xmpBytes[0] & 255 )
								&& ( sign[1] & 255 ) == ( xmpBytes[1] & 255 )
								&& ( sign[2] & 255 ) == ( xmpBytes[2] & 255 ) ) {
							segmentsToRemove.add5( segment );
						}
					}
				}
			} finally {
				if( TypeUtil.isInstance( it, Disposable.class ) ) {
					it.dispose();
				}

			}

			it = segmentsToRemove.listEnumerator();

			try {
				while( it.hasNext() ) {
					this.removeBlock( it.next() );
				}
			} finally {
				if( TypeUtil.isInstance( it, Disposable.class ) ) {
					it.dispose();
				}

			}

			// When xmp is null, no segment is added back, so writing removes every XMP segment
			// from the block list.
			XmpSerializer xmpWrapper = this.rasterData;
			if( xmpWrapper != null ) {
				String xmpString = xmpWrapper.serialize();
				byte[] xmpData = TextCodec.getUtf8().encode( xmpString );
				XmpSegment xmpSegment = new XmpSegment();
				xmpSegment.setName( "XMP Data" );
				xmpSegment.setSignature( xmpBytes );
				xmpSegment.setXmpData( xmpData );
				// addBlock appends, so the rebuilt segment is drawn after all other blocks.
				this.addBlock( xmpSegment );
			}

			it = this.blocks.listEnumerator();

			try {
				while( it.hasNext() ) {
					(it.next()).draw(stream.getStream());
				}
			} finally {
				if( TypeUtil.isInstance( it, Disposable.class ) ) {
					it.dispose();
				}

			}

			// GIF trailer byte
			if( this.writeTrailer ) {
				stream.writeByte( (byte)59 );
			}

			stream.setLength( stream.getPosition() );
		} finally {
			try {
				// release runs before close, and close still runs if release throws.
				StreamCache.release( stream );
			} finally {
				stream.close();
			}

		}

	}

	/**
	 * Runs addBlock under the shared lock.
	 */
	public final void addBlockSynced(RenderSink block) {
		synchronized( this.lock ) {
			try {
				this.lockNonExclusive();
				this.addBlock( block );
			} finally {
				this.releaseExclusiveLock();
			}

		}
	}

	@Override
	public final void setRasterData(XmpSerializer xmp) {
		this.rasterData = xmp;
	}

	/**
	 * Uses the same ownership rule as addBlock, but places the block at index, which also sets its
	 * drawing position; it takes no lock.
	 */
	public final void insertBlock(int index, RenderSink block)
	{
		this.checkNotDisposed();
		Image2 image2 = TypeUtil.tryCast( block, Image2.class );
		if( null != image2 && null != image2.getContainer() && image2.getContainer() != this ) {
			throw new ArgumentOutOfRangeException( "block", "The block belongs to other image and cannot be inserted into this GIF image." );
		} else {
			this.blocks.insert( index, block );
			if( null != image2 ) {
				image2.setContainer( this );
			}

		}
	}

	/**
	 * Disposes every Disposable block and empties the list under the lock, then clears activeFrame
	 * and lets the base class release its own resources.
	 */
	@Override
	protected final void releaseResources() {
		synchronized( this.lock ) {
			try {
				this.lockNonExclusive();
				ResizableList.ListEnumerator<RenderSink> it = this.blocks.listEnumerator();

				try {
					while( it.hasNext() ) {
						Disposable disposable = TypeUtil.tryCast(it.next(), Disposable.class );
						if( disposable != null ) {
							disposable.dispose();
						}
					}
				} finally {
					if( TypeUtil.isInstance( it, Disposable.class ) ) {
						it.dispose();
					}

				}

				this.blocks.clear();
			} finally {
				this.releaseExclusiveLock();
			}
		}

		this.activeFrame = null;
		super.releaseResources();
	}

	/**
	 * True only when the background color from getSettings differs from the default color.
	 */
	@Override
	public final boolean isAnimated()
	{
		return Color2.notEquals(this.getSettings(), Color2.getDefault() );
	}

}
