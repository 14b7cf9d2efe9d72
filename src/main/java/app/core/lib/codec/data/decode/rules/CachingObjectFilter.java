/*
 * Decodes one typed object, stores it as the payload of a PayloadField that replaces data[0], and
 * registers it in the source's handle table. Objects flagged as continued arrive in fragments that
 * are appended to a per-key buffer in the source's state map. Only when that buffer holds the
 * announced total is the object parsed, from the buffer rather than the live stream.
 */
package app.core.lib.codec.data.decode.rules;

import app.file.ByteSink;
import app.file.ByteStream;
import app.array2.NumberOps;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.core.runtime.platform.system.lib.Contracts.Logger2;
import font.error.FontException;
import app.bits.fields.Element2;
import app.bits.fields.PayloadField;
import app.codec.mapping.BitmapInfoReader;
import app.codec.mapping.FillStyleReader;
import app.codec.mapping.FrameBuilder;
import app.codec.mapping.FrameInfoFactory;
import app.codec.mapping.GlyphReader;
import app.codec.mapping.ImageFillReader;
import app.codec.mapping.LayerBuilder;
import app.codec.mapping.PathReader;
import app.codec.mapping.TableInfoFactory;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params.HeaderRecord;
import app.codec.registry.RecordDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import app.arrays.TypeUtil;

public class CachingObjectFilter extends RecordDecoder {
	@Override
	public boolean decode(Element2[] data, ByteStream stream) {
		PayloadField stmi = new PayloadField(data[0]);
		int length;
		ByteStream readStream = stream;
		BinaryReader binaryReader = new BinaryReader(stream);
		if (stmi.isBit15Set()) {
			// continued object: buffer fragments until the whole object is available
			stmi.setIndex(stmi.getHeight());
			int l = stmi.getIndex() - 4;
			stmi.setHeight(binaryReader.readInt32());
			// The fragment must fit in the rest of the stream before it is copied.
			if (l < 0 || l > stream.length3() - stream.position2())
				throw new FontException("Object fragment size is out of stream bounds.");
			length = stmi.getHeight();
			// Buffers are keyed by the low byte masked to 0..255, and one is created on the first
			// fragment for a key.
			if (!stmi.getSource().getStates().containsKey(stmi.getLowByte() & 0xff))
				stmi.getSource().getStates().put(stmi.getLowByte() & 0xff, new ByteSink());
			ByteStream ms = TypeUtil.cast(stmi.getSource().getStates().get(stmi.getLowByte() & 0xff), ByteStream.class);
			byte[] b = new byte[l];
			binaryReader.readInto(b, 0, l);
			ms.write(b, 0, l);
			// If the buffer is still short of the total, for example 100 of 250 bytes, the field
			// is returned without a payload and the buffer is kept for the next fragment.
			if (ms.length3() < length) {
				data[0] = stmi;
				return true;
			}
			// Once complete, the buffer leaves the map and is rewound so parsing starts at its
			// first byte, which makes startPos zero.
			stmi.getSource().getStates().removeKey(stmi.getLowByte() & 0xff);
			ms.seek(0L, 0);
			binaryReader = new BinaryReader(ms);
			readStream = ms;
		} else
			length = stmi.getHeight();
		long startPos = readStream.position2();
		HeaderRecord stm;
		// Types 1 to 9 have readers, while type 0 and any other value throw.
		switch (stmi.getHighByte()) {
			default: {
				throw new FontException(StringUtils2.concatStrings("Unknown object type: ", NumberOps.toRadixString(stmi.getHighByte())));
			}
			case 1: {
				stm = new FillStyleReader(length).read(binaryReader);
				break;
			}
			case 2: {
				stm = new LayerBuilder(length).build(binaryReader);
				break;
			}
			case 3: {
				stm = PathReader.read(binaryReader);
				break;
			}
			case 4: {
				stm = FrameInfoFactory.toFrameInfo(binaryReader);
				break;
			}
			case 5: {
				stm = new ImageFillReader(null, length, length).read(binaryReader);
				break;
			}
			case 6: {
				stm = GlyphReader.readGlyph(binaryReader);
				break;
			}
			case 7: {
				stm = BitmapInfoReader.read(binaryReader);
				break;
			}
			case 8: {
				stm = TableInfoFactory.toTableInfo(binaryReader);
				break;
			}
			case 0: {
				throw new FontException("The object is not a valid object.");
			}
			case 9: {
				stm = FrameBuilder.create(binaryReader);
				break;
			}
		}
		stmi.setPayload(stm);
		int readedBytes = (int) (readStream.position2() - startPos);
		// Reading past the object's length is an error, but more than four unread bytes are only
		// logged.
		if (readedBytes > length)
			throw new FontException("Stream position is out of object bounds.");
		Logger2.logIf(length - readedBytes > 4, StringUtils2.concatStrings(ObjectUtil.classOf(this).getName(), " Unparsed data remains in the stream. PartialSize = ", NumberOps.toRadixString(length),", ReadedBytes = " , NumberOps.toRadixString(readedBytes)));
		// This handle key is derived from the low byte through TypeUtil.extract, a different
		// expression from the one that keys fragment buffers.
		stmi.getSource().getHandles().put(TypeUtil.extract(stmi.getLowByte(), 6), stm);
		data[0] = stmi;
		return true;
	}
}
