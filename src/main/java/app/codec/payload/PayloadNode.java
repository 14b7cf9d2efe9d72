/*
 * Wraps a raw preview payload as an ImageBase of subformat 1, with owner, size, offset, mode, flags
 * and data kept as plain fields. The payload is decoded lazily, once, into a cached raster by
 * EpsPreviewDecoder, and hasRasterPreview, getPages and resolveImage rely on that raster together
 * with the base class's cached stream. releaseResources disposes the decoded raster before base
 * cleanup, and pixel processing throws NotImplementedException.
 */
package app.codec.payload;

import psd.error.NotImplementedException;
import app.collections.BitVector;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import app.collections2.ResizableList;

public class PayloadNode extends ImageBase
{
	private BitVector owner;
	private int size;
	private int offset;
	private int mode;
	private int flags;
	private byte[] data;


	private AbstractRasterImage payloadBlock = null;
	/**
	 * Field initializers run in declaration order and data still holds its default null here, so
	 * payload starts null and setData never changes it; only setPayload fills it.
	 */
	private byte[] payload = data;

	private PayloadNode(boolean binary)
	{
		super(binary);
	}

	public static PayloadNode create(boolean binary)
	{
		return new PayloadNode(binary);
	}

	public final void setPayload(byte[] value)
	{
		payload = value;
	}

	public final void setMode(int value)
	{
		mode = value;
	}

	public final AbstractRasterImage getPayloadBlock()
	{
		// Decodes only when the payload is non-empty and nothing is cached yet, so a null or empty
		// payload makes this return null, and calling setPayload after a decode leaves the old
		// raster in place.
		if (payload != null && payload.length > 0 && payloadBlock == null)
		{
			payloadBlock = new app.eps.parse.EpsPreviewDecoder().buildImage(this);
		}

		return payloadBlock;
	}

	public final void setOffset(int value)
	{
		offset = value;
	}

	public final byte[] getPayload()
	{
		return payload;
	}

	@Override
	public final int getSubformat()
	{
		return 1;
	}

	public final BitVector getOwner()
	{
		return owner;
	}

	@Override
	public final boolean hasRasterPreview()
	{
		// The && binds tighter than ||, so this is true for a non-empty payload, or for any cached
		// stream even when there is no payload.
		return payload != null && payload.length > 0 || getCachedStream() != null;
	}

	public final void setData(byte[] value)
	{
		data = value;
	}

	@Override
	public final ResizableList<Image2> getPages()
	{
		ResizableList<Image2> sources = new ResizableList<Image2>();
		if (!hasRasterPreview()) return sources;

		if (getCachedStream() != null) sources.add5(getCachedStream());

		if (getPayloadBlock() != null) sources.add5(getPayloadBlock());

		return sources;
	}

	public final int getFlags()
	{
		return flags;
	}

	public final void setOwner(BitVector value)
	{
		owner = value;
	}

	public final void setSize(int value)
	{
		size = value;
	}

	public final void setFlags(int value)
	{
		flags = value;
	}

	public final int getOffset()
	{
		return offset;
	}

	public final int getMode()
	{
		return mode;
	}

	public final int getSize3()
	{
		return size;
	}

	public final byte[] getData()
	{
		return data;
	}

	@Override
	protected final void releaseResources()
	{
		if (payloadBlock != null)
			payloadBlock.dispose();
		super.releaseResources();
	}

	@Override
	protected final void processPixels(int position, int limit)
	{
		throw new NotImplementedException();
	}


	@Override
	protected final Image2 resolveImage(ImageOptions hints)
	{
		return findBestPage();
	}
}
