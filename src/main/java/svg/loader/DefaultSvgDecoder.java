/*
 * Supplies a default SvgDecoder and an adapter that exposes any SvgDecoder through the imaging
 * SvgDecoder interface. The adapter forwards decoding calls directly. For visit, it moves an
 * ItemRecord's fields into an SvgLoadResult, lets reset change them, then writes all four back.
 * The default reset only zeros the mode, decodeBytes uses the encoding argument when it names a
 * supported charset, and chunk decoding is not available.
 */
package svg.loader;

import app.encoding.TextCodec;
import java.nio.charset.Charset;
import app.model.record.ItemRecord;

/** 
 Default SVG loading decoder.
 
*/
public class DefaultSvgDecoder implements SvgDecoder
{
	/** 
	 Adapts the given SvgDecoder to the shapes-level SvgDecoder interface.
	 
	 @return An adapter to the shapes-level SvgDecoder interface.
	*/
	public static app.svg.parse.SvgDecoder adapt(SvgDecoder instance)
	{
		// Each call wraps the given instance in a new adapter.
		return new DecoderAdapter(instance);
	}

	static final class DecoderAdapter implements app.svg.parse.SvgDecoder
	{
		private SvgDecoder decoder;

		DecoderAdapter(SvgDecoder decoder)
		{
			this.decoder = decoder;
		}

		@Override
		public final String decodeChunk(byte[] data, int offset, String hintEncoding, boolean[] fullContent)
		{
			return decoder.decodeChunk(data, offset, hintEncoding, fullContent);
		}

		@Override
		public final String decodeString(byte[] bytes, String encoding)
		{
			return decoder.decodeBytes(bytes, encoding);
		}

		@Override
		public final void visit(ItemRecord item)
		{
			// Owner, active, label and index map to stream, valid, baseUri and mode; the
			// write-back after reset makes the decoder's changes visible on the item.
			SvgLoadResult settings = new SvgLoadResult();
			settings.setStream(item.getOwner());
			settings.setValid(item.isActive());
			settings.setBaseUri(item.getLabel());
			settings.setMode(item.getIndex());
			item.getTitle();
			item.getContainer();
			decoder.reset(settings);

			//copy the updated state back to the item
			item.setOwner(settings.getStream());
			item.setActive(settings.isValid());
			item.setLabel(settings.getBaseUri());
			item.setIndex(settings.getMode());
		}
	}

	/** 
	 Resets the specified loading settings.
	 
	 @param settings The loading settings.
	*/
	@Override
	public void reset(SvgLoadResult settings)
	{
		settings.setMode(0);
	}

	/** 
	 Decodes the given byte bytes into string using the given encoding name.
	 
	 @param bytes The bytes.
	 @param encoding The encoding name or header value.
	 @return The decoded string.
	*/
	@Override
	public String decodeBytes(byte[] bytes, String encoding)
	{
		// A supported charset name is used directly; otherwise the bytes are decoded with
		// TextCodec's shared instance.
		if (encoding != null)
		{
			try
			{
				return new String(bytes, Charset.forName(encoding.trim()));
			}
			catch (IllegalArgumentException e)
			{
				// not a usable charset name; fall back to the shared codec
			}
		}
		return TextCodec.getInstance().decode(bytes);
	}

	@Override
	public String decodeChunk(byte[] data, int offset, String hintEncoding, boolean[] fullContent)
	{
		// no chunk decoding is provided by default
		throw new AbstractMethodError();
	}
}
