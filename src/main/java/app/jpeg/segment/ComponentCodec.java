/*
 * Wraps one of three coder kinds and records at construction which tile pipeline processRectangle will
 * use. A scanner coder goes through InterlacePasses with a TileDecoder2, and a block decoder uses
 * a TileDecoder. Any other coder runs a TileComputeOp that is fed the memory scope. setStats and
 * setValue must be called before processRectangle, or their fields stay null when passed on.
 * renderTo builds an Rgb24Codec and 24-bit RGB metadata, then reuses processRectangle.
 */
package app.jpeg.segment;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.cache.array.Holder;
import app.cache.array.MemoryScope;
import app.geometry.InterlacePasses;
import app.geometry.RegionBounds;
import app.arrays.TypeUtil;
import jpeg.progressive.BaseCoder;
import jpeg.progressive.BlockDecoder;
import jpeg.progressive.ProgressiveJpegDecoder;
import jpeg.progressive.ProgressiveJpegScanner;

public class ComponentCodec implements Holder, ImageRenderer {
  private static final int IMAGE_SCANNER = 2;
  private static final int IMAGE_DECODER = 3;

  private Point2 contextInit = new Point2();
  private BaseCoder coder;
  private ImageState model;
  private int mode;
  private RegionBounds stats;
  private MemoryScope scope;

  public ComponentCodec(ProgressiveJpegDecoder coderIn, ImageState modelIn) {
    init(coderIn, modelIn);
  }

  public ComponentCodec(BlockDecoder coderIn, ImageState modelIn) {
    init(coderIn, modelIn);
  }

  public ComponentCodec(ProgressiveJpegScanner coderIn, ImageState modelIn) {
    init(coderIn, modelIn);
  }

  private void init(BaseCoder coderIn, ImageState modelIn) {
    coder = coderIn;
    model = modelIn;
    // The scanner check comes first, so a coder that is both kinds gets IMAGE_SCANNER. Anything
    // else gets 0, which processRectangle treats as a ProgressiveJpegDecoder.
    mode =
      TypeUtil.isInstanceOf(coderIn, ProgressiveJpegScanner.class)
        ? IMAGE_SCANNER
        : TypeUtil.isInstanceOf(coderIn, BlockDecoder.class) ? IMAGE_DECODER : 0;
  }

  @Override
  public void renderTo(Rect2 rect, TextShaper sh) {
    Rgb24Codec codec = new Rgb24Codec(sh);
    ImageMetadata metadata = new ImageMetadata();
    metadata.setProfile(PixelFormat.rgb24());
    // Quality is set to three times the rectangle width; for example, a width of 100 gives 300.
    metadata.setQuality(rect.getWidth() * 3);
    processRectangle(rect, metadata, codec);
  }

  public void setStats(RegionBounds statsIn) {
    stats = statsIn;
  }

  @Override
  public final void setValue(MemoryScope valueIn) {
    scope = valueIn;
  }

  @Override
  public final MemoryScope getValue() {
    return scope;
  }

  public void setContextInit(Point2 contextInitIn) {
    contextInit = contextInitIn.copy();
  }

  @Override
  public ImageMetadata createSettings() {
    return coder.getStream();
  }

  public DecodeContext getParams() {
    return coder.getModel();
  }

  public int getMode() {
    return mode;
  }

  @Override
  public void processRectangle(Rect2 rect, ImageMetadata bitSrc, PixelConverter renderer2) {
    // Stats are read at call time, so a later setStats affects later blocks only.
    RegionBounds bounds = stats;
    if (mode == IMAGE_SCANNER) {
      InterlacePasses.processDefault(
          rect,
          new TileDecoder2(
              (ProgressiveJpegScanner) coder, renderer2, bitSrc, bounds, model),
          model);
    } else if (mode == IMAGE_DECODER) {
      InterlacePasses.processDefault(
          rect,
          new TileDecoder((BlockDecoder) coder, renderer2, bitSrc, bounds, model),
          model);
    } else {
      // This cast is only valid because mode 0 is reached solely through the constructor taking a
      // ProgressiveJpegDecoder.
      TileComputeOp op =
          new TileComputeOp(
              (ProgressiveJpegDecoder) coder, renderer2, bitSrc, bounds, model);
      // Only this fallback path receives the memory scope set through setValue.
      op.setRequestQueue(scope);
      op.consume(rect);
    }
  }

  @Override
  public boolean isDone() {
    // The codec is inactive exactly when the coder reports a depth of 5.
    return coder.getDepth() != 5;
  }
}
