/*
 * Holds state shared by coders: image metadata, a decode context and a depth value, each a plain
 * field with a getter and setter. model is protected so subclasses can read it directly.
 */
package jpeg.progressive;

import app.jpeg.segment.DecodeContext;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;

public abstract class BaseCoder {

    private ImageMetadata stream;
    protected DecodeContext model;
    private int depth;

    public DecodeContext getModel() {
        return this.model;
    }

    public void setStream(ImageMetadata value) {
        this.stream = value;
    }

    public void setModel(DecodeContext value) {
        this.model = value;
    }

    /**
     * The decode context, as getModel gives it.
     */
    public DecodeContext getContext() {
        return this.model;
    }

    public void setContext(DecodeContext value) {
        this.model = value;
    }

    /**
     * Takes the decode context, as setModel does, under the name the progressive decoder gives it.
     */
    public void addListenerInternal(DecodeContext value) {
        this.model = value;
    }

    /**
     * The image metadata, as getStream gives it.
     */
    public ImageMetadata getImageMetadata() {
        return this.stream;
    }

    /**
     * The image metadata, as getStream gives it, under the name the tile decoders read it by.
     */
    public ImageMetadata getMetadata() {
        return this.stream;
    }

    /**
     * The decode context, as getModel gives it, under the name the tile decoders read it by.
     */
    public DecodeContext getFrame() {
        return this.model;
    }

    public int getDepth() {
        return this.depth;
    }

    public ImageMetadata getStream() {
        return this.stream;
    }

    public void setDepth(int value) {
        this.depth = value;
    }
}
