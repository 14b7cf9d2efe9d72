/*
 * Decodes a stream of sized records into an ImageView2 through a BinaryReader over the given
 * ByteStream. beginRead reads the header and, when the header has no frame size, walks the records
 * once to compute the bounds. readNextPacket turns one record into a Message and skips any bytes
 * left unread, and drainInto repeats it to fill the view's command list. The lastRecord,
 * previousFrame and savedPosition fields are shared across calls.
 */
package app.audio.decoder;

import app.lib.core.internal.failures.IoFailure;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.image.ImageView2;
import app.bytecode.writer.ContextHolder;
import mapping.TileController;
import app.gdi.select.PathRenderer;
import app.numeric.MathUtil;
import pages.Record;
import pages.RecordHeader;
import app.scene.sync.PacketRegistry;
import app.arrays.TypeUtil;
import app.color.EmptyRecord2;
import app.color.Message;
import app.color.WideRecord;
import app.codec.attributes.RecordHandler;
import app.render.emf.RendererBase;

public class StreamDecoder extends ContextHolder {
	
	private WideRecord lastRecord;
	private boolean previousFrame;
	private long savedPosition;
	private final BinaryReader reader;

	public StreamDecoder(ByteStream stream) {
		super(stream);
		this.reader = new BinaryReader(stream);
	}

	/**
	 * Throws IoFailure if the header cannot be read.
	 */
	public RendererBase beginRead() {
		final ImageView2 imageList = new ImageView2();
		imageList.setStreamSource(reader.getInput());

		final Record header = imageList.getBuffer();
		if(!reader.readHeader(header)) {
			throw new IoFailure("Read header error");
		}
		// the header carries no frame size: compute the bounds from the records
		if((header.getWidth() == 0) || (header.getHeight() == 0))  {
			final long currentPos = reader.getPosition();
			reader.reset();
			final Rect2 rect = new TileController(imageList, new PathRenderer(imageList.getBuffer())).refresh();
			final RecordHeader head = header.getHeader();
			head.setScaleFrom(MathUtil.toDeviceUnits(96.0F));
			head.copyBoundsTo(rect);
			head.setSize(new Size(rect.getWidth(), rect.getHeight()));
			reader.getInput().setPosition(currentPos);
		}
		return imageList;
	}

	/**
	 * Works under a lock on the stream's value and puts the stream back at its entry position
	 * afterwards. The EmptyRecord2 that ends the loop is itself added to the command list, because
	 * the type check runs before the next read.
	 */
	public void drainInto(final ImageView2 imageList) {
		final SubStream istream = reader.getInput();
		synchronized(istream.value()) {
			savedPosition = istream.getPosition();
			Message ins = null;
			reader.reset();
			while(!TypeUtil.isInstanceOf(ins, EmptyRecord2.class) ) {
				ins = readNextPacket();
				if(ins == null) {
					break;
				}
				imageList.getCommands().addItem(ins);
			}
			istream.setPosition(savedPosition);
		}
	}

	public boolean hasNextChunk() {
		return this.reader.readHeader(null);
	}

	/**
	 * Clears the end flag and remembers the current position for restorePosition.
	 */
	public void startFrame() {
		this.reader.reset();
		this.previousFrame = false;
		savedPosition = reader.getInput().getPosition();
	}

	public boolean isEndOfStream() {
		return previousFrame;
	}

	public void releaseResources() {
		this.reader.getInput().dispose();
	}

	public Message readNextPacket() {
        // Once a record of type 0 has been read, every later call sets the end flag reported by
        // isEndOfStream and returns null.
        if ((lastRecord != null) && (this.lastRecord.getFlags() == 0)) {
        	previousFrame = true;
        	return null;
		}
		this.reader.setSize(reader.getPosition());
		final WideRecord record = this.reader.readSizedPoint();
		final Message message = PacketRegistry.createPacket(record);
		final RecordHandler factory = InstanceFactory.create(message);
		factory.read(message, reader, record);
		// skip the bytes of the record that were not consumed
		final long remaining = (record.getTimestamp() << 1) - (this.reader.getPosition() - reader.getDataSize());
		// A negative remainder means more was read than the record declares, and a value too large
		// for an int cannot be cast safely.
		if((remaining < 0) || (remaining > Integer.MAX_VALUE)) {
			throw new IoFailure("Invalid record size");
		}
		final int packetSize = (int) remaining;
		if(packetSize != 0) {
			this.reader.getInput().seek(packetSize, 1);
		}
		lastRecord = record;
		return message;
	}

	public void restorePosition() {
		reader.getInput().setPosition(savedPosition);
	}
}
