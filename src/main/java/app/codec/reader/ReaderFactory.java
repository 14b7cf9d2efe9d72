/*
 * Single-method contract that turns a raw byte array into an ImageResource.
 */
package app.codec.reader;

import app.palette.registry.ImageResource;

public interface ReaderFactory {
    ImageResource open(byte[] data);
}
