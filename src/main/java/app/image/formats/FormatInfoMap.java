/*
 * Maps the four format names Bmp, Jpeg, Png and Tiff to fixed ResolutionInfo values, so every new
 * instance holds the same four entries.
 */
package app.image.formats;

import app.collections2.HashDictionary;

final class FormatInfoMap extends HashDictionary<String, ImageCodec.ResolutionInfo> {
    FormatInfoMap() {
        add("Bmp", new ImageCodec.ResolutionInfo(96, 96, 0.254f, (byte) 0));
        add("Jpeg", new ImageCodec.ResolutionInfo(72, 72, 1f, (byte) 0));
        add("Png", new ImageCodec.ResolutionInfo(96, 96, 1f, (byte) 0));
        add("Tiff", new ImageCodec.ResolutionInfo(96, 96, 1f, (byte) 0));
    }
}
