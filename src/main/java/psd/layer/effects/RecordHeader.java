/*
 * Holds the fields of one record, filled in through setters, and serializes them with write in a
 * fixed order: count, version, the three Pascal strings name, path and text, then opacity, depth
 * and flags. computeSize gives the number of bytes that write produces, with no padding added.
 */
package psd.layer.effects;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.error.ArgumentNullException;
import app.geometry.ByteConverter;
import app.codec.reader.PsdUtil;

public final class RecordHeader {

	private int depth;
	private int flags;
	private String name;
	private String path;
	private short count;
	private int version;
	private String text;
	private short opacity;

	public final void setCount(short value) {
		this.count = value;
	}


	public final String getName() {
		return this.name;
	}


	public final void setText(String text) {
		this.text = text;
	}


	public final int computeSize() {
		// 6 is the two-byte count plus the four-byte version, and 10 is the two-byte opacity plus
		// the four-byte depth and flags, so 16 bytes are fixed and the rest depends on the three
		// strings.
		return 6 +
				PsdUtil.sizeOfPascalString(this.path) +
				PsdUtil.sizeOfPascalString(this.name) +
				PsdUtil.sizeOfPascalString(this.text) + 10;
	}


	public final void setVersion(int value) {
		this.version = value;
	}

	public final void setOpacity(short value) {
		this.opacity = value;
	}

	/**
	 * Writes the record to the specified stream.
	 *
	 * @param streamContainer The IO stream manager.
	 * @throws ArgumentNullException if the specified streamContainer is <code>null</code>.
	 */
	public final void write(SubStream streamContainer) {
		if (streamContainer == null)
			throw new ArgumentNullException("streamContainer");

		streamContainer.writeAll(ByteConverter.shortToBytes(this.count));

		streamContainer.writeAll(ByteConverter.intToBytes(this.version));

		// name is written before path, although computeSize lists path first; the sum is the same
		// either way.
		PsdUtil.writePascalString(streamContainer, this.name);
		PsdUtil.writePascalString(streamContainer, this.path);
		PsdUtil.writePascalString(streamContainer, this.text);

		streamContainer.writeAll(ByteConverter.shortToBytes(this.opacity));

		streamContainer.writeAll(ByteConverter.intToBytes(this.depth)); // 4 bytes

		streamContainer.writeAll(ByteConverter.intToBytes(this.flags)); // 4 bytes

	}

	public final void setPath(String path) {
		this.path = path;
	}


	public final void setFlags(int value) {
		this.flags = value;
	}


	public final void setDepth(int depth) {
		this.depth = depth;
	}


	public final void setName(String value) {
		this.name = value;
	}
}
