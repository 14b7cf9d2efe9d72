/*
 * Combines several JpegReader frames into one raster image: each frame is adopted by setting its
 * container to this image, and one frame is active. Size, pixel format, transparency, background,
 * pixel reading and rendering forward to the active frame, with ActiveFrameDelegate serving as the
 * raster callback. fillRegion, resetFilter and setTag fan out to every frame, and releaseResources
 * disposes them all. writeStreamImpl writes a header, then each frame in list order, using the
 * byte order taken from the first frame.
 */
package image.jpeg;

import app.io.binary.BinaryEncoder;
import app.collections2.ResizableList;
import app.errors2.SizeException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import psd.error.ArgumentNullException;
import app.arrays.Disposable;
import app.arrays.TypeUtil;
import image.tiff.predictor.IfdWriter;
import app.file.ByteStream;
import xmp.metadata.XmpSerializer;
import pdf.graphics.PdfUtils;

public final class MultiFrameImage extends AbstractRasterImage {
  /**
   * Frames in write order; each one has getContainer() == this once it has been added.
   */
  private final ResizableList<JpegReader> frames;

  /**
   * Null when built from an empty array or after releaseResources; getActiveFrame then throws.
   */
  private JpegReader activeFrame;

  private int byteOrder;

  public MultiFrameImage(JpegReader frame) {
    super();
    this.frames = new ResizableList<>();
    // 0x4949 ("II"), the little-endian byte order mark
    this.byteOrder = 18761;
    this.checkNotDisposed();
    // Ownership is checked before any change, so a frame held by another image is left untouched
    // when the exception is thrown.
    if (frame.getContainer() != null && frame.getContainer() != this)
      throw new SizeException("Frame belongs to other image");

    frame.setContainer(this);
    ResizableList<JpegReader> list = this.frames;
    list.addItem(frame);
    // Replaces the default with the frame's own byte order.
    this.byteOrder = frame.getOptions().getByteOrder();
    this.setActiveFrame(frame);
    this.setCallbackChecked(new ActiveFrameDelegate(this));
  }

  public MultiFrameImage(JpegReader[] frames) {
    super();
    this.frames = new ResizableList<>();
    // 0x4949 ("II"), the little-endian byte order mark
    this.byteOrder = 18761;
    if (frames == null) {
      throw new ArgumentNullException("frames");
    }

    // An empty array yields an image with no frames and no active frame, so anything that calls
    // getActiveFrame throws.
    if (frames.length > 0) {
      this.checkNotDisposed();
      // Every frame is validated before any is adopted; a bad entry at index 2 leaves the frames
      // at indexes 0 and 1 unclaimed.
      int i = 0;
      while (i < frames.length) {
        if (frames[i] == null) {
          throw new SizeException("Frame is null or not TiffFrame type");
        }

        if (frames[i].getContainer() != this && frames[i].getContainer() != null)
          throw new SizeException("Frame belongs to other image");

        i++;
      }
      i = 0;
      while (i < frames.length) {
        frames[i].setContainer(this);
        i++;
      }
      this.frames.addRange(frames);
      // The first frame becomes active and supplies the byte order.
      this.setActiveFrame(frames[0]);
      this.byteOrder = this.getActiveFrame().getOptions().getByteOrder();
    }

    this.setCallbackChecked(new ActiveFrameDelegate(this));
  }

  private void setActiveFrame(JpegReader jpegReader) {
    this.checkNotDisposed();
    // A null argument passes this check and clears the active frame.
    if (jpegReader != null && jpegReader.getContainer() != this)
      throw new SizeException("The active frame cannot be set as it belongs to another image.");

    this.activeFrame = jpegReader;
  }

  @Override
  protected final void applyPixels(Rect2 rect2, int[] values) {
    this.checkNotDisposed();
    // Only the active frame is read; the other frames contribute no pixels.
    this.getActiveFrame().visit(rect2, values);
  }

  @Override
  public final void fillRegion(int position, int image, int palIndex) {
    synchronized (this.lock) {
      try {
        this.lockNonExclusive();
        this.checkNotDisposed();
        ResizableList.ListEnumerator<JpegReader> enumerator = this.frames.enumerator();
        try {
          // Every frame receives the same three arguments.
          while (enumerator.hasNext()) {
            enumerator.next().fillRegion(position, image, palIndex);
          }
        } finally {
          // The enumerator is disposed only if it implements Disposable.
          if (TypeUtil.isInstance(enumerator, Disposable.class))
            enumerator.dispose();
        }
      } finally {
        this.releaseExclusiveLock();
      }
    }
  }

  @Override
  public final long getEstimatedBytes() {
    // A fixed 32, whatever the number or size of the frames.
    return 32L;
  }

  @Override
  public final void prepare() {
    synchronized (this.lock) {
      try {
        this.lockNonExclusive();
        // Iterates a snapshot array from getFrames, which also performs the disposal check.
        JpegReader[] frames = this.getFrames();
        int i = 0;
        while (i < frames.length) {
          frames[i].prepare();
          i++;
        }
      } finally {
        this.releaseExclusiveLock();
      }
    }
  }

  @Override
  public final int getPixelFormat() {
    this.checkNotDisposed();
    return this.getActiveFrame().getPixelFormat();
  }

  @Override
  public final boolean isTransparent() {
    return this.getActiveFrame().isTransparent();
  }

  public final JpegReader[] getFrames() {
    this.checkNotDisposed();
    // Each call returns a new array, so changing it does not alter the frame list, though the
    // frames themselves are shared.
    JpegReader[] array = new JpegReader[this.frames.size()];
    this.frames.copyTo(array);
    return array;
  }

  @Override
  public final void setTag(Object obj) {
    // The tag is stored on the image, then on every frame, so all of them carry the same object.
    super.setTag(obj);
    ResizableList.ListEnumerator<JpegReader> enumerator = this.frames.enumerator();
    try {
      while (enumerator.hasNext()) {
        enumerator.next().setTag(obj);
      }
    } finally {
      if (TypeUtil.isInstance(enumerator, Disposable.class))
        enumerator.dispose();
    }
  }

  @Override
  public final int getHeight() {
    this.checkNotDisposed();
    return this.getActiveFrame().getHeight();
  }

  @Override
  public final int getWidth() {
    this.checkNotDisposed();
    return this.getActiveFrame().getWidth();
  }

  public final JpegReader getActiveFrame() {
    this.checkNotDisposed();
    // The field is read once into a local, so the null check and the return see the same value.
    JpegReader rdr = this.activeFrame;
    if (rdr == null)
      throw new SizeException("There is no active frame selected.");
    return rdr;
  }

  @Override
  public final Color2 getBackground() {
    return this.getActiveFrame().getBackground();
  }

  @Override
  public final boolean isReadOnly() {
    return this.getActiveFrame().isReadOnly();
  }

  @Override
  public final XmpSerializer createFactory() {
    // Reads the field directly, so a null active frame gives a NullPointerException here rather
    // than a SizeException.
    return activeFrame.createFactory();
  }

  public final int getByteOrder() {
    this.checkNotDisposed();
    return this.byteOrder;
  }

  @Override
  public final boolean isOpen() {
    JpegReader[] frames = this.getFrames();
    // True when there are no frames; otherwise true only if every frame is open, stopping at the
    // first closed one.
    boolean open = true;
    int i = 0;
    while (i < frames.length) {
      open = frames[i].isOpen();
      if (!open)
        break;
      i++;
    }
    return open;
  }

  @Override
  public final void setRasterData(XmpSerializer serializer) {
    activeFrame.setRasterData(serializer);
  }

  @Override
  protected final void releaseResources() {
    this.checkNotDisposed();
    // Frames are disposed first; then the list is cleared, the active frame dropped and the base
    // class releases its own resources.
    ResizableList.ListEnumerator<JpegReader> enumerator = this.frames.enumerator();
    try {
      while (enumerator.hasNext()) {
        enumerator.next().dispose();
      }
    } finally {
      if (TypeUtil.isInstance(enumerator, Disposable.class))
        enumerator.dispose();
    }
    this.frames.clear();
    this.activeFrame = null;
    super.releaseResources();
  }

  @Override
  public final boolean isRawMode() {
    return this.getActiveFrame().isRawMode();
  }

  @Override
  protected final void writeStreamImpl(ByteStream stream) {
    this.checkNotDisposed();
    this.checkWritable();
    // The SubStream is closed in finally, even if a frame write fails.
    SubStream subStream = new SubStream(stream);
    try {
      BinaryEncoder writer = PdfUtils.createDecoderFor(subStream, this.byteOrder);
      this.checkNotDisposed();
      // Reset to 0 so the header starts at the beginning of the substream.
      writer.writeLongDirect(0L);
      IfdWriter.writeHeader(writer);
      int size = this.frames.size();
      // With two frames, index 0 is written with false and index 1 with true.
      for (int i = 0; i < size; i++) {
        JpegReader frame = this.frames.get(i);
        // the last frame is flagged so that no further directory is linked
        JpegReader.decodeImage(frame, writer, i == size - 1, frame.getOptions(),
            frame.getSink(), frame.createFactory(), frame.getBounds());
      }
    } finally {
      subStream.close();
    }
  }

  // Writing is refused while the active frame reports itself read-only.
  private void checkWritable() {
    if (this.isReadOnly())
      throw new SizeException("The image is read-only and cannot be saved.");
  }

  /**
   * Raster callback that looks up the owner's active frame on every call, so it follows whichever
   * frame is active at that moment.
   */
  static final class ActiveFrameDelegate implements ImageRenderer {
    private final MultiFrameImage owner;

    public ActiveFrameDelegate(MultiFrameImage owner) {
      super();
      this.owner = owner;
    }

    @Override
    public final void renderTo(Rect2 rect, TextShaper shaper) {
      this.owner.checkNotDisposed();
      this.owner.getActiveFrame().renderTo(rect, shaper);
    }

    @Override
    public final ImageMetadata createSettings() {
      // Reads the field directly, without the disposal check that renderTo and processRectangle
      // make.
      return this.owner.activeFrame.createSettings();
    }

    @Override
    public final void processRectangle(Rect2 rect, ImageMetadata settings, PixelConverter converter) {
      this.owner.checkNotDisposed();
      JpegReader rdr = this.owner.activeFrame;
      rdr.processRectangle(rect, settings, converter);
    }

    @Override
    public final boolean isDone() {
      return this.owner.activeFrame.isDone();
    }
  }
}
