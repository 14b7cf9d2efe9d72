/*
 * Pixel routines over packed ARGB int arrays, each laid out row-major with its Rect2's width as
 * stride and its left/top as origin. Cropping, copying and pasting move rows between such buffers
 * with System.arraycopy, shifting by the difference of the rectangle origins. Masking applies a
 * PixelOp to each pixel with a mask byte: compositeLayer picks the op from a layer's opacity and
 * passes it to blendMasked. readPixels builds a layer's pixels for a requested rectangle and
 * composites them. blendPixels draws a source buffer onto a destination with a blend mode looked
 * up by a long key.
 */
package imageproc.raster;

import app.geometry.matrix.ColorSpaces;
import app.geometry.matrix.FunctionRegistry;
import app.metrics.LayerRecord;
import app.metrics.PsdLayer;
import blendmode.BlendMode;
import app.array2.Convert;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import image.png.util.KeyedItem;
import psd.error.ArgumentException;

import java.lang.reflect.Array;

public final class RasterOps {

    /**
     * Returns without changes when imageData or its mask data is null; otherwise pixels, laid out
     * over pixelsArea, are masked in place.
     */
    public static void compositeLayer(Rect2 pixelsArea, LayerRecord imageData, int[] pixels) {
        if (imageData == null){
            return;
        }
        if (imageData.getData() != null){
            Rect2 layerBounds = imageData.getBounds();
            Rect2 layerBoundsRect = new Rect2(layerBounds.getLeft(), layerBounds.getTop(), layerBounds.getWidth(), layerBounds.getHeight());
            // An opacity of exactly 8 replaces each pixel's alpha with the mask byte; any other
            // value multiplies the existing alpha by it.
            PixelOp op = imageData.getOpacity() == 8
                    ? new SetAlphaPixelOp()
                    : new ScaleAlphaPixelOp();

            // The clipping byte serves as blendMasked's opacity, which decides how pixels outside
            // the mask are treated.
            blendMasked(pixels, pixelsArea, imageData.getData(), layerBoundsRect, imageData.getClipping(), op);
        }
    }

    /**
     * Keeps the colour bytes and multiplies alpha by the given byte over 255 with integer
     * division; for example alpha 200 and byte 128 give 25600 / 255 = 100.
     */
    public static int scaleAlpha(int pixel, byte alpha) {
        return ColorSpaces.packArgb((byte) (pixel >> 16),
                (byte) (pixel >> 8),
                (byte) (pixel),
                (byte) (((((pixel >>> 24) & 0xFF) * (alpha & 0xFF)) / 255)));
    }

    /**
     * destRect must lie inside sourceRect or ArgumentException is thrown; destPixels is filled row
     * by row from index 0, with destRect's width as stride.
     */
    public static void copyArea(int[] sourcePixels, Rect2 sourceRect, int[] destPixels, Rect2 destRect) {
        if (destRect.getLeft()<sourceRect.getLeft() ||
                destRect.getTop()<sourceRect.getTop() ||
                destRect.getRight()>sourceRect.getRight() ||
                destRect.getBottom()>sourceRect.getBottom()){
            throw new ArgumentException("Destination area must be in bounds of SourceArea");
        }

        int xSource = destRect.getLeft()-sourceRect.getLeft();
        int ySource = destRect.getTop()-sourceRect.getTop();

        int sourceStride = sourceRect.getWidth();
        int destStride = destRect.getWidth();
        int ySize = destRect.getHeight();

        for (int y=0;y<ySize;y++){
            // For a source at (10,10) that is 100 wide and a destination at (15,12), row 0 starts
            // at 5 + 2*100 = 205.
            int startSourceIndex = xSource +  (y+ySource)*sourceStride;
            int startDestIndex = y*destStride;
            System.arraycopy(sourcePixels,startSourceIndex,destPixels,startDestIndex,destStride);
        }
    }

    /**
     * Array.newInstance with a primitive class such as int.class yields a primitive array, so one
     * method serves both int[] and byte[]. The result has exactly cutRect width times height
     * elements and is filled with the same row arithmetic as copyArea.
     */
    private static <T> T cropArray(Class cls, T srcData, Rect2 srcRect, Rect2 cutRect) {
        if (cutRect.getLeft()<srcRect.getLeft() ||
                cutRect.getTop()<srcRect.getTop() ||
                cutRect.getRight()>srcRect.getRight() ||
                cutRect.getBottom()>srcRect.getBottom()){
            throw new ArgumentException("CutArea must be in bounds of SourceArea");
        }
        int cutXSize = cutRect.getWidth();
        T dstData = (T) Array.newInstance(cls, cutXSize*cutRect.getHeight());
        int xSource = cutRect.getLeft()-srcRect.getLeft();
        int ySource = cutRect.getTop()-srcRect.getTop();
        int imageStride = srcRect.getWidth();
        for (int y=0;y<cutRect.getHeight();y++){
            int startSourceIndex = xSource +  (y+ySource)*imageStride;
            int startDestIndex = y*cutXSize;
            System.arraycopy(srcData,startSourceIndex,dstData,startDestIndex,cutXSize);
        }
        return dstData;
    }

    /**
     * Only the overlap of the two rectangles is copied, and the rest of destPixels is left as it
     * was. Both start indices give the offset of the overlap's top-left corner within each buffer.
     */
    public static void pasteArea(int[] destPixels, Rect2 destRect, int[] bsrc, Rect2 bsRect) {
        Rect2 intersectionResult = Rect2.intersection(destRect, bsRect);
        int sourceStride = bsRect.getWidth();
        int xSource = intersectionResult.getLeft()-bsRect.getLeft();
        int ySource = intersectionResult.getTop()-bsRect.getTop();

        int startSourceIndex = xSource + ySource*sourceStride;

        int stride = destRect.getWidth();
        int xDest = intersectionResult.getLeft()-destRect.getLeft();
        int yDest = intersectionResult.getTop()-destRect.getTop();

        int dstIndex = xDest + yDest*stride;

        // copy
        int ySize = intersectionResult.getHeight();
        int xSize = intersectionResult.getWidth();

        for (int y=0;y<ySize;y++){
            int startSourceIndexLocal = startSourceIndex + y*sourceStride;
            int startDestIndexLocal = dstIndex + y*stride;
            System.arraycopy(bsrc,startSourceIndexLocal,destPixels,startDestIndexLocal,xSize);
        }
    }

    /**
     * Applies pixelOp to destination pixels with mask bytes aligned by absolute coordinates;
     * opacity decides what happens where the mask has no data.
     */
    public static void blendMasked(int[] pixelsArray1, Rect2 destRect, byte[] maskData, Rect2 maskRect, byte opacity, PixelOp pixelOp) {

        int dstXOffset = destRect.getLeft();
        int maskXOffset = maskRect.getLeft();

        int dstYOffset = destRect.getTop();
        int maskYOffset = maskRect.getTop();

        // размеры строк образов используются для расчета индексов
        int stride = destRect.getWidth();
        int strideMask = maskRect.getWidth();

        int opacityMod255 = opacity & 0xFF;
        // если маска "прозрачная"
        if (opacityMod255 != 0x00 && opacityMod255 != 0xFF) {

            Rect2 unionRect = Rect2.union(destRect, maskRect);
            final int layerXLim = unionRect.getRight();
            final int layerYLim = unionRect.getBottom();

            for (int x = unionRect.getLeft(); x < layerXLim; x++) {
                for (int y = unionRect.getTop(); y < layerYLim; y++) {
                    // The checks below test the coordinates against each rectangle: a mask byte is
                    // read only inside maskRect, opacity stands in otherwise, and a destination
                    // pixel is written only inside destRect.
                    int pixelIdx = (x - dstXOffset) + (y - dstYOffset) * stride;
                    int maskIdx = (x - maskXOffset) + (y - maskYOffset) * strideMask;

                    byte maskVal;
                    if (x >= maskXOffset && x < maskRect.getRight() && y >= maskYOffset && y < maskRect.getBottom()
                            && maskIdx >= 0 && maskIdx < maskData.length) {
                        maskVal = maskData[maskIdx];
                    } else {
                        maskVal = opacity;
                    }

                    if (x >= dstXOffset && x < destRect.getRight() && y >= dstYOffset && y < destRect.getBottom()
                            && pixelIdx>=0 && pixelIdx < pixelsArray1.length){
                        pixelsArray1[pixelIdx] = pixelOp.apply(pixelsArray1[pixelIdx],maskVal);
                    }
                }
            }
        }

        // if opacity is transparent this mask is transparent too
        // if opacity is FF this mask is opaque
        // get intersection between mask and given rect
        // for each pixel in intersection get new value
        if (opacityMod255 == 0x00 || opacityMod255 == 0xFF) {

            // Results go into a separate buffer. With 0xFF it starts as a copy, so pixels outside
            // the mask keep their values. With 0x00 it starts zeroed, so those pixels become fully
            // transparent.
            int[] newPixelsData = new int[pixelsArray1.length];
            if (opacityMod255 == 0xFF){
                // destinationPixels
                System.arraycopy(pixelsArray1,0,newPixelsData,0,pixelsArray1.length);
            }

            // Inside the intersection no index is checked, which relies on each rectangle matching
            // the size of its array.
            Rect2 intersection = Rect2.intersection(maskRect, destRect);

            // блендируем
            final int layerXLim = intersection.getRight();
            final int layerYLim = intersection.getBottom();

            for (int x = intersection.getLeft(); x < layerXLim; x++) {
                for (int y = intersection.getTop(); y < layerYLim; y++) {
                    int pixelIdx = (x - dstXOffset) + (y - dstYOffset) * stride;
                    int maskIdx = (x - maskXOffset) + (y - maskYOffset) * strideMask;
                    byte maskVal = maskData[maskIdx];
                    // The op reads the original pixel and writes to the new buffer; the whole
                    // buffer then replaces pixelsArray1.
                    newPixelsData[pixelIdx] = pixelOp.apply(pixelsArray1[pixelIdx],maskVal);
                }
            }
            System.arraycopy(newPixelsData,0,pixelsArray1,0,pixelsArray1.length);
        }
    }

    /**
     * Returns a buffer sized to rect that holds the layer's masked pixels at their absolute
     * positions, with zero wherever the layer does not reach.
     */
    public static int[] readPixels(Rect2 rect, PsdLayer layer) {
        Rect2 layerIntersectionRect = Rect2.intersection(rect, new Rect2(layer.getLeft(), layer.getTop(), layer.getWidth(), layer.getHeight()) );
        // relative is the overlap in the layer's own coordinates, which is how getPixels is
        // addressed.
        Rect2 relative = new Rect2(
                layerIntersectionRect.getLeft()-layer.getLeft(),
                layerIntersectionRect.getTop()-layer.getTop(),
                layerIntersectionRect.getWidth(),
                layerIntersectionRect.getHeight());
        // The layer's pixels are used directly only when the layer-relative overlap equals rect,
        // for example for a layer at (0,0) that fully covers rect.
        if (Rect2.sameAs(relative, rect)){
            int[] pixelsInternal = layer.getPixelArray(relative);
            compositeLayer(rect,layer.getExtraData(),pixelsInternal);
            return pixelsInternal;
        } else {
            int[] array = new int[rect.getWidth() * rect.getHeight()];
            // layer does not cover all area
            if (relative.hasArea()) {
                int[] image = layer.getPixelArray(relative);
                pasteArea(array, rect, image, layerIntersectionRect);
                RasterOps.compositeLayer(rect, layer.getExtraData(), array);
            }

            return array;
        }
    }

    public static int[] cropInts(int[] pixelsData, Rect2 sourceRect, Rect2 cutRect) {
        return cropArray(int.class, pixelsData, sourceRect, cutRect);
    }

    public static byte[] cropBytes(byte[] pixelsData, Rect2 sourceRect, Rect2 cutRect) {
        return cropArray(byte.class, pixelsData, sourceRect, cutRect);
    }

    public static void blendPixels (int[] pixels, Rect2 destRect, int[] src, Rect2 srcRect, long colorLong, byte alpha ){

        // srcRect itself is taken as the area drawn, so it must lie inside destRect; otherwise an
        // index falls outside pixels.
        Rect2 intersection = srcRect;

        // colorLong selects the BlendMode from FunctionRegistry.
        BlendMode blendMode = FunctionRegistry.getMode(colorLong);

        int xLim = intersection.getRight();
        int yLim = intersection.getBottom();
        int yStart = intersection.getTop();
        int xLeft = destRect.getLeft();
        int xSource = srcRect.getLeft();
        int yLeft = destRect.getTop();
        int stride = destRect.getWidth();
        int strideSource = srcRect.getWidth();
        for (int x = xSource; x < xLim; x++) {
            for (int y = yStart; y < yLim; y++) {

                int dstIndex = (x - xLeft) + (y - yLeft) * stride;
                int srcIndex = (x - xSource) + (y - yStart) * strideSource;

                // A zero destination pixel takes the source colour with the combined alpha instead
                // of going through the blend mode; a combined alpha of zero writes zero.
                if (pixels[dstIndex]==0){
                    // The combined alpha is the given alpha times the source alpha over 255; for
                    // example 128 and 255 give 128.0 before MathUtils.toByte.
                    double v = ((alpha & 0xFF) * (src[srcIndex] >>> 24)) / 255.0;
                    byte alpha_ = Convert.toByte(v);
                    int cs_ = alpha_ & 0xFF;
                    if (cs_==0) {
                        pixels[dstIndex] = 0;
                    } else {
                        int r1 = (byte) (src[srcIndex] >> 16) & 0xFF;
                        int g1 = (byte) (src[srcIndex] >> 8) & 0xFF;
                        int b1 = (byte) (src[srcIndex]) &0xFF;
                        pixels[dstIndex] = ( (cs_ << 24)|(r1<<16)|(g1<<8)|(b1) );
                    }
                } else {
                    double v = ((alpha & 0xFF) * (src[srcIndex] >>> 24)) / 255.0;
                    byte alpha_ = Convert.toByte(v);
                    pixels[dstIndex] = blendMode.blendPixel(pixels[dstIndex], src[srcIndex], alpha_);
                }
            }
        }
    }

    /**
     * Keeps bits 16–23, 8–15 and 0–7 of the pixel as colour and replaces the alpha with the given
     * byte.
     */
    public static int withAlpha(int i, byte alpha) {
            return ColorSpaces.packArgb((byte) (i >> 16),
                    (byte) (i >> 8),
                    (byte) (i),
                    alpha);
    }

    /**
     * An operation that takes a pixel and a mask byte; blendMasked calls it once for each pixel it
     * covers.
     */
    abstract static class PixelOp extends KeyedItem {
        public abstract int apply(int pixel, byte alpha);
    }
}
