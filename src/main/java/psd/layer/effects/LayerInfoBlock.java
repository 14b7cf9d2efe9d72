/*
 * Writes a resource block whose body is a fixed sequence of fields, records, stream entries,
 * channels and a trailing byte array. Every value is stored by setters beforehand. writeBody
 * serializes the values in a fixed order, and getLength computes a size from the same arrays. The
 * trailing array comes from the caller and is partly overwritten during writing with the colour's
 * red, green, blue and alpha fields.
 */
package psd.layer.effects;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

/**
 * A resource block that writes a transform, records, streams, channels and
 * trailing raw bytes.
 * 
 *
 */
public class LayerInfoBlock extends app.metrics.ResourceBlock {

	private short channelCount;
	private short version;
	private short blue;
	private short green;
	private short flagValue;
	private int running;
	private int length;
	private int extra;
	private int signatureId;
	private int pixelCount;
	private short alpha;
	private int format;
	private short red;

	private double[] bounds;

	private RecordHeader[] records;
	private CharValue[] channels;
	private StreamSettings[] streams;
	private byte[] bytes;

	private short countLayers() {
		return (this.streams != null ? (short) this.streams.length : (short) 0);
	}

	public final short getRed() {
		return this.red;
	}

	public final short getChannelCount() {
		return this.channels != null ? (short) this.channels.length : (short) 0;
	}

	@Override
	public final void writeBody(SubStream inner, int limit) {
		writeHeader(inner);

		inner.writeAll(app.geometry.ByteConverter.shortToBytes(version));
		// Bounds
		if (bounds != null && bounds.length == 6) {
			for (double item : bounds) {
				inner.writeAll(app.geometry.ByteConverter.doubleToBytes(item));
			}
		} else {
			inner.writeAll(new byte[48]);
		}

		inner.writeAll(app.geometry.ByteConverter.shortToBytes(channelCount));
		// A null records or streams array writes a count of 0 and no entries; a non-null array
		// writes its length, cast to short.
		short recordCount = records != null ? (short) records.length : (short) 0;
		inner.writeAll(app.geometry.ByteConverter.shortToBytes(recordCount));
		for (int i = 0; i < recordCount; i++) {
			records[i].write(inner);
		}
		short layerCount = countLayers();
		inner.writeAll(app.geometry.ByteConverter.shortToBytes(layerCount));
		StreamSettings[] items = streams;
		for (int i = 0; i < layerCount; i++) {
			items[i].writeTo(inner);
		}
		// These seven values follow in this order: flagValue, the setExtraA value, the setExtraB
		// value, signatureId, the setLayerMode value, pixelCount and the setColorMode value.
		inner.writeAll(app.geometry.ByteConverter.shortToBytes(flagValue));
		inner.writeAll(app.geometry.ByteConverter.intToBytes(extra));
		inner.writeAll(app.geometry.ByteConverter.intToBytes(length));
		inner.writeAll(app.geometry.ByteConverter.intToBytes(signatureId));
		inner.writeAll(app.geometry.ByteConverter.intToBytes(format));
		inner.writeAll(app.geometry.ByteConverter.intToBytes(pixelCount));
		inner.writeAll(app.geometry.ByteConverter.intToBytes(running));
		// This count comes from the channels array and is independent of the channelCount field
		// written earlier.
		short channelNumber = getChannelCount();
		inner.writeAll(app.geometry.ByteConverter.shortToBytes(channelNumber));
		inner.writeAll(new byte[4]); // Pad
		CharValue[] looks = channels;
		for (int i = 0; i < channelNumber; i++) {
			looks[i].writeTo(inner);
		}

		// Copy field values into the trailing bytes
		byte[] values = bytes;
		values[25] = values[26] = (byte) red;
		values[27] = values[28] = (byte) green;
		values[29] = values[30] = (byte) blue;
		values[31] = values[32] = (byte) alpha;
		values[0] = values[1] = 0;
		values[8] = values[9] = (byte) alpha;
		values[6] = values[7] = (byte) blue;
		values[4] = values[5] = (byte) green;
		values[2] = values[3] = (byte) red;
		inner.writeAll(values);
	}

	public final void setChannels(CharValue[] value) {
		channels = value;
	}

	public final void setLayerMode(int value) {
		format = value;
	}

	@Override
	public final int getLength() {
		// The starting 54 counts the version short, the 48 bound bytes and the two count shorts
		// written before the records. records, channels and bytes must all be non-null here.
		int size = 54;
		for (int i = 0; i < this.records.length; i++) {
			size += records[i].computeSize();
		}

		size += 2;
		// Adds 2 for the stream count and 26 for each stream entry.
		size += countLayers() * 26;

		size += 28 + 4 + channels.length * 4 + bytes.length;

		return size;
	}

	public final void setRed(short value) {
		red = value;
	}

	public final void setColorMode(int value) {
		running = value;
	}

	public final void setFlagValue(short value) {
		this.flagValue = value;
	}

	public final void setStreams(StreamSettings[] items) {
		this.streams = items;
	}

	public final void setBounds(double[] value) {
		bounds = value;
	}

	public final void setRawBytes(byte[] values) {
		this.bytes = values;
	}

	public final void setExtraB(int value) {
		this.length = value;
	}

	public final void setVersion(short value) {
		this.version = value;
	}

	public final StreamSettings[] getStreams() {
		return streams;
	}

	public final void setPixelCount(int value) {
		this.pixelCount = value;
	}

	public final void setExtraA(int value) {
		this.extra = value;
	}

	public final void setRecords(RecordHeader[] items) {
		records = items;
	}

	public final void setChannelCount(short count) {
		channelCount = count;
	}

	public final RecordHeader[] getRecords() {
		return records;
	}

	public final void setAlpha(short value) {
		this.alpha = value;
	}

	public final short getGreen() {
		return this.green;
	}

	public final double[] getBounds() {
		return bounds;
	}

	@Override
	public final int getId() {
		return 1954108264;
	}

	@Override
	public final int getSignature() {
		return 943868237; // '8BIM'
	}

	public final void setSignatureId(int id) {
		this.signatureId = id;
	}

	public final CharValue[] getChannels() {
		return this.channels;
	}

	public final short getBlue() {
		return this.blue;
	}

	public final void setBlue(short value) {
		this.blue = value;
	}

	public final void setGreen(short value) {
		this.green = value;
	}

	public final short getAlpha() {
		return this.alpha;
	}
}
