/*
 * Parses a Windows metafile from a caller-supplied stream. open stores the stream and reads the
 * leading headers; after that, each nextRecord call reads one record header and its payload and
 * returns a typed record object, or null at the end. readHeaders walks any number of optional
 * headers in front of the standard header, using readBytes to carry unconsumed bytes from one step
 * to the next, and then derives how many bytes are left in the file. That count, remaining, is the
 * shared state that nextRecord decrements and checks, so it never reads past the declared file
 * size. open must come before nextRecord; until then remaining is zero and nextRecord only returns
 * null.
 */
package wmf;

import app.colormap.ByteCodec;
import app.codec.fields.AbstractValue;
import font.table.ops.SelectClipRecord;
import font.table.ops.SelectPenRecord;
import font.table.ops.NoArgRecord;
import font.table.ops.ShortOpRecordB;
import font.table.ops.FlagsRecord;
import font.table.ops.ObjectRecord;
import font.table.ops.ShortRecord;
import font.table.ops.PointRecordB;
import font.table.ops.ColorRecordB;
import font.table.ops.AddFlagOp;
import font.table.ops.ClearFlagOp;
import font.table.ops.MoveToOp;
import imaging.resource.blocks.LinkRecord;
import imaging.resource.blocks.TransformRecord;
import app.errors.MappingException;
import app.shapes.TextOut;
import app.shapes.UnsupportedRecord;
import app.imaging.formats.vector.metafile.wmf.header.MetaHeader;
import app.imaging.formats.vector.metafile.wmf.header.Meta16Header;
import app.imaging.formats.vector.metafile.wmf.header.Meta32Header;
import app.imaging.formats.vector.metafile.wmf.header.PlaceableHeader;
import app.imaging.formats.vector.metafile.wmf.header.WmfHeader;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;

/** Reads a Windows metafile record by record. */
public final class WmfReader {
    
    /**
     * Standard header; null until open has read it.
     */
    private WmfHeader header;
    /**
     * Last plain header found before the standard header, if any.
     */
    private MetaHeader plainHeader;
    /**
     * Null unless a kept placeable header was found.
     */
    private PlaceableHeader placeable;
    
    /** Records lookahead buffer. */
    private ArrayList pendingRecords = new ArrayList();
    /** Buffer that is used for reading record header. */
    private byte headerBuffer[] = new byte[6];
    /** Number of bytes left till end of the metafile. */
    private long remaining = 0;
    /** Current record number. */
    private int recordNumber;
    /** Input stream to read data from. */
    private InputStream input = null;
    
    
    /** Reads at least count bytes from a stream starting with offset where data fits in the current buffer.
     * Returns re-sized buffer with data read from the input stream.
     * Returns required number of bytes if they are available. */
    private byte[] readBytes(byte[] buff, int offset, int count)
    throws IOException {
        final byte[] tmp;
        int i;
        // The leftover tail is shorter than count, so a buffer of exactly count bytes is filled
        // with the tail and then from the stream. Example: a 4-byte buffer at offset 0 with count
        // 22 copies 4 bytes and reads 18 more.
        if (buff.length - offset < count) {
            tmp = new byte[count];
            // An offset past the end means the caller consumed more bytes than were buffered, so
            // the extra bytes are skipped in the stream. In that case the copy loop below copies
            // nothing.
            if (buff.length - offset < 0)
            	input.skip(0 - (buff.length - offset));
            for (i = 0; offset < buff.length; offset++) {
                tmp[i++] = buff[offset];
            }
            readFully(tmp, i, count - i);
        } else {
            // The tail already holds count bytes or more, so it is returned as is and may be
            // longer than count; count - i is zero or negative, so readFully reads nothing.
            tmp = new byte[buff.length - offset];
            for (i = 0; offset < buff.length; offset++) {
                tmp[i++] = buff[offset];
            }
            readFully(tmp, i, count - i);
        }
        
        return tmp;
    }
    
    /** Reads required amount of data, if can. */
    private void readFully(byte buff[], int offset, int size)
    throws IOException {
        final int end = offset + size;
        // Loops because read may return fewer bytes than asked for; a negative count means the
        // stream ended before size bytes arrived.
        while (offset < end) {
            final int count = input.read(buff, offset, end - offset);
            if (0 <= count) {
                offset += count;
            } else {
                throw new IOException("Unexpected end of file.");
            }
        }
    }
    
    /** Reads metafile headers from stream. */
    private void readHeaders()
    throws MappingException {
        try {
            byte[] buff = new byte[0];
            int offset = 0;
            // Optional headers may precede the standard metafile header.
            while (true) {
                // Keeps any bytes the previous header did not consume and tops the buffer up to at
                // least 4, enough for the two leading words.
                buff = readBytes(buff, offset, 4);
                try {
                    final short type = ByteCodec.readShort(buff, 0);
                    final short len = ByteCodec.readShort(buff, 2);
                    // This exact pair of words marks a placeable header. The 22 bytes read include
                    // the 4 already buffered, and the count returned by read becomes the offset
                    // for the next pass.
                    if ((type == (short) 0xCDD7) && (len == (short) 0x9AC6)) {
                        final PlaceableHeader plhead;
                        buff = readBytes(buff, 0, 22);
                        plhead = new PlaceableHeader();
                        offset = 0;
                        offset = offset + plhead.read(buff, offset);
                        // A placeable header with zero width or height is consumed but not kept,
                        // so getPlaceable stays null for it.
                        if ((plhead.bounds.getWidth() != 0) && (plhead.bounds.getHeight() != 0))
                            placeable = plhead;
                        continue;
                    }
                    // Type 0 to 2 with length 9 is taken as the standard header; a type outside 1
                    // to 8 is taken as unknown data. Resetting offset to zero keeps these four
                    // bytes as the start of the standard header read below.
                    if (((0 <= type && type <= 2) && len == 9)
                    		|| type <= 0 || type > 8) {
                        // Standard header or unknown data: stop looking for other headers.
                        offset = 0;
                        break;
                    }
                    // Plain metafile is detected.
                	final MetaHeader plhead;
                	// A zero second word selects the 16-byte header, any other value the 8-byte
                	// one. readFrom reports how many bytes it used, which sets the offset for the
                	// next pass.
                	if (len == 0) {
                		buff = readBytes(buff, 0, 16);
                		plhead = new Meta32Header();
                	} else {
                		buff = readBytes(buff, 0, 8);
                		plhead = new Meta16Header();
                	}
                	offset = 0;
                	offset = offset + plhead.readFrom(buff, offset);
                	plainHeader = plhead;
                } catch (MappingException ex) {
                    // A header that fails to parse ends the search, and the standard header read
                    // then starts at the beginning of the buffered bytes.
                    offset = 0;
                    break;
                }
            }
            final WmfHeader head = new WmfHeader();
            // Parses the standard header from 18 bytes and any further words its length names,
            // reusing bytes already buffered by the loop.
            buff = readBytes(buff, offset, 18);
            buff = readBytes(buff, 0, ByteCodec.readShort(buff, 2) << 1);
            head.read(buff, 0);
            // Example: a file size of 100 words with a 9-word header leaves 91 words, which the
            // shift below turns into 182 bytes.
            header = head;
            // Remaining space of the file in words.
            remaining = header.getFileSize() - header.getHeaderWords();
            // Obtain in bytes.
            remaining <<= 1;
        } catch (IOException ex) {
            // IO failures, including an early end of stream reported by readFully, surface as
            // MappingException.
            throw new MappingException("IOException occured during metafile reading", ex);
        } 
    }
    
    /** Returns the next record, or null when no more records are available. */
    public final synchronized AbstractValue nextRecord()
    throws MappingException {
        // Records queued in the lookahead buffer come out first, oldest first, without touching
        // the stream or the record counter.
        if (!pendingRecords.isEmpty()) {
            AbstractValue obj = (AbstractValue) pendingRecords.get(0);
            pendingRecords.remove(0);
            return(obj);
        }
        
        // Together the two checks return null whenever fewer than 6 bytes remain, the size of a
        // record header.
        if (remaining <= 3) {
            // Reached end of file.
            return(null);
        }
        if (remaining < 6) {
            // 6 bytes needed to read a (possibly marginal) record header.
            return(null);
        }
        
        try {
            int cnt = 0;
            while(true) {
                // Reads until the 6-byte buffer is full or the stream stops yielding bytes.
                // remaining drops by the full 6 even if fewer bytes arrived.
                final int n = input.read(headerBuffer, cnt, headerBuffer.length - cnt);
                if (n > 0) { cnt += n; } else { break; }
            }
            remaining -= 6;
            
            // Fewer than 4 bytes is treated as a truncated final record and ends reading quietly;
            // 4 or 5 bytes is an error.
            if (cnt < 4) {
                // The last record is probably broken.
                return(null);
            } else if (cnt != 6) {
                throw new MappingException("Unexpected end of file.");
            }
            
            // The first four bytes give the record size in 16-bit words, counting the 6-byte
            // header itself; the next two give the function number.
            int size = ByteCodec.readInt(headerBuffer, 0);
            if (size == 0) {
                // The last record is probably broken.
                return(null);
            }
            short type = ByteCodec.readShort(headerBuffer, 4);
            // Remaining payload data in bytes.
            int payload_size = (size << 1) - 6;
            
            // Example: size 5 means 10 bytes, which leaves 4 payload bytes. Size 1 or 2 gives a
            // negative payload. A payload larger than the bytes left in the file is rejected,
            // which keeps reads within the declared file size.
            if (payload_size < 0 || payload_size > remaining) {
                throw new MappingException("File broken.");
            }
            
            // The whole payload is read before parsing, so the stream sits at the next record
            // header even when the type is unknown.
            final byte payload[] = new byte[payload_size];
            readFully(payload, 0, payload_size);
            remaining -= payload_size;
            
            final AbstractValue rec;
            
            // Record types are WMF function numbers.
            switch (type) {
                // Each known function number creates an empty record object, which parses its own
                // payload below.
                case 0: rec = new app.imaging.formats.vector.metafile.wmf.header.EmptyRecord(); break;
                case 30: rec = new font.table.ops.EmptyRecord(); break;
                case 53: rec = new NoArgRecord(); break;
                case 247: rec = new imaging.resource.blocks.RawBlock(); break;
                case 258: rec = new font.table.ops.ShortOpRecord(); break;
                case 259: rec = new MoveToOp(); break;
                case 260: rec = new font.table.ops.SetShortRecord(); break;
                case 262: rec = new ShortRecord(); break;
                case 263: rec = new ShortOpRecordB(); break;
                case 264: rec = new ClearFlagOp(); break;
                case 295: rec = new font.table.ops.ShortValueRecord(); break;
                case 298: rec = new UnsupportedRecord(); break;
                case 299: rec = new app.shapes.BitmapImage(); break;
                case 300: rec = new imaging.resource.blocks.MapModeRecord(); break;
                case 301: rec = new imaging.resource.blocks.WorldStateRecord(); break;
                case 302: rec = new FlagsRecord(); break;
                case 322: rec = new LinkRecord(); break;
                case 496: rec = new imaging.resource.blocks.ConstructorInfo(); break;
                case 505: rec = new TransformRecord(); break;
                case 513: rec = new font.table.ops.ColorValueRecord(); break;
                case 521: rec = new ColorRecordB(); break;
                case 523: rec = new font.table.ops.SingleValueRecord(); break;
                case 524: rec = new SelectPenRecord(); break;
                case 525: rec = new ObjectRecord(); break;
                case 526: rec = new font.table.ops.ColorRefRecord(); break;
                case 527: rec = new PointRecordB(); break;
                case 529: rec = new font.table.ops.PointRecord(); break;
                case 531: rec = new app.shapes.SetOrigin(); break;
                case 532: rec = new font.table.ops.PointOp(); break;
                case 544: rec = new font.table.ops.OffsetPointOp(); break;
                case 552: rec = new app.shapes.MetafileImage(); break;
                case 762: rec = new imaging.resource.blocks.ColorBlock(); break;
                case 763: rec = new imaging.resource.blocks.WrappedBlock(); break;
                case 764: rec = new imaging.resource.blocks.ColorRecord(); break;
                case 804: rec = new app.shapes.Polygon(); break;
                case 805: rec = new app.shapes.Polyline(); break;
                case 1040: rec = new font.table.ops.ApplyPairOp(); break;
                case 1042: rec = new font.table.ops.FloatPairRecord(); break;
                case 1045: rec = new SelectClipRecord(); break;
                case 1046: rec = new AddFlagOp(); break;
                case 1048: rec = new app.shapes.Ellipse(); break;
                case 1051: rec = new app.shapes.Rect2(); break;
                case 1065: rec = new app.shapes.OutlinedArea(); break;
                case 1313: rec = new TextOut(); break;
                case 1336: rec = new app.shapes.PolygonGroup(); break;
                case 1564: rec = new app.shapes.RoundRect(); break;
                case 1565: rec = new app.shapes.PatBlt(); break;
                case 1574: rec = new metafile.escape.EscapeRecord(); break;
                case 1791: rec = new imaging.resource.blocks.WrappedRecord(); break;
                case 2071: rec = new app.shapes.ClipRegion(); break;
                case 2074: rec = new app.shapes.Pie(); break;
                case 2096: rec = new app.shapes.Chord(); break;
                case 2338: rec = new app.imaging.engine.internal.graphics.core.records.PointRectBox(); break;
                case 2368: rec = new app.imaging.engine.internal.graphics.core.records.SizeBox(); break;
                case 2610: rec = new app.shapes.DibPatternBrush(); break;
                case 2851: rec = new app.imaging.engine.internal.graphics.core.records.RectPairBox(); break;
                case 2881: rec = new app.imaging.engine.internal.graphics.core.records.OutlineBox(); break;
                case 3907: rec = new vendor.shaded.lib.graphics.codec.impl.records.LockProvider(); break;
                    
                // Unknown function numbers become raw data tagged with their type, so reading can
                // go on past them.
                default: rec = new graphics.rawdata.RawData(type); break;
            }
            
            rec.read(payload, 0, payload_size);
            // The counter grows only after a record parses, so error messages give the number of
            // records read before the failing one.
            ++recordNumber;
            return(rec);
        } catch (IOException ex) {
            final String msg = "Error reading Wmf record number " + recordNumber;
            throw new MappingException(msg, ex);
        } catch (MappingException ex) {
            final String msg = "Error reading Wmf record number " + recordNumber;
            throw new MappingException(msg, ex);
        } catch (IndexOutOfBoundsException ex) {
            final String msg = "Error reading Wmf record number " + recordNumber;
            throw new MappingException(msg, ex);
        }
    }
    
    /** Starts reading the given stream and reads the metafile headers.
     * Note, that stream is not buffered here, so provide a buffered stream
     * for better performance. */
    public final void open(final InputStream stream)
    throws MappingException {
        // A null stream is rejected with an unchecked exception before any state changes.
        if (stream == null) {
            throw new InvalidParameterException("Stream cannot be null.");
        }
        input = stream;
        // Resets the counter, optional headers and lookahead; readHeaders then sets the headers
        // and remaining again.
        recordNumber = 0;
        placeable = null;
        plainHeader = null;
        pendingRecords.clear();
        readHeaders();
    }

	/**
	 * Null unless a placeable header with non-zero width and height came before the standard
	 * header.
	 */
	public final PlaceableHeader getPlaceable() {
		return placeable;
	}
    
    /**
     * Null until open has read the standard header.
     */
    public final WmfHeader getHeader() {
    	return header;
    }
}
