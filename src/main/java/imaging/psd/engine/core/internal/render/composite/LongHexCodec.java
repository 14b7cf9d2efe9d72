/*
 * Composites the layers of a PSD image tile by tile and applies layer effects. PsdImageRenderer
 * takes a requested rectangle and runs InterlacePasses, which hands each tile to a
 * PsdPixelConsumer. The consumer clips the tile to the request and builds a PsdCompositeRenderer,
 * which walks the layers under the image lock and then the user lock, drawing plain, adjustment,
 * text and clipping-group layers onto one PixelCanvas sized to the image. LayerEffectsRenderer
 * reads or writes one layer's pixels and chains its effect handlers, and blendColors mixes two
 * ARGB ints. The finished canvas goes either to a ProcessorAction around the caller's TextShaper
 * or, in PixelConverter mode, through color-format conversion of the decoded bytes.
 */
package imaging.psd.engine.core.internal.render.composite;

import BelmeVia.ILil.BelmeVia.Ilii.adjustment.AdjustmentLayer;
import app.collections2.ResizableList;
import app.palette.registry.PsdImage;
import app.codec.reader.SeekableSource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import image.color.convert.ConverterRegistry;
import image.color.convert.ColorConverter;
import app.effect.shadow.GradientStop;
import psd.error.ArgumentNullException;
import app.tile.filter.TiledFilter;
import app.paint2.LayerRenderer;
import app.paint2.TileRenderer;
import app.array2.MathOps;
import app.cache.array.Allocators;
import app.geometry.CropRowProcessor;
import app.geometry.InterlacePasses;
import app.geometry.PixelConsumer;
import app.geometry.ProcessorAction;
import imageproc.raster.Pair;
import imageproc.raster.PixelCanvas;
import imageproc.raster.RasterOps;
import app.geometry.matrix.ChainedRenderer;
import app.geometry.matrix.FilterStage;
import app.geometry.matrix.ImageDecoder;
import app.geometry.matrix.MaskPartialProcessor;
import app.geometry.matrix.MaskedLayerRenderer;
import app.geometry.matrix.PredictorDecoder;
import app.arrays.TypeUtil;
import app.psd.document.PsdReader;
import app.metrics.PsdLayer;
import app.metrics.ResourceBlock;
import app.metrics.ResourceEntry;
import app.metrics.TextLayer;
import psd.layer.effects.KeyedBlock;
import psd.layer.effects.LayerEffects;
import psd.layer.effects.RecordList;
import BelmeVia.ILil.BelmeVia.Ilii.values.BooleanValue;

/**
 * Composites PSD layers into pixel rows and applies layer effects.
 */
public final class LongHexCodec {

    /**
     * Blends color {@code b} over color {@code a}, with the alpha of {@code b} scaled by {@code t}.
     */
    public static int blendColors(int a, int b, float t) {
        // The colors are packed ARGB ints, with alpha in the top byte. A fully transparent base
        // returns b exactly as given, without scaling b's alpha by t.
        byte alpha = (byte) (a >>> 24);
        int a0 = alpha & 0xFF;
        if (a0 == 0) return b;
        // Scales b's alpha by t before clamping it to a byte, so t acts as an extra opacity for b.
        // For example, alpha 200 with t = 0.5 gives 100.
        byte alphaT = TypeUtil.clampByte((b >>> 24) * t);
        int a1 = alphaT & 0xFF;
        // If the scaled alpha rounds to nothing, b contributes nothing, so a is returned
        // unchanged.
        if (a1 == 0) return a;
        // The output alpha is taken from MathOps.maxByte of the two alpha bytes and is not an
        // alpha-over sum.
        byte outAlpha = MathOps.maxByte(alpha, alphaT);
        // Only b's scaled alpha weights the mix, and a's alpha plays no part in the color. With a1
        // = 128, ft is about 0.502 and fk about 0.498, so an opaque black a and a white b give
        // red, green and blue of about 128.
        float ft = a1 / 255f;
        float fk = 1.0f - ft;
        // Each channel is shifted down, cast to byte and masked with 0xFF to get an unsigned
        // 0..255 value before it is weighted.
        byte r = TypeUtil.clampByte(((byte) (a >> 16) & 0xFF) * fk + ((byte) (b >> 16) & 0xFF) * ft);
        byte g = TypeUtil.clampByte(((byte) (a >> 8) & 0xFF) * fk + ((byte) (b >> 8) & 0xFF) * ft);
        byte bl = TypeUtil.clampByte(((byte) a & 0xFF) * fk + ((byte) b & 0xFF) * ft);
        // Repacks the four bytes as ARGB, and masks each one so that sign extension cannot spill
        // into the higher bytes.
        return ((outAlpha & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (bl & 0xFF);
    }

    /**
     * Renders a layer's pixels, running its layer effects when they are enabled
     * and the master effects switch is on.
     */
    public static class LayerEffectsRenderer implements TextShaper {
        /**
         * The layer whose blocks supply the effects and whose pixels are read or written in shape.
         */
        private PsdLayer layer;
        /**
         * Area covered by the effect pixel buffer. The raster branch of shape clips to it and
         * copies pixels into it.
         */
        private Rect2 effectRect;
        /**
         * Channel planes in the order alpha, red, green, blue. shape reads this through
         * getResourceEntries and splits pixels into these planes only when it is non-null.
         */
        private ResourceEntry[] resourceEntries;
        private int[] layerPixels;
        /**
         * Selects the branch of shape. When non-null, pixels are written back into the layer or
         * have effects drawn from the raster. When null, pixels are read from the layer.
         */
        private AbstractRasterImage rasterImage;
        private Point2 origin;
        /**
         * Layer rectangle whose left and top translate a requested area into the layer's position
         * in the image.
         */
        private Rect2 offsetRect;

        /**
         * Leaves rasterImage null, so shape always takes the branch that reads pixels from the
         * layer. offsetRect starts as the layer's own rectangle.
         */
        public LayerEffectsRenderer(PsdLayer layer) {
            this.effectRect = new Rect2();
            this.origin = new Point2();
            this.offsetRect = new Rect2();
            this.layer = layer;
            layer.getRectangle().copyTo(offsetRect);
        }

        /**
         * Copies rect, offset and borders into objects this renderer owns, but keeps the pixel
         * array reference as given. rasterImage stays null here too.
         */
        public LayerEffectsRenderer(PsdLayer layer, Rect2 rect, Point2 offset, Rect2 borders, int[] pixels) {
            this.effectRect = new Rect2();
            this.origin = new Point2();
            this.offsetRect = new Rect2();
            this.layer = layer;
            rect.copyTo(effectRect);
            this.layerPixels = pixels;
            offset.copyInto(origin);
            borders.copyTo(offsetRect);
        }

        /**
         * The only constructor that sets rasterImage, so it is the only way to reach the raster
         * branch of shape.
         */
        public LayerEffectsRenderer(AbstractRasterImage image, PsdLayer layer, int padding,
                                   int[] pixels, Rect2 rect) {
            this.effectRect = new Rect2();
            this.origin = new Point2();
            this.offsetRect = new Rect2();
            this.rasterImage = image;
            this.layer = layer;
            this.layerPixels = pixels;
            rect.copyTo(effectRect);
            layer.getRectangle().copyTo(offsetRect);
        }

        /**
         * Returns the stored array itself, which is null unless a value has been assigned to it.
         */
        public final ResourceEntry[] getResourceEntries() { return this.resourceEntries; }

        /**
         * Returns null when effects must be skipped, and both callers read null as "draw the layer
         * without effects". The scan keeps the values from the last block that carries a
         * LayerEffects, so a later block overrides an earlier one.
         */
        private Pair<int[], Rect2> renderEffects(int[] pixels, Rect2 rect, Point2 offset, Point2 pos, PsdLayer targetLayer) {
            LayerEffects effects = null;
            boolean enabled = false;
            boolean masterSwitch = false;

            ResourceBlock[] blocks = layer.getBlocks();
            if (blocks != null) {
                for (int i = 0; i < blocks.length; i++) {
                    LayerEffects fx = TypeUtil.findAttached(blocks[i], LayerEffects.class);
                    if (fx != null) {
                        enabled = fx.isEnabled();
                        KeyedBlock item = fx.findItem("masterFXSwitch");
                        if (item != null) {
                            // masterSwitch stays false when the item is missing, so a LayerEffects
                            // without a masterFXSwitch item never renders.
                            masterSwitch = ((BooleanValue) item).getFlag();
                        }
                        effects = fx;
                    }
                }
            }

            // enabled only becomes true in the same branch that sets effects, so effects is
            // non-null past this check.
            if (!enabled || !masterSwitch) return null;
            effects.setImageSource(targetLayer);

            // The handlers receive copy() results instead of the caller's rect, offset and pos
            // objects.
            Rect2 r = rect.copy();
            Point2 o = offset.copy();
            Point2 p = pos.copy();
            ResizableList<GradientStop> handlers = effects.getHandlers();
            int count = handlers.size();

            // Effects are applied from the last handler to the first.
            Pair<int[], Rect2> result = new Pair<int[], Rect2>(pixels, r);
            // Each handler gets the pixel array and rectangle returned by the handler run before
            // it, so the results chain. With no handlers, the input pixels are returned paired
            // with the copied rectangle.
            for (int i = count - 1; i >= 0; i--) {
                GradientStop handler = handlers.get(i);
                result = handler.createShader(result.getFirst(), effects, result.getSecond(), o, p, targetLayer);
            }
            return result;
        }

        @Override
        public final void shape(Rect2 row, int[] pixels, Point2 start, Point2 end) {
            if (this.rasterImage != null) {
                // The clip is the span from start to end, limited to the row. For example, start
                // (10,5) and end (30,6) give a 20 by 1 area at (10,5) before the row limits it.
                Rect2 clip = Rect2.intersection(new Rect2(start, new Size(end.getX() - start.getX(),
                        end.getY() - start.getY())), row);

                // When fill opacity is zero and no channel planes are set, this branch does
                // nothing and the pixels stay as they arrived.
                if (getResourceEntries() != null || (layer.getFillOpacity() & 0xFF) <= 0) {
                    if (getResourceEntries() != null) {
                        ResourceEntry[] entries = getResourceEntries();
                        int srcIdx = 0;
                        byte[] chA = entries[0].getName();
                        byte[] chR = entries[1].getName();
                        byte[] chG = entries[2].getName();
                        byte[] chB = entries[3].getName();
                        // Plane indexes run in row-major order over the layer width. With width
                        // 100, left 10, top 2 and bottom 4, the scan runs from 210 to 410, capped
                        // at width times height. Columns outside the clip are skipped, while
                        // srcIdx counts from 0.
                        int i = clip.getLeft() + clip.getTop() * layer.getWidth();
                        int maxPixels = clip.getLeft() + clip.getBottom() * layer.getWidth();
                        if (maxPixels > layer.getWidth() * layer.getHeight()) {
                            maxPixels = layer.getWidth() * layer.getHeight();
                        }
                        // Split ARGB pixels into the layer's channel planes.
                        while (i < maxPixels) {
                            int col = i % layer.getWidth();
                            if (col >= clip.getLeft() && col < clip.getRight()) {
                                chR[i] = (byte) (pixels[srcIdx] >> 16);
                                chG[i] = (byte) (pixels[srcIdx] >> 8);
                                chB[i] = (byte) pixels[srcIdx];
                                // The unsigned shift takes the full alpha byte. The casts keep the low
                                // 8 bits of each channel.
                                chA[i] = (byte) (pixels[srcIdx] >>> 24);
                                srcIdx++;
                            }
                            i++;
                        }
                        // The planes are stored and refreshed before visit writes the pixels, so the layer's
                        // channel data matches what is written.
                        layer.setChannels(entries);
                        layer.refreshChannels();
                        layer.visit(clip, pixels);
                    }
                } else {
                    // Moves the clip from layer-local to image coordinates, then limits it to the
                    // layer bounds and to the effect area.
                    clip.setX(clip.getX() + layer.getLeft());
                    clip.setY(clip.getY() + layer.getTop());
                    clip.intersectWith(new Rect2(layer.getLeft(), layer.getTop(), layer.getWidth(), layer.getHeight()));
                    clip.intersectWith(effectRect);

                    // A negative layer origin shifts start by the same amount, so start follows
                    // the part of the layer cut off at the image edge.
                    if (layer.getLeft() < 0) {
                        start.setX(start.getX() + layer.getLeft());
                    }
                    if (layer.getTop() < 0) {
                        start.setY(start.getY() + layer.getTop());
                    }

                    // The layer's extra data is composited into the raster pixels before they are
                    // copied into the effect area, so effects see the combined result.
                    int[] fxPixels = rasterImage.getPixelArray(rasterImage.getBounds());
                    if (layer.getExtraData() != null) {
                        RasterOps.compositeLayer(layer.getRectangle(), layer.getExtraData(), fxPixels);
                    }
                    RasterOps.copyArea(pixels, effectRect, fxPixels, layer.getRectangle());

                    // The effect result is blended onto the row using the layer's blend value from
                    // getTimestamp and its opacity. When the result is null, pixels keep the
                    // copied layer content.
                    Pair<int[], Rect2> result = renderEffects(pixels, effectRect, start, end, layer);
                    if (result != null) {
                        RasterOps.blendPixels(pixels, row.copy(), result.getFirst(), result.getSecond(),
                                layer.getTimestamp(), layer.getOpacity());
                    }
                }
            } else if ((layer.getFillOpacity() & 0xFF) > 0 && (layer.getOpacity() & 0xFF) > 0) {
                Rect2 area = new Rect2(start.getX(), start.getY(), end.getX() - start.getX(), end.getY() - start.getY());
                PsdLayer targetLayer = layer;

                // Offsets the requested area by the layer origin. For example, area (0,0,50,1) on
                // a layer at (20,30) reads (20,30,50,1).
                Rect2 renderArea = new Rect2(area.getLeft() + offsetRect.getLeft(),
                        area.getTop() + offsetRect.getTop(), area.getWidth(), area.getHeight());

                int[] layerFxPixels = RasterOps.readPixels(renderArea, targetLayer);

                Pair<int[], Rect2> result = renderEffects(layerFxPixels, renderArea, start, end, targetLayer);
                if (result != null) {
                    // The effect output rectangle can differ from renderArea, so only their
                    // overlap is cropped out and blended into the destination.
                    Rect2 outArea = Rect2.intersection(result.getSecond(), renderArea);
                    int[] outPixels = RasterOps.cropInts(result.getFirst(), result.getSecond(), outArea);
                    RasterOps.blendPixels(pixels, renderArea, outPixels, outArea, targetLayer.getTimestamp(), targetLayer.getOpacity());
                } else {
                    // With no active effects, the raw layer pixels are copied straight into the
                    // destination area.
                    RasterOps.copyArea(pixels, renderArea, layerFxPixels, renderArea);
                }
            }
        }
    }

    /**
     * Renders all PSD layers of a tile into one composited area, handling layer
     * visibility, clipping groups, text layers, adjustment layers and color
     * format conversion.
     */
    public static class PsdCompositeRenderer implements TextShaper {
        /**
         * canvas and canvasRef hold the same PixelCanvas, sized to the whole image, which every
         * layer in shape draws into.
         */
        private final PixelCanvas canvas;
        private TextShaper textShaper;
        private PixelConverter pixelConverter;
        /**
         * Created lazily by shape, only in PixelConverter mode. It supplies the raw bytes that the
         * conversion path reads.
         */
        private PredictorDecoder predictorDecoder;
        private ImageMetadata metadata;
        private ProcessorAction processorAction;
        /**
         * Kept across layers. In PixelConverter mode it is rebuilt whenever it belongs to a layer
         * other than the current one.
         */
        private LayerRenderer layerRenderer;
        private TileRenderer tileRenderer;
        private final PixelCanvas canvasRef;
        /**
         * Layer whose container tag is passed to the color converter in the conversion path.
         */
        private PsdLayer fallbackLayer;
        private final PsdImage psdImage;

        /**
         * PixelConverter mode. processorAction and textShaper stay null, so shape ends in the byte
         * conversion path, which needs this converter.
         */
        PsdCompositeRenderer(PsdImage img, PixelConverter processor, ImageMetadata meta) {
            this.psdImage = img;
            pixelConverter = processor;
            metadata = meta;
            canvas = new PixelCanvas(img.getWidth(), img.getHeight());
            canvasRef = canvas;
            // Takes the first layer, but skips it for the second layer when it is 0 by 0 and a
            // second layer exists.
            synchronized (img.getLockObject()) {
                PsdLayer[] layers = img.getLayers();
                if (layers != null && layers.length > 0) {
                    fallbackLayer = layers[0];
                    if (fallbackLayer.getWidth() == 0 && fallbackLayer.getHeight() == 0 && layers.length > 1) {
                        fallbackLayer = layers[1];
                    }
                }
            }
        }

        /**
         * Shaper mode. processorAction wraps the shared canvas and sr, so shape ends by pushing
         * the canvas to sr.
         */
        public PsdCompositeRenderer(PsdImage img, TextShaper sr) {
            this.psdImage = img;
            canvas = new PixelCanvas(img.getWidth(), img.getHeight());
            canvasRef = canvas;
            textShaper = sr;
            processorAction = new ProcessorAction(this.canvasRef, sr);
            synchronized (img.getLockObject()) {
                PsdLayer[] layers = img.getLayers();
                if (layers != null && layers.length > 0) {
                    fallbackLayer = layers[0];
                    if (fallbackLayer.getWidth() == 0 && fallbackLayer.getHeight() == 0 && layers.length > 1) {
                        fallbackLayer = layers[1];
                    }
                }
            }
        }

        /**
         * Counts the clipped layers that follow the given base layer.
         */
        private int countClipGroup(int start) {
            PsdLayer[] layers = psdImage.getLayersSafe();
            int j = start + 1;
            int count = 0;
            while (j < layers.length) {
                if ((layers[j].getClipping() & 0xFF) != 0) {
                    j++;
                    continue;
                }
                count = j - start - 1;
                break;
            }
            if (count == 0) {
                count = layers.length - start - 1;
            }
            return count;
        }

        @Override
        public final void shape(Rect2 rect, int[] pixels, Point2 startPos, Point2 endPos) {
            // Binds the pixel buffer to the canvas for this rectangle before any layer draws into
            // it.
            canvas.visit(rect, pixels);

            // Saves the caller's pixels, which are restored after all layers are drawn. The
            // composited result reaches the output through the canvas, not through this array.
            int[] backup = new int[pixels.length];
            System.arraycopy(pixels, 0, backup, 0, pixels.length);

            ImageMetadata meta = this.metadata;
            // Metadata profile comes first. The image header's color format is used only when
            // there is no metadata or no profile.
            PixelFormat colorMode = meta != null ? meta.getProfile() : null;
            if (colorMode == null) {
                colorMode = this.psdImage.getHeader().createColorSpace();
            }

            PsdLayer[] layers = this.psdImage.getLayers();
            // With no layers the method returns before anything is output.
            if (layers == null) return;

            // Runs on the first call in PixelConverter mode only, and sets the decoder up from the
            // first layer's info and channels.
            if (this.pixelConverter != null && predictorDecoder == null) {
                predictorDecoder = new PredictorDecoder(rect);
                predictorDecoder.setImageInfo(layers[0]);
                predictorDecoder.setFilters(layers[0].getChannels());
            }

            // The image lock is taken before sharedSyncRoot. PsdImageRenderer.renderTo takes the image
            // lock first too, so any new locking must keep this order.
            synchronized (psdImage.getLockObject()) {
                synchronized (psdImage.sharedSyncRoot) {
                    int pos = 0;
                    while (pos < layers.length) {
                        PsdLayer layer = layers[pos];

                        // In shaper mode the layer renderer is created once. In PixelConverter
                        // mode it is replaced whenever it was built for a different layer.
                        if (this.layerRenderer == null
                                || (this.layerRenderer.getPageInfo() != layer && this.pixelConverter != null)) {
                            if (this.pixelConverter != null) {
                                PredictorDecoder decoder = this.layerRenderer != null
                                        ? (PredictorDecoder) this.layerRenderer.getBounds()
                                        : new PredictorDecoder(rect);
                                decoder.setFilters(layer.getChannels());
                                decoder.setImageInfo(layer);
                            }
                            this.layerRenderer = new LayerRenderer(this.psdImage, this.metadata,
                                    this.predictorDecoder, this.textShaper, layer);
                        }
                        if (tileRenderer == null) {
                            tileRenderer = new TileRenderer(psdImage, this.metadata, this.predictorDecoder, this.textShaper);
                        }
                        // A layer must pass both visibility checks and have a positive size. An
                        // AdjustmentLayer layer is drawn at any size.
                        boolean renderable = layer.isVisibleByFlags()
                                && layer.isVisible()
                                && (layer.getWidth() > 0 && layer.getHeight() > 0
                                || TypeUtil.isInstance(layer, AdjustmentLayer.class));

                        if (renderable) {
                            // Records are applied to the layer's extra data only when they are
                            // marked modified, and refresh then clears that state so later tiles
                            // skip the work.
                            if (layer.getExtraData() != null) {
                                RecordList recs = PsdReader.getVectorPathBlock(layer);
                                if (recs != null && recs.isModified()) {
                                    PsdReader.rasterizeVectorPath(layer.getExtraData(), recs,
                                            this.psdImage.getWidth(), this.psdImage.getHeight());
                                    recs.refresh();
                                }
                            }

                            PsdLayer[] safeLayers = this.psdImage.getLayersSafe();
                            // A layer starts a clipping group when the next layer's clip flag is
                            // exactly 1.
                            boolean isGroupStart = (pos + 1) < safeLayers.length
                                    && (safeLayers[pos + 1].getClipping() & 0xFF) == 1;

                            if (isGroupStart) {
                                // The base layer and its clipped layers are drawn into a separate
                                // canvas, which is then blended onto the main canvas.
                                int groupSize = 0;
                                // Clipping group: the base layer and its clipped layers are drawn
                                // into groupCanvas, sized to the base layer, and only then
                                // composited onto the main canvas.
                                PixelCanvas canvasBase = canvasRef;
                                PsdLayer[] sl = psdImage.getLayersSafe();
                                PsdLayer baseLayer = sl[pos];
                                PixelCanvas groupCanvas = new PixelCanvas(baseLayer.getWidth(), baseLayer.getHeight());
                                Rect2 layerRect = baseLayer.getRectangle();
                                Rect2 overlap = Rect2.intersection(canvasBase.getBounds(), baseLayer.getRectangle());
                                // Translates the canvas overlap into base-layer coordinates. Layer
                                // left -10 with overlap left 0 gives 0 - 0 + 10 = 10. Layer left
                                // 20 with overlap left 20 gives 0.
                                Rect2 intersection = new Rect2(
                                        overlap.getLeft() - MathOps.maxInt(0, layerRect.getLeft())
                                                - MathOps.minInt(0, layerRect.getLeft()),
                                        overlap.getTop() - MathOps.maxInt(0, layerRect.getTop())
                                                - MathOps.minInt(0, layerRect.getTop()),
                                        overlap.getWidth(), overlap.getHeight());
                                // The base layer is masked by its own extra data, then cropped
                                // into groupCanvas.
                                TextShaper[] procs = new TextShaper[]{
                                        new MaskPartialProcessor(baseLayer.getExtraData(), baseLayer.getRectangle()),
                                        new CropRowProcessor(groupCanvas)
                                };
                                ChainedRenderer chain = new ChainedRenderer(procs);
                                ProcessorAction consumer = new ProcessorAction(baseLayer, chain);
                                groupSize = countClipGroup(pos);

                                if (intersection.hasArea()) {
                                    InterlacePasses.processDefault(intersection.copy(), consumer, this.psdImage);
                                    groupSize = countClipGroup(pos);
                                    if (intersection.hasArea()) {
                                        InterlacePasses.processDefault(intersection.copy(), consumer, this.psdImage);
                                        // Once the base is drawn, both rectangles grow to the full
                                        // base size for the clipped-layer passes.
                                        overlap.setWidth(baseLayer.getWidth());
                                        overlap.setHeight(baseLayer.getHeight());
                                        intersection.setWidth(baseLayer.getWidth());
                                        intersection.setHeight(baseLayer.getHeight());

                                        // Limits each clipped layer's output to the group canvas
                                        // bounds.
                                        MaskPartialProcessor cropStep = new MaskPartialProcessor(
                                                groupCanvas, groupCanvas.getBounds());

                                        // Visits layers pos + 1 through pos + groupSize, since j
                                        // is incremented before it is used.
                                        int j = pos;
                                        while (j < groupSize + pos) {
                                            j++;
                                            PsdLayer gl = sl[j];
                                            if (gl.isVisibleByFlags()) {
                                                Rect2 glRect = gl.getRectangle();
                                                // An adjustment layer inside the group filters
                                                // groupCanvas in place and is masked by the base
                                                // layer's extra data. Only the group is affected,
                                                // not the main canvas.
                                                if (TypeUtil.isInstance(gl, AdjustmentLayer.class)) {
                                                    MaskPartialProcessor blockStep = new MaskPartialProcessor(
                                                            baseLayer.getExtraData(), baseLayer.getBounds(), true);
                                                    procs = new TextShaper[]{
                                                            new TiledFilter((AdjustmentLayer) gl),
                                                            blockStep,
                                                            new CropRowProcessor(groupCanvas)
                                                    };
                                                    ChainedRenderer ch = new ChainedRenderer(procs);
                                                    ProcessorAction ac = new ProcessorAction(groupCanvas, ch);
                                                    InterlacePasses.processDefault(groupCanvas.getBounds(), ac, this.psdImage);
                                                } else {
                                                    MaskPartialProcessor clipStep = new MaskPartialProcessor(
                                                            gl.getExtraData(), gl.getRectangle());
                                                    Rect2 flatRect = Rect2.intersection(
                                                            gl.getRectangle(), baseLayer.getRectangle());
                                                    // Offset of the clipped layer within the base. Base
                                                    // left 50 with layer left 30 gives 20, and layer
                                                    // left -5 gives 55.
                                                    flatRect = new Rect2(
                                                            baseLayer.getRectangle().getLeft()
                                                                    - MathOps.maxInt(0, glRect.getLeft())
                                                                    - MathOps.minInt(0, glRect.getLeft()),
                                                            baseLayer.getRectangle().getTop()
                                                                    - MathOps.maxInt(0, glRect.getTop())
                                                                    - MathOps.minInt(0, glRect.getTop()),
                                                            flatRect.getWidth(), flatRect.getHeight());
                                                    // The clipped layer is rendered with its own
                                                    // effects, blended using its blend value and fill
                                                    // opacity, cropped to the group, masked by its own
                                                    // mask and written into groupCanvas.
                                                    procs = new TextShaper[]{
                                                            new MaskedLayerRenderer(
                                                                    new LayerEffectsRenderer(gl),
                                                                    gl.getBounds().copy(),
                                                                    gl.getTimestamp(),
                                                                    gl.getFillOpacity(),
                                                                    new Point2(flatRect.getLeft(), flatRect.getTop())
                                                            ),
                                                            cropStep,
                                                            clipStep,
                                                            new CropRowProcessor(groupCanvas)
                                                    };
                                                    ChainedRenderer ch = new ChainedRenderer(procs);
                                                    ProcessorAction ac = new ProcessorAction(groupCanvas, ch);
                                                    InterlacePasses.processDefault(groupCanvas.getBounds(), ac, this.psdImage);
                                                }
                                            }
                                        }

                                        // Blends the finished group onto the main canvas using the
                                        // base layer's blend value and opacity.
                                        procs = new TextShaper[]{
                                                new MaskedLayerRenderer(
                                                        (ImageRenderer) groupCanvas,
                                                        baseLayer.getRectangle(),
                                                        baseLayer.getTimestamp(),
                                                        baseLayer.getOpacity()
                                                ),
                                                new CropRowProcessor(canvasBase)
                                        };
                                        ChainedRenderer ch = new ChainedRenderer(procs);
                                        ProcessorAction ac = new ProcessorAction(canvasBase, ch);
                                        InterlacePasses.process(canvasBase.getBounds(), ac);
                                    }
                                }
                                // Skips the clipped layers that were already drawn. The pos++
                                // below then moves past the base layer.
                                pos += groupSize;
                            } else {
                                PixelCanvas canvasBase = canvasRef;
                                PsdLayer[] sl = psdImage.getLayersSafe();
                                PsdLayer currentLayer = sl[pos];

                                // Text layers go to the tile renderer. Other layers go to the
                                // layer renderer unless they are adjustment layers with a layer
                                // below them.
                                TextLayer textInfo = TypeUtil.findAttached(currentLayer, TextLayer.class);
                                if (textInfo == null) {
                                    if (TypeUtil.isInstance(currentLayer, AdjustmentLayer.class)) {
                                        // An adjustment layer reads back the canvas, applies its
                                        // lookup, masks it to the previous layer's bounds and
                                        // blends the result inside that layer's rectangle with its
                                        // own fill opacity.
                                        if (pos > 0) {
                                            PsdLayer prev = sl[pos - 1];
                                            MaskPartialProcessor boundsProc = new MaskPartialProcessor(
                                                    currentLayer.getExtraData(), prev.getBounds());
                                            TextShaper[] procs = new TextShaper[]{
                                                    new FilterStage(canvasBase),
                                                    ((AdjustmentLayer) currentLayer).getColorLookup(),
                                                    boundsProc
                                            };
                                            ChainedRenderer chain = new ChainedRenderer(procs);
                                            TextShaper[] procs2 = new TextShaper[]{
                                                    new MaskedLayerRenderer(
                                                            chain,
                                                            prev.getRectangle(),
                                                            currentLayer.getTimestamp(),
                                                            currentLayer.getFillOpacity(),
                                                            new Point2(),
                                                            false
                                                    ),
                                                    new CropRowProcessor(canvasBase)
                                            };
                                            ChainedRenderer ch2 = new ChainedRenderer(procs2);
                                            ProcessorAction end = new ProcessorAction(canvasBase, ch2);
                                            InterlacePasses.processDefault(rect, end, this.psdImage);
                                        } else {
                                            // An adjustment layer in the first position has
                                            // nothing beneath it to filter, so it is drawn like a
                                            // plain layer.
                                            this.layerRenderer.render(pos, rect, canvasBase, startPos, endPos);
                                        }
                                    } else {
                                        this.layerRenderer.render(pos, rect, canvasBase, startPos, endPos);
                                    }
                                } else {
                                    tileRenderer.render(pos, rect, canvasBase, startPos, endPos);
                                }
                            }
                        }
                        pos++;
                    }
                    // Restores the caller's buffer after every layer has been drawn onto the
                    // canvas.
                    System.arraycopy(backup, 0, pixels, 0, pixels.length);
                }
                ProcessorAction processor = processorAction;
                if (processor != null) {
                    // Shaper mode: pushes the composited rectangle to the caller's shaper.
                    processor.consume(rect);
                } else {
                    // Without a processor action, the decoded raw data is converted to the
                    // target color format and handed to the pixel converter.
                    if (this.layerRenderer == null) {
                        throw new ArgumentNullException("The regular layer processor is null");
                    }
                    PredictorDecoder dec = this.predictorDecoder;
                    if (dec == null) {
                        throw new ArgumentNullException("The Rawlayerloader is null");
                    }
                    if (this.pixelConverter == null) {
                        throw new ArgumentNullException("The Rawloader is null");
                    }

                    byte[] dataBytes = dec.getData();
                    ImageMetadata meta2 = this.metadata;
                    if (meta2 != null) {
                        // Quality is set to the row stride in bytes. For example, 4 channels with
                        // width 256 give 1024.
                        meta2.setQuality(colorMode.getChannelCount() * rect.getWidth());
                    }
                    byte[][] data = new byte[][]{dataBytes};
                    PixelFormat format = PixelFormat.getRgbIndexed4();
                    boolean alphaChannel = PixelFormat.isCompatible(format, PixelFormat.getRgbIndexed4());

                    // Color modes that are neither indexed format go through a full converter. The
                    // two indexed modes take the byte inversion below instead.
                    if (PixelFormat.isIncompatible(colorMode, PixelFormat.getRgbIndexed8())
                            && PixelFormat.isIncompatible(colorMode, PixelFormat.getRgbIndexed4())) {
                        if (this.psdImage.getCmykColorProfile() != null) {
                            // The merged buffer holds four bytes per pixel for the whole image,
                            // and afterwards the data is treated as the default format.
                            int len = this.psdImage.getWidth() * 4 * this.psdImage.getHeight();
                            byte[] mergedData = new byte[len];
                            ImageDecoder.renderTile(
                                    rect, data[0], mergedData,
                                    this.psdImage.getCmykColorProfile(),
                                    this.psdImage.getRgbColorProfile(),
                                    PixelFormat.getRgbIndexed4(),
                                    PixelFormat.getDefaultFormat(),
                                    this.psdImage.getTag(),
                                    this.psdImage.getHeader()
                            );
                            format = PixelFormat.getDefaultFormat();

                            // Carry the fifth byte of each source pixel over as the alpha byte.
                            int i = 3;
                            int j = 4;
                            if (alphaChannel) {
                                while (i < len) {
                                    mergedData[i] = data[0][j];
                                    i += 4;
                                    j += 5;
                                }
                            }
                            data[0] = mergedData;
                        }
                        // The source stride uses the current format's channel count. The
                        // destination stride and the result buffer use colorMode's channel count
                        // over the whole image.
                        int ch2 = format.getChannelCount();
                        int width = this.psdImage.getWidth();
                        ColorConverter conv = ConverterRegistry.createConverter(
                                width, this.psdImage.getHeight(),
                                ch2 * width, null, format,
                                rect, null, colorMode,
                                colorMode.getChannelCount() * width,
                                0, null, null, 0,
                                this.fallbackLayer.getContainer().getTag()
                        );
                        byte[] res = new byte[colorMode.getChannelCount() * this.psdImage.getWidth() * this.psdImage.getHeight()];
                        conv.convertIndexed(rect, data[0], 0, res, 0);
                        data[0] = res;
                    } else {
                        // Invert the first four bytes of every five-byte pixel.
                        int i = 0;
                        while (i < data[0].length) {
                            data[0][i] = (byte) ~(data[0][i] & 0xFF);
                            data[0][i + 1] = (byte) ~(data[0][i + 1] & 0xFF);
                            data[0][i + 2] = (byte) ~(data[0][i + 2] & 0xFF);
                            data[0][i + 3] = (byte) ~(data[0][i + 3] & 0xFF);
                            i += 5;
                        }
                    }

                    // Hands the converted or inverted bytes to the pixel converter for this
                    // rectangle.
                    this.pixelConverter.convertUnpalettized(rect, data[0], startPos, endPos);
                }
            }
        }
    }

    /**
     * Renderer for a PSD image that runs the tile passes under the image lock.
     */
    public static class PsdImageRenderer implements ImageRenderer {
        private PsdImage psdImage;
        /**
         * Starts as an empty ImageMetadata and is replaced by the metadata passed to
         * renderWithMetadata.
         */
        private ImageMetadata metadata = new ImageMetadata();

        public PsdImageRenderer(PsdImage img) {
            this.psdImage = img;
        }

        @Override
        public final void renderTo(Rect2 rect, TextShaper sr) {
            // The image lock is held across every tile pass, and the finally block releases text
            // paths even when rendering throws.
            synchronized (psdImage.getLockObject()) {
                try {
                    PsdPixelConsumer pc = new PsdPixelConsumer(psdImage, rect, sr);
                    InterlacePasses.processDefault(rect, pc, psdImage);
                } finally {
                    // Release the text paths built while rendering.
                    PsdLayer[] layers = psdImage.getLayersSafe();
                    for (PsdLayer layer : layers) {
                        TextLayer tl = TypeUtil.findAttached(layer, TextLayer.class);
                        if (tl != null && tl.getTextPath() != null) {
                            // Each path is disposed and then cleared, so the next render builds
                            // new ones.
                            tl.getTextPath().dispose();
                            tl.setTextPath(null);
                        }
                    }
                }
            }
        }

        @Override
        public final ImageMetadata createSettings() { return metadata; }

        @Override
        public final void processRectangle(Rect2 rect, ImageMetadata meta, PixelConverter sr) {
            // Stores the given metadata for createSettings. Unlike renderTo, this method takes no
            // lock itself and relies on the locks taken per tile.
            metadata = meta;
            PsdPixelConsumer pc = new PsdPixelConsumer(psdImage, rect, sr, meta);
            InterlacePasses.processDefault(rect, pc, psdImage);
        }

        @Override
        public final boolean isDone() { return psdImage.getHeader().getColorMode() == 4; }
    }

    /**
     * Processes one tile by clipping it against the requested area and
     * delegating to the composite renderer.
     */
    public static class PsdPixelConsumer implements PixelConsumer {
        /**
         * Only one mode is set: converter with metadata, or shaper. shaper takes priority in
         * consume.
         */
        private PixelConverter converter;
        private PsdImage psdImage;
        private TextShaper shaper;
        private Rect2 rect = new Rect2();
        private ImageMetadata metadata;

        PsdPixelConsumer(PsdImage img, Rect2 r, PixelConverter conv, ImageMetadata meta) {
            r.copyTo(rect);
            converter = conv;
            psdImage = img;
            metadata = meta;
        }

        PsdPixelConsumer(PsdImage img, Rect2 r, TextShaper sr) {
            r.copyTo(rect);
            shaper = sr;
            psdImage = img;
        }

        @Override
        public final void consume(Rect2 tile) {
            // Only the part of the tile inside the requested rectangle is rendered, and an empty
            // overlap does nothing.
            Rect2 tileRect = Rect2.intersection(rect, tile);
            if (!tileRect.isZero()) {
                PsdLayer[] layers = psdImage.getLayers();
                if (layers == null || layers.length <= 0) return;
                PsdCompositeRenderer renderer;
                TextShaper localShaper = shaper;
                // Each tile gets a new composite renderer, and with it a new canvas sized to the
                // whole image.
                if (localShaper != null) {
                    renderer = new PsdCompositeRenderer(psdImage, localShaper);
                } else {
                    renderer = new PsdCompositeRenderer(psdImage, converter, metadata);
                }
                // The buffer is sized to the full tile, which covers the clipped rectangle. The
                // end point is the clipped rectangle's right and bottom edge.
                int[] pixels = (int[]) Allocators.getAllocator(2).allocate(int.class, tile.getWidth() * tile.getHeight());
                renderer.shape(tileRect, pixels, tileRect.getPosition(), new Point2(tileRect.getRight(), tileRect.getBottom()));
            }
        }
    }

    /**
     * Passes the pixels rendered from a PsdImage on to the writer that stores them in the saved
     * file. The writer's buffers are allocated once, when this is made.
     */
    public static class PixelWriter implements TextShaper {
        private final SeekableSource writer;

        public PixelWriter(PsdImage image, SeekableSource writer) {
            this.writer = writer;
            writer.rewind();
        }

        @Override
        public final void shape(Rect2 rect, int[] pixels, Point2 start, Point2 end) {
            this.writer.shape(rect, pixels, start, end);
        }
    }
}
