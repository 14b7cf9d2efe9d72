/*
 * Parses and writes a pattern resource block with the 8BIM signature and the Patt id. The
 * byte-array constructor reads a fixed 16-byte header, a Unicode name with trailing NULs trimmed,
 * a Pascal id padded to an even length, and the remaining bytes as compressed image data. It
 * rejects any color mode other than 3. writeBody emits the same fields in the same order after the
 * base header, and getLength predicts that body's aligned size through computeLength. An instance
 * built with no data writes only the header and reports length 0.
 */
package psd.layer.effects;

import app.metrics.ResourceBlock;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.error.SystemException;
import app.geometry.ByteConverter;
import app.codec.reader.PsdUtil;
import math.spline.AlignUtil;
import math.spline.CompressedImage;
import app.array2.StringUtils;

public class PattResource extends ResourceBlock {

	private int version;
	private short colorMode;
	private short width;
	private short height;
	private CompressedImage imageData;
	private String name;
	private String id;

	/**
	 * Read from the first four bytes; the image bytes end at this offset into the data, and
	 * writeBody writes the value back unchanged.
	 */
	private int dataSize;

	/**
	 * True for the default constructor or a zero-length array; such an instance has no image data,
	 * so writeBody stops after the header.
	 */
	private boolean empty;

	/**
	 * Initializes a new instance of the {@link PattResource} class.
	 */
	public PattResource() {
		this.empty = true;
	}

	/**
	 * Initializes a new instance of the {@link PattResource} class with the specified bytes.
	 * 
	 * @param data The data of this resource.
	 */
	public PattResource(byte[] data) {
		if (data.length == 0) {
			this.empty = true;
			return;
		}

		// size
		this.dataSize = ByteConverter.readInt(data, 0);

		// version
		this.version = ByteConverter.readInt(data, 4);

		// color mode
		this.colorMode = (short)ByteConverter.readInt(data, 8);
		if (colorMode != 3)
			throw new SystemException("Unsupported color mode for PattResource.");

		// width, height
		this.width = ByteConverter.readShort(data, 12);
		this.height = ByteConverter.readShort(data, 14);

		// name
		setName(PsdUtil.readUnicodeAt(data, 16));

		// setName has already trimmed trailing NUL characters, so the name is measured without
		// them and one more byte is added before the id starts.
		int offset = 16 + PsdUtil.sizeOfUnicodeString(this.name) + 1;

		// id
		setId(PsdUtil.readPascalStringAt(data, offset));

		// the id is padded to an even length
		int idSize = PsdUtil.sizeOfPascalString(this.id);
		// An odd id size gets one padding byte: a size of 7 advances the offset by 8, while a size
		// of 6 advances it by 6.
		offset += idSize + idSize % 2;

		int size = this.dataSize - offset;
		// The image bytes must lie inside the array: with dataSize 100 and offset 40, the 60 bytes
		// from 40 on are copied, while a dataSize below offset throws.
		if (offset < 0 || offset > data.length || size < 0 || size > data.length - offset)
			throw new SystemException("Invalid data size for PattResource.");
		byte[] imageBytes = new byte[size];
		System.arraycopy(data, offset, imageBytes, 0, size);

		this.imageData = new CompressedImage(imageBytes);
	}

	/**
	 * Computes the length of the resource data before alignment.
	 */
	private int computeLength() {
		// 16 counts the size, version, color mode, width and height fields (4+4+4+2+2), matching
		// what writeBody writes before the name.
		int length = 16;

		//name
		length += PsdUtil.sizeOfUnicodeString(StringUtils.concatObjects(this.name, ('\0')));

		//id
		length += PsdUtil.sizeOfPascalString(this.id);

		length += this.imageData.getRawLength();

		// trailing zero bytes
		length += 4;

		return length;
	}

	/**
	 * Writes the resource to the specified stream.
	 *
	 * @param streamContainer The IO stream manager.
	 */
	@Override
	public final void writeBody(SubStream streamContainer, int maxDegreeOfParallelism) {
		this.writeHeader(streamContainer);
		if (this.empty)
			return;

		// Recorded after the base header, so padToAlign pads only the body measured from this
		// point.
		long startPos = streamContainer.getPosition();

		streamContainer.writeAll(ByteConverter.intToBytes(this.dataSize));
		streamContainer.writeAll(ByteConverter.intToBytes(this.version));

		streamContainer.writeAll(ByteConverter.intToBytes(this.colorMode));
		streamContainer.writeAll(ByteConverter.shortToBytes(this.width));
		streamContainer.writeAll(ByteConverter.shortToBytes(this.height));

		// The name is held without trailing NULs, so one terminator is appended here, just as
		// computeLength counts it.
		PsdUtil.writeUnicodeString(streamContainer, StringUtils.concatObjects(this.name, ('\0')));

		PsdUtil.writePascalString(streamContainer, this.id);

		streamContainer.writeAll(this.imageData.getRawData());

		streamContainer.writeAll(new byte[4]);

		AlignUtil.padToAlign(streamContainer, startPos);
	}

	/**
	 * Returns the resource signature.
	 * 
	 * @return The signature "8BIM".
	 */
	@Override
	public final int getSignature() {
		return 0x3842494D;
	}

	/**
	 * Returns the resource identifier.
	 * 
	 * @return The identifier "Patt".
	 */
	@Override
	public final int getId() {
		return 0x50617474;
	}

	/**
	 * Returns the length of this resource data.
	 * 
	 * @return The aligned length of this resource data, or 0 when empty.
	 */
	@Override
	public final int getLength() {
		return this.empty ? 0 : AlignUtil.alignTo4(computeLength());
	}

	/**
	 * Gets the name.
	 */
	public final String getName() {
		return this.name;
	}

	/**
	 * Sets the name.
	 */
	public final void setName(String value) {
		this.name = StringUtils.trimEndChars(value, ('\0'));
	}

	/**
	 * Gets the pattern id.
	 */
	public final String getPatternId() {
		return this.id;
	}

	public final void setId(String value) {
		this.id = StringUtils.trimEndChars(value, ('\0'));
	}

	/**
	 * Gets the width.
	 */
	public final short getWidth() {
		return this.width;
	}

	/**
	 * Gets the height.
	 */
	public final short getHeight() {
		return this.height;
	}

	/**
	 * The pixels in this pattern.
	 */
	public final int[] getPixels() {
		// imageData is set only by the byte-array constructor with non-empty data.
		return this.imageData.getPixels();
	}
}
