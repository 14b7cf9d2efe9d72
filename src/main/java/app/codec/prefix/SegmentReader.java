/*
 * Reads every segment in the stream as soon as it is constructed, then serves as shared state for
 * the decoders that need it. readSegments calls readNode repeatedly; readNode dispatches on a
 * segment-type value to build a CodeNode subclass and skips any bytes that subclass left unread.
 * The reader remembers the latest CodePageEncoding and hands it to nodes that set their option
 * bit. Afterwards decoders use its byte, big-endian, bit and MMR readers on the same stream, share
 * one sticky end-of-data flag, reuse its context tables, and look up earlier segments through
 * findSegment.
 */
package app.codec.prefix;

import app.arrays.SystemException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.IIndexedList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.collect.Types;

import java.util.Arrays;
import java.util.Iterator;

final class SegmentReader
{
    public SegmentReader(AsyncStream stream,SegmentReader parent)
    {
        this(stream,parent,(byte) 0);
    }

    /**
     * readSegments runs last so that the tree, every context table and both bit-level readers
     * already exist when the header and node constructors, which receive this reader, call back
     * into it.
     */
    private SegmentReader(AsyncStream stream, SegmentReader parent,byte flags)
    {
        this.stream = stream;
        this.parent = parent;

        charTree = new CharStringTree();
        charTree.init(stream);

        IADH = new CharStringTree.RangeIterator(512);
        IADW = new CharStringTree.RangeIterator(512);
        IAEX = new CharStringTree.RangeIterator(512);
        IAAI = new CharStringTree.RangeIterator(512);
        IADT = new CharStringTree.RangeIterator(512);
        IAFS = new CharStringTree.RangeIterator(512);
        IAID = new CharStringTree.RangeIterator(2);
        IADS = new CharStringTree.RangeIterator(512);
        IAIT = new CharStringTree.RangeIterator(512);
        IARI = new CharStringTree.RangeIterator(512);
        IARDW = new CharStringTree.RangeIterator(512);
        IARDH = new CharStringTree.RangeIterator(512);
        IARDX = new CharStringTree.RangeIterator(512);
        IARDY = new CharStringTree.RangeIterator(512);
        tableA = new CharStringTree.RangeIterator(2);
        tableB = new CharStringTree.RangeIterator(2);

        bits = new BitReader(stream);
        mmr = new MmrDecoder(stream);

        readSegments();
    }

    /**
     * Returns null once data has ended or the stream runs out partway through a segment, and
     * readSegments stops at that null.
     */
    private CodeNode readNode()
    {
        if (endOfData)
        {
            return null;
        }

        CodeNode sd = null;
        try
        {
           CodeNode.TableHeader th = new CodeNode.TableHeader(this);
           // The read position after the header is where the segment's data starts.
           long startPos = stream.getPosition();

           switch (th.readSegmentType())
           {
                case 0:
                       sd = new MapEntry(th);
                       break;
                case 7:
                case 6:
                case 4:
                       sd = new CharUtils(th);
                       break;
                case 23:
                case 22:
                case 20:
                       sd = new HalftoneRegionSegment(th);
                       break;
                case 39:
                case 38:
                case 36:
                      sd = new alphaPresent(th);
                      break;
                case 43:
                case 42:
                case 40:
                      sd = new AbstractValue(th);
                      break;
                case 48:
                      sd = new CodePageEncoding(th);
                      break;
                case 16:
                      sd = new PatternNode(th);
                      break;
                case 53:
                      sd = new ValueNode(th);
                      break;
                default:
                      sd = new CodeNode(th);
                      // Unrecognised types get a plain CodeNode, and their data is read and thrown
                      // away so the next header is read from the right place.
                      readBytes(th.getDataLength());
           }

           // skip whatever part of the segment data was not consumed
           if(stream.getPosition() < startPos + th.getDataLength())
           {
               // Example: data starting at 100 with trailer 40, and the node stopping at 130,
               // gives nPos 140 and a forward seek of 10, relative to the current position (origin
               // argument 1).
               long nPos = startPos + th.getDataLength();
               if (stream.getPosition() > nPos)
                   throw new SystemException("Invalid stream postion");

               long dist = nPos - stream.getPosition();

               stream.seek(dist,1);
           }
        }
        catch (EndOfStreamException e)
        {
            sd = null;
        }
        return sd;
    }

    private void readSegments()
    {
        endOfData = false;
        for(;;)
        {
            CodeNode segment = readNode();
            if (segment==null)
                break;

            // pageInfo is set before the isImmediate check, so a page segment that is itself
            // immediate is passed to itself.
            if (segment instanceof CodePageEncoding)
                pageInfo = Types.cast(segment, CodePageEncoding.class);

            if(segment.isImmediate())
            {
                // Immediate segments must come after a page segment, or reading stops with an
                // exception.
                if (pageInfo==null)
                    throw new SystemException("Page information was not found");

                pageInfo.drawRegion(segment);

            }
            segments.add(segment);
        }
    }

    final boolean hasEnded()
    {
        return endOfData;
    }

    final byte[] getPageData()
    {
        return pageInfo != null ? pageInfo.getBitmap().getData() : null;
    }

    /** The read position in the stream. */
    final long getPosition()
    {
        return stream.getPosition();
    }

    final long getStreamLength()
    {
        return stream.getLength();
    }

    final CharStringTree getCharTree()
    {
        return charTree;
    }

    /**
     * Returns null instead of throwing when data has already ended, there is no stream, or a read
     * comes up short, and in the last case it also sets the end-of-data flag.
     */
    final  byte[] readBytes(int count)
    {
        if (endOfData)
            return null;
        if (stream == null)
            return null;
        if (count < 0)
            throw new SystemException("Invalid segment data length");

        if (count <= READ_CHUNK_SIZE)
        {
            byte[] dst = new byte[count];
            readInto(dst,count);
            if (endOfData)
            {
                return null;
            }

            return dst;
        }

        // grow the buffer as data actually arrives instead of trusting the declared length
        byte[] dst = new byte[READ_CHUNK_SIZE];
        int total = 0;
        while (total < count)
        {
            int n = Math.min(READ_CHUNK_SIZE, count - total);
            if (total + n > dst.length)
            {
                long grown = Math.max((long) total + n, (long) dst.length * 2);
                dst = Arrays.copyOf(dst, (int) Math.min((long) count, grown));
            }
            if (stream.read(dst, total, n) < n)
            {
                endOfData = true;
                return null;
            }
            total += n;
        }

        return dst;
    }

    private static final int READ_CHUNK_SIZE = 65536;

    final void setTableA(int index,CharStringTree.RangeIterator t)
    {
      // Index 0 gives 65536 entries, 1 gives 8192, and 2 or 3 give 1024. An index outside 0 to 3
      // throws an array index exception.
      int size = 1 << TABLE_SIZE_BITS_A[index];
      // A table of the right size is copied in, reusing the current array when its size already
      // matches. Otherwise the table is cleared or replaced with an empty one of that size.
      if(t!=null && t.data.length == size)
      {

        if (tableA.data.length == size)
        {
            tableA.copyFrom(t);
        }
        else
        {
            tableA = null;
            tableA = t.copy();
        }
      }
      else
      {
      if (tableA.data.length == size)
      {
          tableA.clear();
      }
      else
      {
          tableA = null;
          tableA = new CharStringTree.RangeIterator(size);
      }
      }
    }

    final void setTableB(int index,CharStringTree.RangeIterator t)
    {
        // Index 0 gives 8192 entries and 1 gives 1024, and the same copy, clear or reallocate rule
        // applies as in setTableA.
        int size = 1 << TABLE_SIZE_BITS_B[index];
        if(t != null && t.data.length == size)
        {
            if (tableB.data.length == size)
            {
                tableB.copyFrom(t);
            }
            else
            {
                tableB = null;
                tableB = t.copy();
            }
        }
        else
        {
            if (tableB.data.length == size)
            {
                tableB.clear();
            }
            else
            {
                tableB = null;
                tableB = new CharStringTree.RangeIterator(size);
            }
        }

    }

    final MmrDecoder getMmr()
    {
        return mmr;
    }

    /**
     * Assumes a CodePageEncoding segment has already been read.
     */
    final Bitmap2 getPageBitmap()
    {
        return pageInfo.getBitmap();
    }

    /**
     * Lets callers stop with a CodeTableException once any read has hit the end of data.
     */
    final void ensureData()
    {
        if (endOfData)
            throw new CodeTableException("No more data");
    }

    /**
     * Always fills from offset 0. A short read is reported only through the end-of-data flag, and
     * the bytes after it stay as they were.
     */
    final void readInto(byte[] dst,int count)
    {
        if (stream.read(dst, 0, count) < count)
        {
            endOfData = true;
        }

        return;
    }

    /**
     * The parent chain is searched first, so a parent segment with the same getNumber wins over
     * one of this reader's own segments. Returns null if nothing matches.
     */
    final CodeNode findSegment(int cindex)
    {
        CodeNode sd = null;
        if (parent != null)
        {
            sd = parent.findSegment(cindex);
        }
        if (sd == null)
        {
            for (Iterator it = segments.iterator();it.hasNext();)
            {
                CodeNode seg = (CodeNode) it.next();
                if (cindex == seg.getNumber())
                {
                    sd = seg;
                    break;
                }
            }
        }
        return sd;
    }

    final BitReader getBitReader()
    {
        return bits;
    }

    /**
     * Example: count 2 with bytes 0x01 0x02 gives 0x0102 = 258. Hitting the end stops early and
     * returns the bytes read so far. A count of 0 returns 0, and more than 4 bytes shifts the
     * first ones out.
     */
    final int readBigEndian(int count)
    {
        int val = 0;
        for (int i = 0; i < count; i++)
        {
            int ch = -1;
            if (stream != null)
            {
                ch = stream.readByte();
                endOfData = (ch ==-1);
            }
            else
            {
                endOfData = true;
            }
            if (endOfData)
                break;

            val = (val << 8) | (((byte)ch) & 0xff);
        }

        return val;
    }

    /**
     * Clears the thirteen fixed contexts in place. IAID is sized 1 << indexBits, so indexBits 3
     * gives 8 entries, and it is reused only when that size already matches.
     */
    final void resetContexts(int indexBits)
    {
        IADH.clear();
        IADW.clear();
        IAEX.clear();
        IAAI.clear();
        IADT.clear();
        IAFS.clear();
        IADS.clear();
        IAIT.clear();
        IARI.clear();
        IARDW.clear();
        IARDH.clear();
        IARDX.clear();
        IARDY.clear();

        int size = 1 << indexBits;
        if (IAID.data.length == size)
        {
            IAID.clear();
        }
        else
        {
            IAID = new CharStringTree.RangeIterator(size);
        }
    }

    /**
     * Shift amounts that set the table size for each index passed to setTableA, and for setTableB
     * in the array below.
     */
    private static int[] TABLE_SIZE_BITS_A  = new int[] { 16, 13, 10, 10 };

    private static int[] TABLE_SIZE_BITS_B  = new int[] { 13, 10 };

    /**
     * The most recent page segment read. Immediate nodes and getPageData and getPageBitmap rely
     * on it.
     */
    private CodePageEncoding pageInfo;

    private AsyncStream stream = null;

    /**
     * Sticky end-of-data flag shared by every read method. Only the start of readSegments sets it
     * back to false.
     */
    private boolean endOfData = false;

    private SegmentReader parent = null;

    /**
     * Every segment readNode returned, in stream order, searched by findSegment.
     */
    private IIndexedList segments = new ObjectList();

    private CharStringTree charTree;

    /**
     * Contexts handed to decoders through package access, cleared together by resetContexts.
     */
    CharStringTree.RangeIterator IADH;
    CharStringTree.RangeIterator IADW;
    CharStringTree.RangeIterator IAEX;
    CharStringTree.RangeIterator IAAI;
    CharStringTree.RangeIterator IADT;
    CharStringTree.RangeIterator IAFS;
    CharStringTree.RangeIterator IAID;
    CharStringTree.RangeIterator IADS;
    CharStringTree.RangeIterator IAIT;
    CharStringTree.RangeIterator IARI;
    CharStringTree.RangeIterator IARDW;
    CharStringTree.RangeIterator IARDH;
    CharStringTree.RangeIterator IARDX;
    CharStringTree.RangeIterator IARDY;

    CharStringTree.RangeIterator tableA;
    CharStringTree.RangeIterator tableB;

    private BitReader bits;
    private MmrDecoder mmr;

}
