/*
 * Represents a named entry with optional body and auxiliary byte blocks as an ImageBase of subformat
 * 0. The constructor feeds a pooled EpsBinaryParser's comment text to init, which fixes the
 * type code, encodes the name and calls buildHeader. buildHeader records the lengths, derives two
 * running-sum checksums and drops any decoded images. getBody and getAux decode their bytes lazily
 * and cache the result, getPages lists aux, body and cached stream, and resolveImage chooses among
 * them by depth.
 */
package app.codec.payload;

import psd.error.NotImplementedException;
import app.array2.StringUtils2;
import app.geometry.ByteConverter;
import app.file.ByteSink;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import app.collections2.ResizableList;

public class ArchiveEntry extends ImageBase
{
	private byte[] bodyBytes;
	private byte[] auxBytes;
	private long typeCode;
	private long nameLength;
	private long bodyChecksum;
	private long auxLength;
	private long checksumAux;
	private long bodyLength;

	private String name3;
	private byte[] nameBytes;

	private image.jpeg.MultiFrameImage auxBlock = null;
	private app.image.ImageView2 bodyBlock = null;

	private ArchiveEntry(boolean binary)
	{
		super(binary);
		app.eps.parse.EpsBinaryParser reader = app.eps.parse.ObjectPools.obtainBuffer();
		try
		{
			// init runs with no body or aux bytes, so a new entry starts with zero lengths and
			// checksums; the finally block returns the parser to the pool even if init throws.
			init(reader.toPostScriptComments(this), null, null);
		}
		finally
		{
			app.eps.parse.ObjectPools.releaseBuffer(reader);
		}
	}

	private void buildHeader(byte[] bodyBlock, byte[] auxData)
	{
		bodyBytes = bodyBlock;
		setLength(0);

		if (getRawData() != null)
		{
			setLength(getRawData().length & 0xffffffffL);
		}

		if (bodyBytes != null && bodyBytes.length > 0)
		{
			bodyLength = bodyBytes.length & 0xffffffffL;
			// Sum of typeCode, nameLength and the raw-data length, with each step reduced modulo
			// 2^32; for example 32 + 5 + 100 gives 137.
			bodyChecksum = ((((typeCode & 0xffffffffL) + (nameLength & 0xffffffffL)) & 0xffffffffL) + (getLength() & 0xffffffffL)) & 0xffffffffL;
		}
		else
		{
			bodyChecksum = 0;
			bodyLength = 0;
		}

		auxBytes = auxData;
		if (auxBytes != null && auxBytes.length > 0)
		{
			auxLength = auxBytes.length & 0xffffffffL;
			// Same running sum plus bodyLength: with the values above and a 400-byte body this is
			// 537, and a sum past 0xFFFFFFFF wraps around.
			checksumAux = (((((((typeCode & 0xffffffffL) + (nameLength & 0xffffffffL)) & 0xffffffffL) + (getLength() & 0xffffffffL)) & 0xffffffffL) + (bodyLength & 0xffffffffL)) & 0xffffffffL);
		}
		else
		{
			auxLength = 0;
			checksumAux = 0;
		}

		// Cached decoded images were built from the previous bytes, so they are disposed and
		// cleared; getBody and getAux then decode the new bytes on next access.
		if (auxBlock != null)
		{
			auxBlock.dispose();
			auxBlock = null;
		}

		if (this.bodyBlock != null)
		{
			this.bodyBlock.dispose();
			this.bodyBlock = null;
		}

		// The layout is four magic bytes followed by the six fields at offsets 4, 8, 12, 16, 20
		// and 24 of the 28-byte array.
		byte[] result = new byte[28];

		/*write magic bytes*/
		System.arraycopy(app.eps.parse.EpsBinaryParser.MAGIC, 0, result, 0, 4);

		app.codec.endian.FloatBits.NumberEncoder encoder = app.codec.endian.FloatBits.LITTLE_ENDIAN;

		encoder.writeUInt32(typeCode, result, 4);
		encoder.writeUInt32(nameLength, result, 4 + 4);
		encoder.writeUInt32(bodyChecksum, result, 4 + 4 + 4);
		encoder.writeUInt32(bodyLength, result, 4 + 8 + 4);
		encoder.writeUInt32(checksumAux, result, 4 + 8 + 8);
		encoder.writeUInt32(auxLength, result, 4 + 8 + 8 + 4);

		for (int i = 0; i < 14; i += 2)
		{
			ByteConverter.readUnsignedShort(result, i);
		}
	}

	public static ArchiveEntry create(boolean binary)
	{
		return new ArchiveEntry(binary);
	}

	public final void init(String name, byte[] bodyBlock, byte[] auxData)
	{
		typeCode = 32L;
		name3 = name;
		// A null or empty name yields zero length and an empty byte array, so the name adds
		// nothing to either checksum.
		if (!StringUtils2.isNullOrEmpty(name))
		{
			nameBytes = app.encoding.TextCodec.getDefault().encode(name);
			nameLength = nameBytes.length & 0xffffffffL;
		}
		else
		{
			nameLength = 0L;
			this.nameBytes = new byte[0];
		}

		buildHeader(bodyBlock, auxData);
	}

	public final app.image.ImageView2 getBody()
	{
		if (bodyBlock == null && (bodyLength & 0xffffffffL) > 0)
		{
			bodyBlock = app.arrays.TypeUtil.castTo(Image2.loadFrom(new ByteSink(bodyBytes)), app.image.ImageView2.class);
		}

		return bodyBlock;
	}

	@Override
	public final int getSubformat()
	{
		return 0;
	}

	@Override
	public final boolean hasRasterPreview()
	{
		// Unlike the length checks in getBody and getAux, empty arrays count here, so this can be
		// true while getPages returns an empty list.
		return bodyBytes != null || auxBytes != null || getCachedStream() != null;
	}

	public final image.jpeg.MultiFrameImage getAux()
	{
		if (auxBlock == null && (auxLength & 0xffffffffL) > 0)
		{
			auxBlock = app.arrays.TypeUtil.castTo(Image2.loadFrom(new ByteSink(auxBytes)), image.jpeg.MultiFrameImage.class);
		}

		return auxBlock;
	}

	@Override
	public final ResizableList<Image2> getPages()
	{
		ResizableList<Image2> sources = new ResizableList<Image2>();
		if (!hasRasterPreview()) return sources;

		if (getAux() != null)
		{
			sources.add5(getAux());
		}

		if (getBody() != null)
		{
			sources.add5(getBody());
		}

		if (getCachedStream() != null)
		{
			sources.add5(getCachedStream());
		}

		return sources;
	}

	@Override
	protected final void releaseResources()
	{
		if (bodyBlock != null)
			bodyBlock.dispose();

		if (auxBlock != null)
			auxBlock.dispose();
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
		if (!hasRasterPreview())
		{
			return null;
		}

		// Depth 2 picks the body, 1 the aux image, 3 the cached stream and anything else
		// findBestPage. A missing chosen source also falls back to findBestPage, so depth 1 with
		// no aux bytes returns findBestPage.
		int detail = getDepth() /*what is asked for*/;

		switch (detail)
		{
			case 2:
			{
				return getBody() != null 
				? getBody() : findBestPage();
			}

			case 1:
			{
				return getAux() != null 
				? getAux() : findBestPage();
			}

			case 3:
			{
				return getCachedStream() != null 
				? getCachedStream() : findBestPage();
			}

			case 0:
			default:
			{
				return findBestPage();
			}
		}
	}
}
