/*
 * The renderer side of a raw image: the decoder tells it when processing of decoded data begins,
 * before the colour and interpolation steps run.
 */
package app.tile.decode;

public interface RawCallback {

    void beginProcessing();
}
