/*
 * Maps MIME type strings to ImageCodec identifiers, filled by the constructor. Some keys hold
 * several comma-separated types as one string, and two keys share jbig2Id.
 */
package app.image.formats;

import app.array2.GuidFormatter;
import app.collections2.HashDictionary;

final class MimeTypeMap extends HashDictionary<String, GuidFormatter> {
    MimeTypeMap() {
        add("image/bmp, image/x-bmp, image/x-windows-bmp", ImageCodec.bmpId);
        add("image/png", ImageCodec.pngId);
        add("image/gif", ImageCodec.gifId);
        add("image/jpeg", ImageCodec.jpegId);
        add("image/tiff", ImageCodec.tiffId);
        add("image/x-emf", ImageCodec.rawId);
        add("windows/metafile", ImageCodec.jbig2Id);
        add("image/x-wmf", ImageCodec.jbig2Id);
        add("image/vnd.microsoft.icon, image/x-icon", ImageCodec.icoId);
    }
}
