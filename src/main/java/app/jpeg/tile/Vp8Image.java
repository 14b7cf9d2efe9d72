/*
 * Wraps a decoded image as a renderer: the constructor runs Vp8Decoder at once and keeps the first
 * frame's pixels, the frame list and the header, and renderTo draws those pixels into the
 * requested rectangle.
 */
package app.jpeg.tile;

import app.file.ByteStream;
import gif.encode.filter.Effect;
import image.frame.AnimatedImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.jpeg.tile.FrameBuffer;
import psd.error.SystemException;

public class Vp8Image implements ImageRenderer, Effect {
        private final int[] pixels;
        private int tileSize;
        private FrameBuffer[] macroblocks ;
        private int width;
        private int height;
        private AnimatedImage callback;
        private Vp8FrameHeader header;
        private boolean dirty;

        @Override
        public void processRectangle(Rect2 bounds, ImageMetadata alpha, PixelConverter pixels) {
            // Only clears the dirty flag; none of the arguments are read.
            dirty = false;
        }

        @Override
        public void renderTo(Rect2 bounds2, TextShaper graphics2) {
            // The corners go along with the rectangle; nothing is drawn when pixels is null.
            Point2 p1 = new Point2(bounds2.getLeft(), bounds2.getTop());
            Point2 p2 = new Point2(bounds2.getRight(), bounds2.getBottom());
            if(pixels != null){
                graphics2.shape(bounds2, pixels, p1, p2);
            }
        }

        @Override
        public ImageMetadata createSettings() {
            return null;
        }

    @Override
    public boolean isDone() {
        return false;
    }

    /**
     * Construction decodes the whole stream and fails with IoFailure on bad headers or
     * SystemException when no pixels come back; the callback reaches the decoder before decode
     * because it decides whether the first frame is rendered there.
     */
    public Vp8Image(ByteStream userStream, AnimatedImage source) {
        Vp8Decoder decoder = new Vp8Decoder(userStream);
        decoder.setCallback(source);
        pixels = decoder.decode();
        if (pixels == null)  {
            throw new SystemException("stream read error");
        }
        header = decoder.getHeader();
        macroblocks = decoder.getMacroblocks();
        width = decoder.getHeader().getWidth();
        height = decoder.getHeader().getFrameHeight();
        tileSize = 32;
    }

    public FrameBuffer[] getMacroblocks() {
        return macroblocks;
    }

    /**
     * Sets only this object's field; the decoder keeps the callback given to the constructor.
     */
    public void setCallback(AnimatedImage callback) {
        this.callback = callback;
    }

    public Vp8FrameHeader getHeader() {
        return header;
    }
}
