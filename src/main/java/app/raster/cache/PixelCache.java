/*
 * Holds the pixels of an image of fixed width and height in one of three backings, tried in order:
 * an int buffer, a byte buffer with four bytes per pixel, or a seekable stream using the same
 * four-byte layout at byte offset pixelIndex*4. readRegion splits a request into horizontal tiles
 * small enough for one int buffer. readTile copies each tile out of the backing, optionally maps
 * each pixel, then hands the buffer's chunks to a callback. writeRegion makes the same backing
 * choice in reverse, packing a row-major int array into the cache. Stream access goes through a
 * staging byte buffer from the allocator, falling back to a heap array when that allocation throws
 * OutOfMemoryError, and failures come back as CacheError.
 */
package app.raster.cache;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import java.util.Iterator;
import app.collections2.ResizableList;
import app.lib.core.internal.failures.RecordFailure;
import app.array.ArrayAccessor;
import app.array.FlatArray;
import app.buffer.proxy.BufferChunk;
import app.buffer.proxy.BufferProxy;
import psd.error.NotImplementedException;
import app.geometry.ByteConverter;
import app.geometry.FontFactory;
import app.arrays.TypeUtil;
import app.cache.array.MemoryScope;
import app.arrays.Disposable;
import app.array2.MathOps;

/**
 * Caches the ARGB pixels of an image in an int buffer, a byte buffer or a seekable stream, and reads or writes
 * rectangular regions of them.
 * <p>
 * When no native buffer can be allocated for streaming, a heap array is used instead.
 */
public final class PixelCache
{
    /**
     * When available, this cache container holds the pixels as integers.
     */
    private final BufferProxy<Integer> intBuffer;
    /**
     * Pixel i of the image occupies bytes 4*i to 4*i+3 here; this buffer is consulted only when
     * intBuffer is null.
     */
    private final BufferProxy<Byte> byteBuffer;

    /**
     * Used only when both intBuffer and byteBuffer are null; every access seeks to an absolute
     * byte offset before reading or writing.
     */
    private final SubStream seekableStream;
    /** When set, a {@link CacheError} is raised as soon as it is created. */
    private final boolean strict;

    /**
     * Row stride of the cache in pixels: pixel (x, y) lives at index y*width+x in every backing.
     */
    private final int width;
    private final int height;

    /**
     * When non-null, each pixel read by readTile is replaced by the nearest colour of this palette
     * before reaching the callback; writes store pixels unmapped.
     */
    private final TextLayout2 textLayout;
    /**
     * Supplies the per-tile int buffer in readTile and the byte staging buffers for stream access.
     */
    private final MemoryScope allocator;

    /**
     * No check is made that a backing is present; the read and write paths pick the first non-null
     * of intBuffer and byteBuffer and otherwise use the stream. trackReferences becomes the strict
     * flag passed to every CacheError this cache creates.
     */
    public PixelCache(boolean trackReferences, int width, int height, BufferProxy<Byte> byteLayers,
                      BufferProxy<Integer> intLayers, SubStream stream, TextLayout2 textLayout,
                      MemoryScope allocator)
    {
        this.strict = trackReferences;
        this.height = height;
        this.width = width;
        this.byteBuffer = byteLayers;
        this.intBuffer = intLayers;
        this.seekableStream = stream;
        this.allocator = allocator;
        this.textLayout = textLayout;
    }

    /**
     * Provides a read-only view of this instance.
     */
    public final ImageRenderer asView() {
        // The view holds a reference to this cache and reads through readRegion, so it sees the
        // live contents rather than a snapshot.
        return new CacheView(this);
    }

    /**
     * Reads the pixels of a region and passes them to the callback.
     * <p>
     * A region too large for one int buffer is split into horizontal tiles. Returns the first error met, or null.
     */
    public final CacheError readRegion(Rect2 bounds, TextShaper callback)
    {
        // pixelCount is computed in int and goes negative when width*height overflows;
        // lengthInBytes is the same count times four in long, so either test catches a region
        // whose bytes exceed Integer.MAX_VALUE.
        int pixelCount = bounds.getWidth() * bounds.getHeight();
        long lengthInBytes = (long)bounds.getWidth() * bounds.getHeight() << 2;

        // Splitting starts from at most four tiles, and the first pass of the loop already doubles
        // this, so a split region is cut into at least eight tiles unless it has fewer rows.
        int tileCount = MathOps.minInt(4, bounds.getHeight());
        final int totalHeight = bounds.getHeight(), tileWidth = bounds.getWidth();
        final ResizableList<Rect2> tileList = new ResizableList<Rect2>();
        int tileHeight = totalHeight;

        /* Checking if this pixel cache can buffer all requested pixels to specified layer as native integers. */
        boolean mustSplit = false;
        // Worked example: a 40000 x 20000 region has 800000000 pixels and 3200000000 bytes, so the
        // loop runs once with tileCount min(8, 20000)=8 and tileHeight 2500, giving 400000000
        // bytes per tile, which fits. Regions that fit from the start skip the loop and are read
        // as one tile.
        while (pixelCount < 0 || lengthInBytes > Integer.MAX_VALUE) {
            /* Splitting the rectangle defining this region in order to reduce the size of buffer. */
            tileCount = MathOps.minInt((tileCount << 1), totalHeight);
            tileHeight = totalHeight / tileCount;
            pixelCount = tileWidth * tileHeight;
            lengthInBytes = (long)tileWidth * tileHeight << 2;
            mustSplit = true;
        }

        // Tiles are stacked top to bottom from bounds.getY(); integer division can leave rows
        // over, e.g. 20001 rows at 8 tiles of 2500 leaves one row, which gets its own final tile.
        if (mustSplit) {
            int i = 0;
            for (; i < tileCount; i++) {
                int y = bounds.getY() + i * tileHeight;
                tileList.append(new Rect2(bounds.getX(), y, tileWidth, tileHeight));
            }
            final int coveredHeight = tileHeight * tileCount;
            final int restHeight = totalHeight - coveredHeight;
            if (restHeight > 0) {
                int y = bounds.getY() + coveredHeight;
                tileList.append(new Rect2(bounds.getX(), y, tileWidth, restHeight));
            }
        } else tileList.append(bounds.copy());

        // Tiles are read in order and the loop stops at the first tile that returns an error, so
        // later tiles are never read or passed to the callback.
        final ResizableList.ListEnumerator<Rect2> cursor = tileList.getEnumerator();
        CacheError result = null;
        try {
            while (cursor.hasNext()) {
                result = readTile(cursor.next(), callback);
                if (result != null) break;
            }
        }
        catch (Throwable e) {
            // On an exception the cursor is released before rethrowing; the normal path disposes
            // it after the loop.
            if (cursor instanceof Disposable) cursor.dispose();
            throw e;
        }
        cursor.dispose();
        return result;
    }

    /**
     * Reads one tile whose byte size fits in an int: allocates an int buffer shaped like bounds,
     * fills it row-major from the backing, maps the pixels if a mapper is set, then passes every
     * chunk of the buffer to the callback. The callback runs only when loading produced no error,
     * and the buffer is disposed on every exit.
     */
    private CacheError readTile(Rect2 bounds, TextShaper callback)
    {
        bounds.getWidth();
        bounds.getHeight();
        final int x = bounds.getLeft();
        // width holds the right edge, not the tile width; it equals the tile width only in the
        // full-row branch where x is 0, and that branch uses it as the image row stride.
        final int width = bounds.getRight();
        final int y = bounds.getTop();
        bounds.getBottom();
        final int height = bounds.getHeight(), streamWidth = bounds.getWidth();

        final BufferProxy<Integer> proxy = allocator.createDefaultPolicyBuffer(int.class, bounds);
        int i, position;

        try {
            final ArrayAccessor<Integer> oldLayer = proxy.getBuffer();
            CacheError result = null;

            /* A tile spanning the full image width is one contiguous run of the cache. */
            if (x == 0 && width == this.width) {
                if (this.intBuffer != null) {
                    final BufferProxy<Integer> oldBuffer = this.intBuffer;
                    FontFactory.copyBuffer(oldBuffer, (y * width), oldLayer, 0, (height * width));
                }
                else if (this.byteBuffer != null) {
                    final BufferProxy<Byte> oldBuffer = this.byteBuffer;
                    final int count = height * width;
                    // Byte offset of the first pixel: for an image 100 wide and y 3 this is
                    // 300*4=1200.
                    i = 0; position = y * width << 2;
                    for (; i < count; i++) {
                        // read integer value of an ARGB pixel.
                        final int value = ByteConverter.readInt(oldBuffer, position);
                        oldLayer.setObject(i, value);
                        position += 4;
                    }
                }
                else {
                    // file stream
                    final int length = (height * width) << 2;
                    try {
                        final BufferProxy<Byte> bufferProxy = allocator
                                .createDefaultCountedBuffer(byte.class, length);
                        try {
                            final ArrayAccessor<Byte> grid = bufferProxy.getBuffer();
                            final CacheError[] errors = { null };
                            loadPartialRows(oldLayer, grid, length, y, width, errors);
                            result = errors[0];
                        }
                        finally { if (bufferProxy != null) bufferProxy.dispose(); }
                    }
                    catch (OutOfMemoryError err) {
                        /* The native buffer ran out of memory, so a heap array is used instead. */
                        final byte[] byteArray = new byte[length];
                        // errors starts from result, which is still null here, so only
                        // loadPartialRows can set it.
                        final CacheError[] errors = { result };
                        loadPartialRows(oldLayer, FlatArray.wrap(byteArray), length, y, width, errors);
                        result = errors[0];
                    }
                }
            }
            else {
                if (this.intBuffer != null) {
                    /* Copying the tile row by row from the cache. */
                    final BufferProxy<Integer> oldBuffer = this.intBuffer;
                    // position starts at the tile's top-left pixel index and advances one image
                    // row per tile row, while the destination advances by the tile width.
                    for (i = 0, position = (y * this.width + x); i < height;
                         i++, position += this.width)
                    {
                        FontFactory.copyBuffer(oldBuffer, position, oldLayer, i * streamWidth, streamWidth);
                    }
                }
                else if (this.byteBuffer != null) {
                    final BufferProxy<Byte> oldBuffer = this.byteBuffer;
                    int k = 0;
                    i = 0;
                    while (i < height)
                    {
                        // Example: image width 100, y 2, x 10 and row i 1 give ((3*100)+10)*4 =
                        // 1240 bytes.
                        position = ((y + i) * this.width + x) << 2;
                        int j = 0;
                        while (j < streamWidth)
                        {
                            // read integer value of an ARGB pixel.
                            final int value = ByteConverter.readInt(oldBuffer, position);
                            // k runs across all rows, so the tile is packed densely with stride
                            // streamWidth regardless of the image width.
                            oldLayer.setObject(k, value);
                            position += 4; k++; j++;
                        }
                        i++;
                    }
                }
                else {
                    // Here the staging buffer only needs to hold one tile row, since the tile's
                    // rows are not contiguous in the stream.
                    final int length = streamWidth << 2;
                    try {
                        final BufferProxy<Byte> bufferProxy = allocator
                                .createDefaultCountedBuffer(byte.class, length);
                        try {
                            final ArrayAccessor<Byte> grid = bufferProxy.getBuffer();
                            final CacheError[] errors = { null };
                            loadPartialTiles(oldLayer, grid, length, y, x, height, errors);
                            result = errors[0];
                        }
                        finally { if (bufferProxy != null) bufferProxy.dispose(); }
                    }
                    catch (OutOfMemoryError err) {
                        /* The native buffer ran out of memory, so a heap array is used instead. */
                        final byte[] byteArray = new byte[length];
                        final CacheError[] errors = { result };
                        loadPartialTiles(oldLayer, FlatArray.wrap(byteArray), length, y, x, height, errors);
                        result = errors[0];
                    }
                }
            }

            // Mapping and delivery are skipped when any error was recorded; the caller then gets
            // that error and the callback sees nothing from this tile.
            if (result == null) {
                final TextLayout2 mapper = this.textLayout;
                if (mapper != null) {
                    /* Converting every loaded pixel through the mapper. */
                                        final int count = oldLayer.length();
                    for (i = 0; i < count; i++) {
                        // Each pixel is replaced in place by the palette entry nearest to it.
                        oldLayer.setObject(i, mapper.getLineWidth(mapper.getBreak(oldLayer.getObject(i))));
                    }
                }
                // viewAll(true) is iterated chunk by chunk; each callback receives a copy of the
                // chunk region, its values, its size and its right-bottom corner as an IntPoint.
                final Iterator it = proxy.viewAll(true).iterator();
                try {
                    while (it.hasNext()) {
                        final BufferChunk chunk = (BufferChunk) it.next();
                        callback.shape(chunk.layout.copy(), chunk.asInts(), chunk.layout.getPosition(),
                                new Point2(chunk.layout.getRight(), chunk.layout.getBottom()));
                    }
                }
                finally {
                    // releasing the chunk cursor before returning the success code
                    if (TypeUtil.isInstance(it, Disposable.class)) ((Disposable) it).dispose();
                }
            }
            return result;
        }
        finally { proxy.dispose(); }    // releasing the grid proxy container
    }

    /**
     * Reads tileHeight rows of length bytes each, starting at column tileX, from the stream into
     * oldLayer, using grid as a staging buffer that may be smaller than a row. scale is the
     * running pixel index into oldLayer across all rows.
     */
    private void loadPartialTiles(ArrayAccessor<Integer> oldLayer, ArrayAccessor<Byte> grid, int length, int tileY,
                                  int tileX, int tileHeight, CacheError[] result) {
        // Rounds the staging length down to whole pixels, e.g. 10 bytes gives 8; a buffer under
        // four bytes gives 0 and stops with a severity-0 error.
        final int safeSize = (grid.length() / 4) << 2;
        if (safeSize == 0) {
            result[0] = new CacheError("The buffer allocated is too small to continue partial loading.", 0, strict);
            return;
        }

        int scale = 0;
        for (int i = 0; i < tileHeight; i++) {
            // The cast to long before multiplying keeps byte offsets beyond int range; the shift
            // binds after the addition, so this is ((tileY+i)*width + tileX)*4.
            long position = (long) (tileY + i) * this.width + tileX << 2;
            int totalLength = length, size = safeSize;
            // Example: a row of 1000 bytes with a 512-byte safeSize reads 512 then 488 bytes, each
            // after a fresh seek to the advanced position.
            while (totalLength > 0) {
                size = MathOps.minInt(totalLength, size);
                seekableStream.seek(position, 0);
                // A short read records a severity-1 error; with strict set, the CacheError
                // constructor throws instead and the exception ends the whole load.
                if (FontFactory.readBytes(seekableStream.getStream(), grid, 0, size) != size) {
                    result[0] = new CacheError("Cannot read the cached color data. Cannot continue execution.",
                            1, strict);
                    // only this row is abandoned; the next row is still read
                    break;
                }
                position += size;
                totalLength -= size;
                for (int j = 0; j < size; j += 4) {
                    final int value = ByteConverter.readInt(grid, j);
                    oldLayer.setObject((scale++), value);
                }
            }
        }
    }

    /**
     * Reads one contiguous run of length bytes starting at row tileY, for the full-width case
     * where tileWidth is the image width, turning each four bytes into a pixel at consecutive
     * indices of oldLayer. Unlike loadPartialTiles it returns at the first short read.
     */
    private void loadPartialRows(ArrayAccessor<Integer> oldLayer, ArrayAccessor<Byte> grid, int length, int tileY,
                                 int tileWidth, CacheError[] result) {
        final int safeSize = (grid.length() / 4) << 2;
        if (safeSize == 0) {
            result[0] = new CacheError("The buffer allocated is too small to continue partial loading.", 0, strict);
            return;
        }

        // Example: tileY 3 and width 100 start at byte 1200; the long cast keeps large offsets
        // from overflowing.
        long position = (long) tileY * tileWidth << 2;
        int i = 0, totalLength = length, size = safeSize;
        while (totalLength > 0) {
            // size only shrinks on the last piece, so every earlier piece reads exactly safeSize
            // bytes.
            size = MathOps.minInt(totalLength, size);
            seekableStream.seek(position, 0);
            if (FontFactory.readBytes(seekableStream.getStream(), grid, 0, size) != size) {
                result[0] = new CacheError("Cannot read the cached color data. Cannot continue execution.",
                        1, strict);
                return;
            }
            position += size;
            totalLength -= size;
            for (int j = 0; j < size; j += 4) {
                final int value = ByteConverter.readInt(grid, j);
                oldLayer.setObject((i++), value);
            }
        }
    }

    /**
     * Writes the pixels of a region, clipped to the image, into the cache.
     * <p>
     * Returns the error met while streaming, or null.
     */
    public final CacheError writeRegion(Rect2 bounds, int[] source)
    {
        // Obtaining a region of interest from specified rectangle.
        bounds = Image2.importPixelRectangle(bounds, source, this.width, this.height);

        // As in readTile, width is the right edge of the region, which matches this.width only for
        // a full-row region starting at column 0.
        final int x = bounds.getLeft();
        final int width = bounds.getRight();
        final int y = bounds.getTop();
        final int streamWidth = bounds.getWidth();
        final int height = bounds.getHeight();
        // source is read row-major with stride streamWidth, starting at index 0, in every branch
        // below.
        final FlatArray oldLayer = FlatArray.wrap(source);
        CacheError result = null;
        int position, i;

        /* A region spanning the full image width is one contiguous run of the cache. */
        if (x == 0 && width == this.width) {
            if (this.intBuffer != null) {
                final BufferProxy<Integer> oldBuffer = this.intBuffer;
                // A full-width region is one contiguous run: height*width ints written from cache
                // index y*width onward.
                FontFactory.copyBuffer(oldLayer, 0, oldBuffer, (y * width), (height * width));
            }
            else if (this.byteBuffer != null) {
                /* Writing each pixel as four bytes into the cache. */
                final BufferProxy<Byte> oldBuffer = this.byteBuffer;
                final int count = height * width;
                i = 0; position = y * width << 2;
                for (; i < count; i++) {
                    ByteConverter.writeIntToList(source[i], oldBuffer, position);
                    position += 4;
                }
            }
            else {
                // file stream
                final int length = (height * width) << 2;
                // On success the stream path returns from inside the try; only the heap fallback
                // falls through to the common return at the end.
                try {
                    final BufferProxy<Byte> bufferProxy = allocator
                            .createDefaultCountedBuffer(byte.class, length);
                    try {
                        final ArrayAccessor<Byte> grid = bufferProxy.getBuffer();
                        final CacheError[] errors = { null };
                        savePartialRows(source, grid, length, y, width, errors);
                        result = errors[0];
                    }
                    finally { if (bufferProxy != null) bufferProxy.dispose(); }
                    return result;
                }
                catch (OutOfMemoryError err) {
                    /* The native buffer ran out of memory, so a heap array is used instead. */
                    final byte[] byteArray = new byte[length];
                    final CacheError[] errors = { result };
                    savePartialRows(source, FlatArray.wrap(byteArray), length, y, width, errors);
                    result = errors[0];
                }
            }
        }
        else {
            if (this.intBuffer != null) {
                /* Copying the region row by row into the cache. */
                final BufferProxy<Integer> oldBuffer = this.intBuffer;
                // Mirror of readTile: the cache position advances by the image width per row, the
                // source index by streamWidth.
                for (i = 0, position = (y * this.width + x); i < height;
                         i++, position += this.width)
                {
                    FontFactory.copyBuffer(oldLayer, (i * streamWidth), oldBuffer, position, streamWidth);
                }
            }
            else if (this.byteBuffer != null) {
                /* Writing each pixel as four bytes into the cache, row by row. */
                final BufferProxy<Byte> oldBuffer = this.byteBuffer;
                int k = 0;
                i = 0;
                while (i < height)
                {
                    // Example: image width 100, region at x 10 and row y+i of 3 start at byte
                    // (300+10)*4 = 1240.
                    position = ((y + i) * this.width + x) << 2;
                    int j = 0;
                    while (j < streamWidth)
                    {
                        // write integer value of an ARGB pixel.
                        ByteConverter.writeIntToList(source[k], oldBuffer, position);
                        position += 4; k++; j++;
                    }
                    i++;
                }
            }
            else {
                // One staging buffer holds a single region row, as in readTile.
                final int length = streamWidth << 2;
                try {
                    final BufferProxy<Byte> bufferProxy = allocator
                            .createDefaultCountedBuffer(byte.class, length);
                    try {
                        final ArrayAccessor<Byte> grid = bufferProxy.getBuffer();
                        final CacheError[] errors = { null };
                        savePartialTiles(source, grid, length, y, x, height, errors);
                        result = errors[0];
                    }
                    finally { if (bufferProxy != null) bufferProxy.dispose(); }
                    return result;
                }
                catch (OutOfMemoryError err) {
                    /* The native buffer ran out of memory, so a heap array is used instead. */
                    final byte[] byteArray = new byte[length];
                    final CacheError[] errors = { result };
                    savePartialTiles(source, FlatArray.wrap(byteArray), length, y, x, height, errors);
                    result = errors[0];
                }
            }
        }

        return result;
    }

    /**
     * Writes tileHeight rows from source into the stream, each row starting at column tileX: bytes
     * are packed into grid up to safeSize at a time, then written at the seeked offset. scale is
     * the running index into source across rows, and only an undersized staging buffer leads to an
     * error here.
     */
    private void savePartialTiles(int[] source, ArrayAccessor<Byte> grid, int length, int tileY, int tileX,
                                  int tileHeight, CacheError[] result) {
        final int safeSize = (grid.length() / 4) << 2;
        if (safeSize == 0) {
            result[0] = new CacheError("The buffer allocated is too small to continue partial saving.", 0, strict);
            return;
        }

        int scale = 0;
        for (int i = 0; i < tileHeight; i++) {
            long position = (long) (tileY + i) * this.width + tileX << 2;
            int totalLength = length, size;
            while (totalLength > 0) {
                // Unlike loading, size is recomputed from safeSize on every piece, e.g. a
                // 1000-byte row at safeSize 512 writes 512 then 488 bytes.
                size = MathOps.minInt(totalLength, safeSize);
                for (int j = 0; j < size; j += 4) {
                    ByteConverter.writeIntToList(source[(scale++)], grid, j);
                }
                seekableStream.seek(position, 0);
                FontFactory.writeBytes(seekableStream.getStream(), grid, 0, size);
                position += size;
                totalLength -= size;
            }
        }
    }

    /**
     * Full-width counterpart of savePartialTiles: one contiguous run of length bytes from row
     * tileY, filled from consecutive source pixels starting at index 0.
     */
    private void savePartialRows(int[] source, ArrayAccessor<Byte> grid, int length, int tileY, int tileWidth, CacheError[] result) {
        final int safeSize = (grid.length() / 4) << 2;
        if (safeSize == 0) {
            result[0] = new CacheError("The buffer allocated is too small to continue partial saving.", 0, strict);
            return;
        }

        // Example: tileY 3 and width 100 start at byte 1200.
        long position = (long) tileY * tileWidth << 2;
        int i = 0, totalLength = length, size;
        while (totalLength > 0) {
            size = MathOps.minInt(safeSize, totalLength);
            for (int j = 0; j < size; j += 4) {
                ByteConverter.writeIntToList(source[(i++)], grid, j);
            }
            seekableStream.seek(position, 0);
            FontFactory.writeBytes(seekableStream.getStream(), grid, 0, size);
            position += size;
            totalLength -= size;
        }
    }

    /**
     * Adapts the cache to ImageRenderer for reading: renderTo forwards to readRegion and turns a
     * returned error into an exception via raise.
     */
    static final class CacheView implements ImageRenderer
    {
        private final PixelCache owner;

        public CacheView(PixelCache owner) {
            this.owner = owner;
        }

        @Override
        public final void renderTo(Rect2 bounds, TextShaper callback) {
            final CacheError result = owner.readRegion(bounds, callback);
            if (result != null) {
                // Only reached when the cache is not strict, since a strict cache throws as soon
                // as the error is created.
                result.raise();
            }
        }

        @Override
        public final boolean isDone() {
            throw new NotImplementedException();
        }

        @Override
        public final ImageMetadata createSettings() {
            throw new NotImplementedException();
        }

        @Override
        public final void processRectangle(Rect2 rect, ImageMetadata metaBlock, PixelConverter units) {
            throw new NotImplementedException();
        }
    }

    /**
     * Carries a message and severity for a failed read or write; it is returned to callers or,
     * when created with throwable true, raised at once.
     */
    public static class CacheError
    {
        private final String message;
        /** 1 raises a {@link RecordFailure}, anything else an {@link OutOfMemoryError}. */
        private final int severity;

        /**
         * When throwable is true the constructor throws, so no CacheError object reaches the
         * caller in that case.
         */
        public CacheError(String msg, int severity, boolean throwable) {
            this.message = msg;
            this.severity = severity;
            if (throwable) raise();
        }

        /**
         * Always throws and never returns; the cache uses severity 1 for a short stream read and 0
         * for a staging buffer under four bytes.
         */
        public void raise() {
            if (this.severity == 1) throw new RecordFailure(message);
            throw new OutOfMemoryError(message);
        }
    }
}
