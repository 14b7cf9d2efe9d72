/*
 * Wraps an SVG document, given directly or parsed from a text stream, in a renderer that a
 * SimplePipeline builds, and passes drawing, metadata and availability calls through to it. Width,
 * height and effects need that renderer to be an AbstractRasterImage and throw KeyException
 * otherwise. The pipeline also produces a context and keeps a ByteSink state, both threaded
 * through one-element arrays, so each applyEffect call sees the state left by the previous one.
 * Both constructors build the loader before returning, so every other method may assume it is set.
 */
package imaging.raster;

import app.chart.layout.PointMarker;
import app.encoding.TextCodec;
import app.errors2.KeyException;
import app.file.ByteSink;
import app.file.ByteStream;
import app.file.LineReader;
import app.pipeline.stage.Pipeline;
import app.pipeline.stage.SimplePipeline;
import app.svg.parse.SvgParser;
import app.arrays.TypeUtil;
import image.png.settings.ExtraState;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.RenderSettings;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.Canvas2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import svg.element2.SvgEntry;

public class ImageSource implements ImageRenderer {
   /**
    * Renderer produced by the pipeline in initLoader; every drawing and query call is forwarded to
    * it.
    */
   private ImageRenderer loader;
   /**
    * Null until the pipeline's build call fills it; applyEffect passes it back to the same
    * pipeline.
    */
   private PointMarker context;
   private Pipeline builder;
   /**
    * Null until the first applyEffect; each call hands in the previous value and keeps what
    * execute leaves in the array.
    */
   private ByteSink pipelineState;
   private ImageState options;

   public ImageSource(SvgEntry svg, ImageState options) {
      this.options = options;
      this.initLoader(svg);
   }

   public ImageSource(ByteStream stream, ImageState options) {
      this.options = options;
      // The whole stream is read as text with the default codec, and the reader is closed in the
      // finally block even if parsing throws.
      LineReader reader = new LineReader(stream, TextCodec.defaultCodec());

      try {
         SvgEntry svg = SvgParser.parseSvg(reader.readAll());
         this.initLoader(svg);
      } finally {
         reader.close();
      }

   }

   private void initLoader(SvgEntry svg) {
      // When the options are not an ExtraState the cast yields null and the pipeline is left
      // without a store.
      ExtraState extra = TypeUtil.cast(this.options, ExtraState.class);
      SimplePipeline builder = new SimplePipeline();
      if (extra != null) {
         builder.setStore(new Size(0, 0));
      }

      this.builder = builder;
      if (builder == null) {
         throw new KeyException("Failed to create an appropriate loader.");
      } else {
         // the context is passed in and handed back through a one-element array
         PointMarker[] contexts = new PointMarker[]{this.context};
         this.loader = builder.build(svg, contexts);
         // Stored back so that later applyEffect calls run with the context the build produced.
         this.context = contexts[0];
      }
   }

   @Override
   public void renderTo(Rect2 rectMtx, TextShaper metrics) {
      // A copy of the rectangle is handed on rather than the caller's own instance; processRectangle
      // does the same.
      this.loader.renderTo(rectMtx.copy(), metrics);
   }

   /**
    * Goes through getRaster, so it throws KeyException instead of returning a value when the
    * loader is not a raster image.
    */
   public int getWidth4() {
      AbstractRasterImage image = this.getRaster();
      return image.getWidth();
   }

   public int getHeight() {
      AbstractRasterImage image = this.getRaster();
      return image.getHeight();
   }

   public void applyEffect(Canvas2 effect) {
      AbstractRasterImage image = this.getRaster();
      RenderSettings settings = TypeUtil.cast(effect, RenderSettings.class);
      // Same one-element array pattern as in initLoader: the old state goes in and whatever
      // execute leaves in slot zero becomes the new state.
      ByteSink[] sinks = new ByteSink[]{this.pipelineState};
      this.builder.execute(this.context, image, settings, sinks);
      this.pipelineState = sinks[0];
   }

   @Override
   public ImageMetadata createSettings() {
      return this.loader.createSettings();
   }

   public PointMarker getContext() {
      return this.context;
   }

   public AbstractRasterImage getRaster() {
      // Throws rather than returning null, so callers never need a null check.
      AbstractRasterImage image = TypeUtil.cast(this.loader, AbstractRasterImage.class);
      if (image == null) {
         throw new KeyException("Failed to cast data loader to rasterImage");
      } else {
         return image;
      }
   }

   @Override
   public void processRectangle(Rect2 rectMtx, ImageMetadata metadata, PixelConverter converter) {
      this.loader.processRectangle(rectMtx.copy(), metadata, converter);
   }

   @Override
   public boolean isDone() {
      return this.loader.isDone();
   }
}
