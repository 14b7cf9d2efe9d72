/*
 * Rescales every layer of a PsdImage to a new canvas size. accept derives per-axis scale factors
 * from the current and target canvas sizes. For each non-empty, non-group layer, it resizes the
 * extra mask data and re-encodes it with drawTile, rescales a text layer's transform about the
 * canvas center, and resizes the layer. Only after the loop are the header dimensions set and a
 * LongHexCodec.Updater applied.
 */
package app.codec.reader;

import app.codec.bitio.RleCompressor;
import imaging.psd.engine.core.internal.render.composite.LongHexCodec;
import app.geometry.KernelRenderer;
import app.geometry.ThreeIntHandler;
import app.arrays.TypeUtil;
import app.geometry.matrix.MaskBuffer;
import app.geometry.matrix.MatrixScaler;
import app.geometry.matrix.RegionMapper;
import app.array2.MathOps;
import app.file.ByteSink;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.palette.registry.PsdImage;
import app.metrics.LayerGroup;
import app.metrics.LayerRecord;
import app.metrics.PsdLayer;
import app.metrics.TextLayer;

public class TileOverlayRenderer implements ThreeIntHandler {
    private PsdImage view;

    public TileOverlayRenderer(PsdImage image) {
        this.view = image;
    }

    /**
     * Run-length encodes a resized mask record and stores both its raw pixels and the encoded
     * bytes on channel 4 of the layer; x and y are the mask's width and height.
     */
    private static void drawTile(PsdLayer layer, int x, int y,
            LayerRecord record) {
        SubStream stream = new SubStream(new ByteSink(), true);
        try {
            // The row width is adjusted for the header's bits per channel before the table is
            // sized.
            int width = PsdLayer.adjustByDepth(layer.getHeader().getBitsPerChannel(),
                    x);
            int size = RleCompressor.tableBytes(width, y);
            // Two entries per row; color mode 2 doubles both the table size and the entry count,
            // and the compressor is told so.
            int count = y << 1;
            if (layer.getHeader().getColorMode() == 2) {
                size <<= 1;
                count <<= 1;
            }
            ImageRleDataWriter.BlockBase[] firstBlocks = {null};
            ImageRleDataWriter.BlockBase[] secondBlocks = {null};
            ImageRleDataWriter.allocateBuffers(count, size, firstBlocks, secondBlocks);
            ImageRleDataWriter.BlockBase firstBlock = firstBlocks[0];
            ImageRleDataWriter.BlockBase targetZip = secondBlocks[0];
            RleCompressor compressor;
            (compressor = new RleCompressor(size, width, y, y, targetZip, firstBlock, layer.getHeader().getColorMode()
                    == 2)).compress(record.getData(), 0, record.getData().length);
            // The first block is written before the second, so the stream holds them in that
            // order.
            firstBlock.flushTo(stream);
            targetZip.flushTo(stream);
            layer.getChannels()[4].setExtraData(record.getData());
            // The channel's source is read back from the whole stream, after both blocks have been
            // flushed.
            layer.getChannels()[4].setName(stream.readRange(0L, stream.getLength()));
        } finally {
            stream.dispose();
        }
    }

    @Override // app.geometry.ThreeIntHandler
    public final void accept(int targetWidth, int targetHeight, int mode) {
        PsdLayer[] layers = this.view.getLayersSafe();
        // Scale factors map target pixels back to source pixels: a 1000-wide canvas resized to 500
        // gives scaleX 2.
        double scaleX = (double) this.view.getWidth() / targetWidth;
        double scaleY = (double) this.view.getHeight() / targetHeight;
        RegionMapper regionMapper = new RegionMapper(TypeUtil.getStringList(
                MathOps.roundHalfEven((double) this.view.getWidth() / 2.0)),
                TypeUtil.getStringList(
                        MathOps.roundHalfEven((double) this.view.getHeight() / 2.0)));
        boolean isEmpty2 = layers.length == 0;
        // With no layers, KernelRenderer redraws the whole image and the method returns without
        // touching the header or running the updater.
        if (isEmpty2) {
            KernelRenderer.drawKernel(this.view, targetWidth, targetHeight, mode);
            return;
        }
        for (int idx = 0; idx < layers.length; idx++) {
            PsdLayer layer = layers[idx];
            boolean hasNoBounds = layer.getBounds().isZero();
            boolean isInstanceOf = TypeUtil
                    .isInstanceOf(layer, LayerGroup.class);
            // Layers with zero bounds and layer groups are left as they are.
            if (hasNoBounds || isInstanceOf) {
                continue;
            }
            // Rounded half to even and at least 1: a 301-wide layer at scale 2 gives 150.5, which
            // rounds to 150.
            int scaledWidth = MathOps.maxInt(TypeUtil.getStringList(
                    MathOps.roundHalfEven((double) layer.getWidth() / scaleX)), 1);
            int scaledHeight = MathOps.maxInt(TypeUtil.getStringList(
                    MathOps.roundHalfEven((double) layer.getHeight() / scaleY)), 1);
            regionMapper.copyRectTo(layer.getRectangle().copy());
            regionMapper.accept(scaledWidth, scaledHeight, 0);
            Rect2 resizedRect = new Rect2(regionMapper.getMappedRect().getLeft(),
                    regionMapper.getMappedRect().getTop(),
                    MathOps.maxInt(1, regionMapper.getMappedRect().getWidth()),
                    MathOps.maxInt(1, regionMapper.getMappedRect().getHeight()));
            LayerRecord layerRecord = layer.getExtraData();
            if (layerRecord != null) {
                // The mask size is scaled the same way, floored at 1, and its top-left corner is
                // divided by the scale factors.
                int scaledMaskWidth = TypeUtil
                        .getStringList(MathOps.maxDouble(1.0,
                                MathOps.roundHalfEven((double) layerRecord.getWidth() / scaleX)));
                int scaledMaskHeight = TypeUtil
                        .getStringList(MathOps.maxDouble(1.0,
                                MathOps.roundHalfEven((double) layerRecord.getHeight() / scaleY)));
                MaskBuffer maskResizer = new MaskBuffer(layerRecord.getWidth(),
                        layerRecord.getHeight(), scaledMaskWidth, scaledMaskHeight);
                Rect2 sourceRect = new Rect2(0, 0, layerRecord.getWidth(),
                        layerRecord.getHeight());
                Rect2 targetRect = new Rect2(TypeUtil.getStringList(
                        MathOps.roundHalfEven((double) layerRecord.getLeft() / scaleX)),
                        TypeUtil.getStringList(
                                MathOps.roundHalfEven((double) layerRecord.getTop() / scaleY)),
                        scaledMaskWidth, scaledMaskHeight);
                // Mask pixels are resampled to the new size before the record's bounds and data
                // are replaced, and drawTile then re-encodes them.
                maskResizer.resample(sourceRect.copy(), layerRecord.getData());
                layerRecord.setBounds(targetRect.copy());
                layerRecord.setData(maskResizer.getMaskPixels());
                drawTile(layer, scaledMaskWidth, scaledMaskHeight, layerRecord);
            }
            TextLayer textLayer = TypeUtil
                    .findOfType(layer, TextLayer.class);
            if (textLayer != null) {
                MatrixScaler scaler = new MatrixScaler(
                        TypeUtil.getStringList(
                                MathOps.roundHalfEven((double) this.view.getWidth() / 2.0)),
                        TypeUtil.getStringList(
                                MathOps.roundHalfEven((double) this.view.getHeight() / 2.0)));
                // The scaler starts from a clone of the text transform, and the scaled result
                // replaces it.
                scaler.setBaseMatrix(textLayer.getTransform().clone());
                scaler.accept(targetWidth, targetHeight, 0);
                textLayer.setTransform(scaler.getScaledMatrix());
            }
            // The layer is resized to the scaled size and then placed at the mapped rectangle.
            layer.fillRegion(scaledWidth, scaledHeight, mode);
            layer.setBounds(resizedRect.copy());
        }
        this.view.getHeader().setWidth(targetWidth);
        this.view.getHeader().setHeight(targetHeight);
        // The merged image is rendered again from the resized layers.
        this.view.wrapCallback(new LongHexCodec.PsdImageRenderer(this.view));
    }
}
