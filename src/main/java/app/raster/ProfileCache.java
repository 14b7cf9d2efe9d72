/*
 * Resolves a MeasuredFont to a Font2 held in a FontFileCache, adding the font's data to that cache
 * the first time it is met. A hex key is derived from the font's table source: a name entry is
 * encoded as Unicode text, a byte-array source is used as is, and either is hashed with MD5 before
 * hexing. The cache is then searched by family name. dispose releases the
 * cache once and may be called repeatedly.
 */
package app.raster;

import app.crypto.digest.HashAlgorithm;
import app.lib.core.system.internal.impl.text.FontFileCache;
import app.array2.Disposable;
import app.array2.ObjectSink;
import app.array2.TimeSpan;
import app.array2.UnsignedBytes;
import app.codec.stream.ByteArraySource;
import app.codec.stream.FontNameEntry;
import app.codec.stream.TableSource;
import app.canvas.Font2;
import drawing.paint.MeasuredFont;
import app.encoding.TextBuilder;
import app.encoding.TextCodec;
import canvas.model.ByteUtils;
import app.collections2.ResizableList;
import buffer.view.BufferSlice;
import app.arrays.TypeUtil;

public class ProfileCache implements Disposable {
    private boolean disposed = false;
    /**
     * Font cache that the profiles are loaded into.
     */
    private FontFileCache decoder = new FontFileCache();
    /**
     * Hex keys of the font data already looked up.
     */
    private final ResizableList<String> loadedKeys = new ResizableList<>();

    private static String toHexString(byte[] blob) {
        // Capacity is twice the byte count since each byte gives two hex characters, so a
        // three-byte blob yields a six-character key.
        TextBuilder hex = new TextBuilder(blob.length << 1);
        for (byte b : blob) hex.append(UnsignedBytes.format(b, "x2"));
        return hex.toString();
    }

    private static byte[] decompress(byte[] blob) {
        return HashAlgorithm.createFromName("MD5").computeHash(blob);
    }

    /**
     * Adds font data held in a byte array to the cache.
     *
     * @param profile the font data
     */
    private void loadProfile(byte[] profile) {
        // The buffer is released in the finally block even when addFontData throws.
        BufferSlice buffer = BufferSlice.wrap(profile);
        try {
            decoder.addFontData(new TimeSpan(buffer), profile.length);
        } finally {
            buffer.release();
        }
    }

    public Font2 findProfile(MeasuredFont font) {
        TableSource data = font.getFont().getSource();
        FontNameEntry nameEntry = TypeUtil.cast(data, FontNameEntry.class);
        // Stays null when the table source is neither a name entry nor a byte-array source.
        String key = null;
        if (nameEntry != null) {
            key = toHexString(decompress(TextCodec.unicode().encode(nameEntry.getName())));
        } else {
            ByteArraySource arrayEntry = TypeUtil.cast(data, ByteArraySource.class);
            if (arrayEntry != null) {
                key = toHexString(decompress(arrayEntry.getBytes()));
            }
        }

        // Data is loaded only when the key has not been recorded yet.
        if (loadedKeys.lastIndexOf(key) < 0) {
            FontNameEntry nameEntry2 = TypeUtil.cast(data, FontNameEntry.class);
            if (nameEntry2 != null) {
                decoder.addFontFile(nameEntry2.getName());
                loadedKeys.add5(key);
            } else {
                ByteArraySource arrayEntry = TypeUtil.cast(data, ByteArraySource.class);
                if (arrayEntry != null) {
                    loadProfile(arrayEntry.getBytes());
                }
                // Recording the key after a byte-array load stops the same bytes being added again
                // on later calls.
                loadedKeys.add5(key);
            }
        }

        String family = font.getFontName();
        // Searches every cached font, not just the one just added; the first family match wins and
        // null is returned if none matches.
        for (Font2 profile : decoder.getFontFamilies()) {
            if (ByteUtils.sameString(profile.getFamily2(), family)) {
                return profile;
            }
        }

        return null;
    }

    @Override
    public void dispose() {
        // The flag makes repeat calls skip disposing the cache, while ObjectSink.discard runs on
        // every call.
        if (!disposed) {
            if (decoder != null) {
                decoder.dispose();
                decoder = null;
            }
            disposed = true;
        }
        ObjectSink.discard(this);
    }
}
