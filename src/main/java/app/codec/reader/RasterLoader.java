package app.codec.reader;

import app.geometry.PixelConsumer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;

/**
 * The basic interface to declare loader which loads pixel data from stream.
 * */
public interface RasterLoader extends PixelConsumer, ImageRenderer {
    /**
    * Allocate the buffer for storing raw pixel data.
    * */
    void allocateBuffer();
}
