/*
 * Holds a raster image to render together with an optional progress listener. The image is fixed
 * at construction, while the listener can be set or replaced later.
 */
package app.geometry;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;

/**
 * This class represents a data model object for Resamplers
 */
public class ResamplerHolder {

    /**
     * Listener for packer progress
     */
    private XmlNodes listener;

    /**
     * Rendering source
     */
    private AbstractRasterImage resampler;

    /**
     * Creates new instance of this class
     *
     * @param image Image to render
     */
    public ResamplerHolder(AbstractRasterImage image) {
        // The listener stays null until setListener is called.
        this.resampler = image;
    }

    /**
     * Gets listener for packer progress
     *
     * @return Listener for packer progress
     */
    public XmlNodes getListener() {
        return listener;
    }

    /**
     * Gets rendering source
     *
     * @return Rendering source
     */
    public AbstractRasterImage getResampler() {
        return resampler;
    }

    /**
     * Sets listener for packer progress
     *
     * @param value Listener for packer progress
     */
    public void setListener(XmlNodes value) {
        this.listener = value;
    }
}
