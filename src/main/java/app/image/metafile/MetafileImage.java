/*
 * Wraps a Metafile parsed from a ByteStream and answers size, resolution and pixel-format queries
 * by delegating to it. Records can be added, played into a RenderContext or walked with a cursor.
 * Encoding rasterizes the metafile with toImage and hands the result to the codec's ImageWriter.
 * getImageHolder builds a FrameData from the same rendering on its first call and keeps it for
 * all later calls.
 */
package app.image.metafile;

import app.canvas.AbstractImageWriter;
import app.canvas.FloatRect;
import app.canvas.RenderContext;
import app.collections.Cursor2;
import app.errors.MappingException;
import app.errors.external.EmptyStreamException;
import app.errors.io.WrappedIoException;
import app.file.ByteStream;
import app.image.formats.ImageCodec;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.EmfWmfMetafile;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.MetafileRecord;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.WmfImage;
import psd.error.ArgumentException;
import psd.error.InvalidOperationException;
import psd.error.NotImplementedException;
import psd.error.NotSupportedException;

import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public final class MetafileImage extends AbstractImageWriter {
	/**
	 * The single object every getter and render call reads; it is only set in the constructors.
	 */
	private Metafile metafile;
	private ByteStream stream;

	private boolean memorySaved = false;

	private MetafileImage(Metafile metafile) {
		this.metafile = metafile;
	}

	public MetafileImage(ByteStream stream) {
		if (stream == null) {
			throw new ArgumentException("stream");
		}
		// An empty stream is rejected here, so Metafile.read is never called on zero-length input.
		if (stream.length3() == 0) {
			throw new EmptyStreamException("stream");
		}

		try {
			this.metafile = Metafile.read(stream.asInputStream());
		} catch (MappingException e) {
			// Parse failures surface as ArgumentException, with the MappingException kept as the
			// cause.
			throw new ArgumentException(e.getMessage(), e);
		}
	}

	public final void addRecord(MetafileRecord record) { this.metafile.addRecord(record); }

	@Override
	public final Object copy() {
		// Goes through the private constructor, so the clone is not re-validated or re-parsed from
		// a stream.
		Metafile metaCopy = (Metafile)this.metafile.clone();
		return new MetafileImage(metaCopy);
	}

	@Override
	public final FloatRect getBounds(int[] units) {
		// The origin comes from the metafile's X and Y; the width and height come from getWidth5
		// and getHeight4.
		return new FloatRect(this.metafile.getX(), this.metafile.getY(), this.getWidth5(), this.getHeight4());
	}

	@Override
	protected final int computePixelFormat() {
		return metafile.getPixelFormat();
	}

    public final void appendRecord(int recordType, MetafileRecord record, RenderContext context) {
        // The type argument must equal the record's own type, and a mismatch throws before
        // anything is played.
        if (recordType != record.getType())
            throw new ArgumentException("wrong record type");
        metafile.playRecordAt(recordType, record, context);
    }

	@Override
	public final float getDpiX() { return metafile.getDpiX(); }

	@Override
	public final int getWidth5() { return metafile.getWidth(); }

	@Override
	public final ConverterOptions getImageFormat() {
        ConverterOptions imgFormat = ConverterOptions.applyStyleName();
        // A bitmap-only metafile gets the applyStyleName format unless it is a WmfImage without a
        // placeable header. That case, and every non-bitmap metafile, gets the getEnumValue
        // format.
        if(metafile.isBitmapOnly()){
            if(!(metafile instanceof WmfImage) || ((WmfImage)metafile).hasPlaceableHeader())
                return new ConverterOptions(imgFormat.getValue());
            return new ConverterOptions(ConverterOptions.getEnumValue().getValue());
        }
         return new ConverterOptions(ConverterOptions.getEnumValue().getValue());
	}

	@Override
	public final int getHeight4() {
		return metafile.getHeight();
	}

    public final void playRecord(RenderContext context) {
        metafile.dispose(context);
    }

    public final void drawRecord(RenderContext context, AffineTransform a) {
        try {
            metafile.playAll(context, a);
        } catch (MappingException e) {
            // Unlike the constructor, only the message is kept and the cause is dropped.
            throw new ArgumentException(e.getMessage());
        }
    }

    public final Metafile getMetafile() {	return metafile; }

	@Override
	protected final void encodeImage(ImageOutputStream stream, ByteStream streamForMotion, ImageCodec storedFormat, FrameSequence motion) {
		// Formats whose enterStyle() is true are rejected before any rasterizing happens.
		if (storedFormat.getFormat().enterStyle()) {
			throw new NotImplementedException();
		}
		try {
			RenderedImage img = this.metafile.toImage();
            ImageWriter jw = storedFormat.getWriter();

            // These four formats are written to streamForMotion, and every other format goes to
            // stream.
            if(storedFormat.getFormat().equals(ConverterOptions.getDouble()) || storedFormat.getFormat().equals(ConverterOptions.getSingle())
                    || storedFormat.getFormat().equals(ConverterOptions.getInt()) || storedFormat.getFormat().equals(ConverterOptions.fontSubtypes()))
                jw.setOutput(streamForMotion);
            else
                jw.setOutput(stream);
			jw.write(img);
		} catch (IOException e) {
			throw new WrappedIoException(e.getMessage(), e);
		}

	}



    /**
     * Stays null until the first getImageHolder call.
     */
    private FrameData cachedImage = null;

	@Override
	public final FrameData getImageHolder() {
		// The holder is built once, so later calls return the same instance without rendering
		// again, even if records were added in between.
		if (cachedImage == null) {
			BlockCore platformResources = BlockCore.create();
            // When isBitmapOnly is true, the metafile is cast to WmfImage and its getDpiX2 value
            // is passed for both resolutions. Otherwise this wrapper's getDpiX and getDpiY are
            // used.
            ConverterOptions pxFormat = metafile.isBitmapOnly() ? ConverterOptions.applyStyleName() : ConverterOptions.getEnumValue();
            cachedImage = new  FrameData(
                    (Image) metafile.toImage(),
                    null, pxFormat, metafile.isBitmapOnly() ? ((WmfImage)metafile).getDefaultDpi() : this.getDpiX(), metafile.isBitmapOnly() ? ((WmfImage)metafile).getDefaultDpi() : this.getDpiY(), platformResources);
		}

		return cachedImage;
	}

	@Override
	public final float getDpiY() {	return metafile.getDpiY();	}

	public final void saveToStream() {
		// Writing requires memorySaved to be true; otherwise it throws before touching the stream.
		if (!memorySaved){
            throw new ArgumentException("Unable to save memory metafile.");
        }
		// Bitmap-only content is written through WmfImage and then flushed; everything else is
		// written as an EmfWmfMetafile.
		if(this.metafile.isBitmapOnly()) {
            WmfImage wimg = (WmfImage) this.metafile;
            try {
                wimg.writeTo(this.stream);
                this.stream.flush();
            } catch (IOException ex) {
                throw new WrappedIoException(ex.getMessage(), ex);
            }
        }else{
            EmfWmfMetafile img = (EmfWmfMetafile) this.metafile;
            try {
                img.writeTo(this.stream);
            } catch (IOException ex) {
                this.stream.flush();
                throw new WrappedIoException(ex.getMessage(), ex);
            }
        }
	}

	/**
	 * Adapts a plain record Iterator to Cursor2, with the rule that hasNext must be called before
	 * next.
	 */
	static final class RecordIterator implements Cursor2 {
		private Iterator<MetafileRecord> iterator;
		/**
		 * Set by the first hasNext call; calling next before that throws
		 * InvalidOperationException.
		 */
		private boolean started = false;

		public RecordIterator(Iterator<MetafileRecord> iterator) {
			this.iterator = iterator;
		}

		private MetafileRecord nextRecord() {
			if (!started)
				throw new InvalidOperationException("Enumeration has not started.");
			try {
				return iterator.next();
			} catch (NoSuchElementException e) {
				throw new InvalidOperationException("Enumeration has already ended");
			}
		}

		@Override
		public final boolean hasNext() {
            started = true;
            return iterator.hasNext();
        }

		@Override
		public final Object next() { return nextRecord(); }

		@Override
		public final void remove() { throw new NotSupportedException(""); }
	}

	/**
	 * The records come from the metafile for the given context. Callers must call hasNext before
	 * each next.
	 */
	public final Cursor2<MetafileRecord> records(RenderContext context) {
		Iterator<MetafileRecord> i = metafile.getRecords(context);
		return new RecordIterator(i);
	}
}
