/*
 * Reads and writes an object graph in a binary format with a fixed header. serialize writes a zero
 * byte and four 32-bit values, then hands the graph to FontSet; readObject consumes the same
 * header, reads one record type byte and passes it to CodePageEncoding. Both helpers receive this
 * formatter itself. getValue and setValue are the ValueFixup entry points and always pass no
 * handler and no headers.
 */
package com.lanvitec.lib.internal.port.system.binary;

import psd.error.ArgumentNullException;
import psd.error.NotImplementedException;
import app.errors.serialization.FontListener;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.cache.Marker;
import app.cache.MemberFactory;
import app.cache.StateHolder;
import app.cache.ValueFixup;
import app.file.ByteStream;

public final class BinaryFormatter implements ValueFixup {
	private Marker binder;
	private int counter;
	private StateHolder objectMap;
	private int formatVersion;
	private int maxDepth;
	private MemberFactory surrogateSelector;

	public BinaryFormatter() {
		this.counter = 0;
		this.objectMap = new StateHolder();
		this.formatVersion = 1;
		this.maxDepth = 3;
		this.surrogateSelector = null;
		this.objectMap = new StateHolder(255);
	}

	private Object readObject(ByteStream serializationStream, Object handler) {
		if (serializationStream == null) {
			throw new ArgumentNullException("serializationStream");
		} else if (serializationStream.canSeek()
				&& serializationStream.getLength() == 0L) {
			throw new FontListener("serializationStream supports seeking, but its length is 0");
		} else {
			BinaryReader reader = new BinaryReader(serializationStream);
			boolean[] isExternal = new boolean[] { false };
			// Header: one byte followed by four 32-bit values
			reader.readByte();
			reader.readInt32();
			// serialize writes 2 here when it was given headers and -1 otherwise; the other header
			// values are read and ignored.
			isExternal[0] = reader.readInt32() == 2;
			reader.readInt32();
			reader.readInt32();
			boolean isExternalFlag = isExternal[0];
			byte recordType = (byte) reader.readCodeUnit();
			// Record types 0x15 and 0x16 are refused before any record is read.
			if (recordType == 0x15) {
				throw new NotImplementedException();
			} else if (recordType == 0x16) {
				throw new NotImplementedException();
			} else {
				CodePageEncoding recordContext = new CodePageEncoding(this);
				Object[] result = new Object[] { null };
				// readRecord returns the graph through result[0]; the last Object[][] is another
				// out slot that is not read afterwards.
				recordContext.readRecord(recordType, reader,
						isExternalFlag, result, new Object[][] { null });
				Object retVal = result[0];
				// A non-null handler throws only after the whole graph has been read.
				if (handler != null) {
					throw new NotImplementedException();
				}
				return retVal;
			}
		}
	}

	@Override
	public final void attach(MemberFactory selector) {
		this.surrogateSelector = selector;
	}

	@Override
	public final Object getValue(ByteStream serializationStream) {
		return this.readObject(serializationStream,
				(Object) null);
	}

	@Override
	public final void setValue(ByteStream serializationStream, Object graph) {
		this.serialize(serializationStream, graph, (Object[]) null);
	}

	public final void serialize(ByteStream serializationStream,
			Object graph, Object[] headers) {
		if (serializationStream == null) {
			throw new ArgumentNullException("serializationStream");
		} else {
			BinaryWriter writer = new BinaryWriter(serializationStream);
			// With headers the third value is 2 and without them -1; setValue always passes null,
			// so its streams carry -1.
			boolean hasHeaders = headers != null;
			writer.writeByte((byte) 0);
			writer.writeInt(1);
			writer.writeInt(hasHeaders ? 2 : -1);
			writer.writeInt(1);
			writer.writeInt(0);
			FontSet dataTransformer = new FontSet(this);
			dataTransformer.writeRoot(writer, graph, headers);
			writer.flush();
		}
	}

	public final Marker getBinder() {
		return this.binder;
	}

	public final int getCounter() {
		return this.counter;
	}

	public final MemberFactory getSurrogateSelector() {
		return this.surrogateSelector;
	}

	public final StateHolder getObjectMap() {
		return this.objectMap;
	}

	public final int getFormatVersion() {
		return this.formatVersion;
	}
}
