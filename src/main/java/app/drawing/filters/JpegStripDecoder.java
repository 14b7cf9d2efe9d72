/*
 * Decodes strip data by wrapping each strip's input in a ZlibInflater built with the strict flag
 * given at construction. loadStrip must run before decompress, because decompress uses the
 * inflater that loadStrip stores.
 */
package app.drawing.filters;

import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import app.geometry.SettingsState;
import app.codec.bitio.ZlibInflater;
import bitstream.decoder.TileStripReader;

public class JpegStripDecoder extends TiffStripReader {

  private final boolean strictMode;
  private ZlibInflater decoder;

  public JpegStripDecoder(final TiffDirectory ifd, int cfg, int m, ImageState decodingOptions, final boolean strictFlag) {
    super(ifd, cfg, m, decodingOptions);
    strictMode = strictFlag;
  }

  @Override
  protected final void loadStrip(TileStripReader input) {
    // Replaces any earlier inflater, so each strip starts with fresh inflater state.
    decoder = new ZlibInflater(input, strictMode);
  }

  @Override
  protected final SettingsState decompress(byte[] out, int count) {
    return decoder.inflate(out, 0, count);
  }
}
