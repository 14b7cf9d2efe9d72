/*
 * Reads, writes and applies a clip region made of rectangles grouped into horizontal scans. read
 * parses the header and then the scan list in two passes: the first checks every scan and counts
 * rectangles, and the second fills a RectRegion. getDataSize and write regroup the stored
 * rectangles by equal y to rebuild the same scan layout. draw clips the renderer to the region
 * before the base class draws. getDataSize and write only produce output once regionData.self is
 * set, which read does at its end.
 */
package app.drawing.shapes;

import app.colormap.ByteCodec;
import app.errors2.StorageException;
import java.awt.Rectangle;

final class RegionRecord extends EmfPlusRecord
{
    RectRegion regionData;

    @Override
    public final void read(byte [] data, int ptr, int plusRecSize) throws
        StorageException
    {
        regionData = new RectRegion();
        // These header offsets match the ones write fills in: total size at +8, scan count at +10,
        // bounds at +14, and scans starting at +22.
        int regionSize = RecordIO.readUnsignedShort(data, ptr + 8);
        int numberScans = RecordIO.readUnsignedShort(data, ptr + 10);
        regionData.bounds = ByteCodec.readShortRect(data, ptr + 14);

        // Scans this way to find the number of rectangles.
        int ptr2 = ptr + 22;
        int rects = 0;

        for (int i = 0; i < numberScans; ++i)
        {
            int numberRects = RecordIO.readUnsignedShort(data, ptr2);
            ptr2 += 2;
            // Each scan holds numberRects coordinates, two per rectangle, so an odd count cannot
            // pair up and is rejected.
            if ((numberRects & 1) == 1)
            {
                throw new StorageException("Error reading WMF region");
            }
            // For example, a scan of 4 coordinates is 2 rectangles and takes 2 + 4 + 8 + 2 = 16
            // bytes, counting both copies of the count; the trailing copy must equal the leading
            // one or the layout is off.
            rects += numberRects / 2;
            ptr2 += 4 + 2 * numberRects; // top and bottom, then the left and right values

            // check end.
            if (numberRects != RecordIO.readUnsignedShort(data, ptr2))
            {
                throw new StorageException("Error reading WMF region");
            }
            ptr2 += 2;
        }

        // Rejects the record if the scans run past the declared region size, before any array is
        // sized from them.
        if (ptr2 - ptr > regionSize)
        {
            throw new StorageException("Error reading WMF region");
        }

        // The first pass counted exactly the rectangles the second pass stores, so this array fits
        // them exactly.
        regionData.rects = new Rectangle[rects];

        // Reads in so that the line segments from a scanline are sequential
        ptr2 = ptr + 22;
        int right;
        int rectsRead = 0;

        for (int i = 0; i < numberScans; ++i)
        {
            int numberRects = RecordIO.readUnsignedShort(data, ptr2);
            ptr2 += 2;
            int numberRectScans = numberRects / 2;
            int top = RecordIO.readShort(data, ptr2);
            ptr2 += 2;
            int bottom = RecordIO.readShort(data, ptr2);
            ptr2 += 2;

            for (int j = 0; j < numberRectScans; ++j)
            {
                int left = RecordIO.readShort(data, ptr2);
                ptr2 += 2;
                right = RecordIO.readShort(data, ptr2);
                ptr2 += 2;
                // Width and height are right - left and bottom - top, so a left of 10 and a right
                // of 30 give a width of 20.
                regionData.rects[rectsRead++] = new Rectangle(left, top,
                        right - left, bottom - top);
            }

            ptr2 += 2; // trailing copy of numberRects
        }

        regionData.self = regionData;
        ptr2 = Math.max(ptr2 - ptr, regionSize);
    }

    @Override
    public final void draw(Renderer renderer, DrawOptions flags, int count)
        throws StorageException
    {
        renderer.createObject(regionData);
        super.draw(renderer, flags, count);
    }

    @Override
    protected final int getDataSize()
    {
        // Until read has set self, the record reports zero size and write returns ptr unchanged.
        if (regionData.self == null)
        {
            return 0;
        }

        int height = 0;
        int i = 0;

        // A scan is a run of adjacent rectangles sharing y, so rectangles of the same row must
        // stay together, as read stores them.
        while (i < regionData.rects.length)
        {
            int j = i + 1;
            Rectangle r = regionData.rects[i];

            while (j < regionData.rects.length && r.y == regionData.rects[j].y)
            {
                ++j;
            }

            ++height;
            i = j;
        }

        // The header is 22 bytes, plus 4 per rectangle for left and right and 8 per scan for two
        // counts, top and bottom; three rectangles in two scans give 22 + 12 + 16 = 50.
        return 22 + (regionData.rects.length << 2) + (height << 3);
    }

    @Override
    protected final Object clone()
    {
        RegionRecord pr = new RegionRecord();
        // The clone shares the same RectRegion object, so a change to it shows in both records.
        pr.regionData = regionData;
        return pr;
    }

    @Override
    public final int write(byte [] data, int ptr)
    {
        RectRegion ir = regionData.self;

        if (ir == null)
        {
            return ptr;
        }

        int startPtr = ptr;
        RecordIO.writeShort(data, ptr, (short) 0);
        ptr += 2;
        RecordIO.writeShort(data, ptr, (short) 6);
        ptr += 2;
        RecordIO.writeInt(data, ptr, ir.rects.length); // number of rectangles
        ptr += 4;
        // region size, scan count and largest scan are filled in after the scans
        int scanSizePtr = ptr;
        ptr += 6;
        ByteCodec.writeShortRect(data, ptr, ir.bounds);
        ptr += 8;

        int numberScans = 0;
        int maxRects = 0;

        for (int i = 0; i < regionData.rects.length;)
        {
            ++numberScans;
            int j = i + 1;
            Rectangle r = regionData.rects[i];

            while (j < regionData.rects.length && r.y == regionData.rects[j].y)
            {
                ++j;
            }

            int numberRects = j - i;

            if (maxRects < numberRects)
            {
                maxRects = numberRects;
            }

            // The count is stored as coordinates, twice the rectangle count, which read divides by
            // two.
            short numberRectCoor = (short) (numberRects << 1);
            RecordIO.writeShort(data, ptr, numberRectCoor);
            ptr += 2;
            RecordIO.writeShort(data, ptr, (short) r.y);
            ptr += 2;
            RecordIO.writeShort(data, ptr, (short) (r.y + r.height));
            ptr += 2;

            for (; i < j; ++i)
            {
                RecordIO.writeShort(data, ptr, (short) regionData.rects[i].x);
                ptr += 2;
                RecordIO.writeShort(data, ptr, (short) (regionData.rects[i].x + regionData.rects[i].width));
                ptr += 2;
            }

            RecordIO.writeShort(data, ptr, numberRectCoor);
            ptr += 2;
        }

        // The size counts everything from startPtr, header included, and the largest scan is also
        // stored as coordinates.
        RecordIO.writeShort(data, scanSizePtr, (short) (ptr - startPtr));
        RecordIO.writeShort(data, scanSizePtr + 2, (short) numberScans);
        scanSizePtr += 4;
        RecordIO.writeShort(data, scanSizePtr, (short) (maxRects << 1));
        return ptr;
    }

    @Override
    public final short getTypeCode()
    {
        return 1791;
    }
}
