/*
 * Plays a stream of numbered drawing records onto a device, starting at the header's records
 * offset. playBody reads each record's header and calls executeRecord with the record type and
 * parameter size. executeRecord either changes graphics state, draws through the recorder, or
 * builds an object (pen, font, brush, region) that it hands to addRecord. Later records reach
 * stored objects by index through getOutput and getBrush. All helpers read through the shared
 * reader field, which only playBody assigns, so nothing here works before playBody has started.
 */
package app.codec.region;

import app.canvas.DrawOp;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.collections2.ResizableList;
import psd.error.InvalidOperationException;
import app.file.ByteStream;
import app.arrays.TypeUtil;
import drawing.paint.ArgbColor;
import drawing.paint.StrokeStyle;
import app.encoding.TextBuilder;
import canvas.model.ByteUtils;
import canvas.model.FontNames;

/**
 * Record decoding lives here; graphics state, bounds, the object table behind getOutput and the
 * recorder are used through AbstractMetafileCanvas.
 */
class WmfPlayer extends AbstractMetafileCanvas {
    
    /**
     * Created in playBody over the header's stream; scalePoint, readText, loadBitmap and
     * executeRecord all consume bytes from it in record order.
     */
    private WmfRecordReader reader;
    
    /**
     * Scales a size by two ratios read from the record; a zero divisor is rejected.
     */
    private FloatSize scalePoint( FloatSize size ) {
        // Four int16 values are read in order: v1 and u2 scale the height, then u3 and u4 scale
        // the width. For a size of 100x50 and values 2, 3, 4, 8, the result is width 100*8/4 = 200
        // and height 50*3/2 = 75.
        short v1 = this.reader.readInt16();
        short u2 = this.reader.readInt16();
        short u3 = this.reader.readInt16();
        short u4 = this.reader.readInt16();
        // Both divisors are checked before dividing; the throw leaves the rest of the record
        // unread and ends playback with the exception.
        if( v1 == 0 || u3 == 0 ) {
            throw new InvalidOperationException( "Invalid scale values." );
        }
        // The float width is multiplied first, so the arithmetic is done in float and fractions
        // are kept.
        return new FloatSize( size.getWidth() * u4 / u3, size.getHeight() * u2 / v1 );
    }
    
    /**
     * Reads the bitmap bytes and draws them into the destination rectangle.
     */
    private void loadBitmapData( int bitmapSize, FloatRect srcRect, FloatRect dstRect ) {
        // A size of zero or less reads and draws nothing; playBody still moves the stream to the
        // record's end afterwards.
        if( bitmapSize > 0 ) {
            byte[] data = this.reader.readBytes( bitmapSize );
            this.recorder.visitData( dstRect, data );
        }
    }
    
    /**
     * Charset 2 and symbol fonts map each byte on its own; other fonts decode with the font's encoding.
     */
    private String readText( int textLength ) {
        // Exactly textLength bytes are consumed, whichever branch decodes them.
        byte[] buf = this.reader.readBytes( textLength );
        
        if( this.getGraphicsState().getFontFactory().getCharset() == 2 || FontNames.isSymbolFont( this.getGraphicsState().getFontFactory().getFaceName() ) ) {
            TextBuilder b = new TextBuilder();
            for( byte ch : buf ) {
                // Masking with 0x00FF makes the byte unsigned, so byte -128 becomes char 128
                // instead of a sign-extended value.
                b.appendChar( FontNames.mapSymbolChar( (char) ( ch & 0x00FF ) ) );
            }
            return b.toString();
        } else {
            return this.getGraphicsState().getFontFactory().getEncoding().decode( buf );
        }
    }

    /**
     * The source rectangle is read before the destination rectangle. Callers pass the bytes left
     * for the bitmap after their own fields.
     */
    private void loadBitmap( int bitmapSize ) {
        FloatRect srcRect = this.reader.readRect();
        FloatRect dstRect = this.reader.readRect();
        this.loadBitmapData( bitmapSize, srcRect, dstRect );
    }
    
    @Override
    protected final void playBody() {
        final ByteStream strm = this.getHeader().getStream();
        strm.seek( this.getHeader().getRecordsOffset(), 0 );
        this.reader = new WmfRecordReader( strm );
        while( strm.getPosition() < strm.getLength() ) {
            // The length is counted in 16-bit words and includes the six header bytes read here,
            // the 32-bit length and the 16-bit type.
            int length = this.reader.readInt32();
            int recordType = this.reader.readUInt16() & 0x0000FFFF;
            int start = (int) strm.getPosition();
            // a record must cover its own header and fit in the rest of the stream
            if( length < 3 || (long) length * 2 - 6 > strm.getLength() - start ) {
                // A length of 2 or one running past the stream's end stops playback quietly
                // instead of throwing. A length of 3 gives an empty record with paramsSize 0.
                break;
            }
            // size in words, minus the six header bytes already read
            int paramsSize = (length * 2) - 6;
            // execute record
            if( !this.executeRecord( recordType, paramsSize ) ) {
                break;
            }
            
            // Realigning to start + paramsSize keeps the next header in place even when a handler
            // reads fewer or more bytes than the record holds. An example is the default case,
            // which reads nothing.
            if( strm.getPosition() != start + paramsSize ) {
                strm.seek( start + paramsSize, 0 );
            }
        }
    }        
    
    /**
     * Plays one record; returns false when record 0 ends the metafile.
     */
    protected boolean executeRecord( int id, int paramsSize ) {
        // Only the cases that break assign record; every other case returns directly and never
        // reaches addRecord.
        Indexed record;
        switch( id ) {
            case 0:
                return false;
            case 295:
                this.restoreState();
                return true;
            case 30:
                this.saveState();
                return true;
            case 247:
                record = new PenObject();
                break;
            case 762:
                {
                    PenObject pen = new PenObject();
                    pen.readPenFromWmf( this.reader );
                    record = pen;
                    break;
                }
            case 262:
                // The 0x0000FFFF masks used throughout keep the value in the range 0 to 65535.
                this.getGraphicsState().setPolyFillMode( this.reader.readUInt16() & 0x0000FFFF );
                return true;
            case 264:
                {
                    short operator = this.reader.readInt16();
                    this.getGraphicsState().setCharSpacing( operator );
                    return true;
                }
            case 258:
                this.setBkMode( this.reader.readInt16() );
                return true;
            case 259:
                this.setMapMode( this.reader.readInt16() );
                return true;
            case 260:
                this.getGraphicsState().setRop2( this.reader.readUInt16() & 0x0000FFFF );
                return true;
            case 496:
                this.deleteObject( this.reader.readUInt16() & 0x0000FFFF );
                return true;
            case 513:
                this.setBackgroundColor( this.reader.readColor() );
                return true;
            case 521:
                this.setFillColor( this.reader.readColor() );
                return true;
            case 544:
                {
                    this.setScale( this.reader.readSize() );
                    return true;
                }
            case 529:
                {
                    // The read offset is added to the bounds location. Bounds at (10,20) and an
                    // offset of (5,-3) give an origin of (15,17). The transform is then
                    // recomputed, so later points use the new origin.
                    FloatPoint defOrg = new FloatPoint( this.getBounds().getX(), this.getBounds().getY() );
                    FloatPoint offset = this.reader.readPoint();
                    this.updateOrigin( new FloatPoint( defOrg.getX() + offset.getX(), defOrg.getY() + offset.getY() ) );
                    this.getGraphicsState().updateMappingMatrix();
                    return true;
                }
            case 531:
                this.lineTo( this.reader.readPoint() );
                return true;
            case 532:
                this.moveTo( this.reader.readPoint() );
                return true;
            case 301:
                this.selectObject( this.reader.readUInt16() & 0x0000FFFF );
                return true;
            case 302:
                this.setTextAlign( this.reader.readUInt16() & 0x0000FFFF );
                return true;
            case 552:
                {
                    // The first index selects a region in the object table and the second selects
                    // a brush by index, used for the fill.
                    int cNum1 = this.reader.readUInt16() & 0x0000FFFF;
                    int cNum2 = this.reader.readUInt16() & 0x0000FFFF;
                    RegionMap region = (RegionMap) this.getOutput().get( cNum1 );
                    this.recorder.visitInstruction( region, null, this.getGraphicsState().createSelectedBrush( cNum2 ) );
                    return true;
                }
            case 298:
                {
                    int index = this.reader.readUInt16() & 0x0000FFFF;
                    RegionMap region = (RegionMap) this.getOutput().get( index );
                    // The region is outlined with a default-colored stroke and no fill.
                    this.recorder.visitInstruction( region, new StrokeStyle( ArgbColor.BLACK ), null );
                    return true;
                }
            case 299:
                {
                    int index = this.reader.readUInt16() & 0x0000FFFF;
                    RegionMap region = (RegionMap) this.getOutput().get( index );
                    // Here the region is filled with whichever brush is current rather than one
                    // chosen by index.
                    this.recorder.visitInstruction( region, null, this.getGraphicsState().getRenderer() );
                    return true;
                }
            case 300:
                {
                    int index = this.reader.readUInt16() & 0x0000FFFF;
                    RegionMap region = TypeUtil.tryCast( this.getOutput().get( index ), RegionMap.class );
                    // without a region object the clip falls back to the bounds
                    if( region == null ) {
                        this.getGraphicsState().setClipRegion( new DrawOp( this.getBounds() ) );
                        return true;
                    }
                    // The first rectangle replaces the clip and the rest are added to it; a region
                    // with no rectangles leaves the current clip unchanged.
                    ResizableList<FloatRect> rects = region.getRegions();
                    if( rects.size() > 0 ) {
                        this.getGraphicsState().setClipRegion( new DrawOp( rects.get( 0 ) ) );
                        for( int i = 1; i < rects.size(); i++ ) {
                            this.getGraphicsState().getClipRegion().union( new DrawOp( rects.get( i ) ) );
                        }
                    }
                    return true;
                }
            case 1336:
                // Polygon and polyline data are drawn at once and not stored as objects.
                this.recorder.visitTable( this.reader.readPolygonSet() );
                return true;
            case 805:
                this.recorder.visitArgs( this.reader.readPointArray() );
                return true;
            case 804:
                this.recorder.visitLabelList( this.reader.readPointArray() );
                return true;
            case 763:
                {
                    FontRecord font = new FontRecord();
                    font.read( this.reader );
                    record = font;
                    break;
                }
            case 764:
                {
                    // Brushes are decoded into a RecordDecoder and stored through addRecord, like
                    // pens and fonts.
                    RecordDecoder brush = new RecordDecoder();
                    brush.readRecord( this.reader );
                    record = brush;
                    break;
                }
            case 322:
                {
                    // A 32-bit value ahead of the pattern data is skipped.
                    this.reader.readInt32();
                    RecordDecoder brush = new RecordDecoder();
                    brush.readPayload( this.reader );
                    record = brush;
                    break;
                }
            case 505:
                {
                    RecordDecoder brush = new RecordDecoder();
                    brush.readRawPayload( this.reader );
                    record = brush;
                    break;
                }
            case 2368:
                // a record of 12 words carries no bitmap data
                if( ( paramsSize + 6 ) / 2 != 12 ) {
                    // The bitmap size is what remains after 16 bytes of fields. For a 30-word
                    // record, paramsSize is 54, the 12-word test fails, and 38 bytes are passed as
                    // bitmap data.
                    this.reader.readInt32();
                    float u1 = this.reader.readUInt16();
                    float u2 = this.reader.readUInt16();
                    FloatRect rcFloat = this.reader.readRect();
                    // The source rectangle is built from the two 16-bit values with the
                    // destination's width and height. loadBitmapData draws only into the
                    // destination rectangle.
                    this.loadBitmapData( paramsSize - 16, new FloatRect( u2, u1, rcFloat.getWidth(), rcFloat.getHeight() ), rcFloat );
                    return true;
                } else {
                    // For a 12-word record (paramsSize 18), the first int32 is kept and three
                    // 16-bit values are skipped before the rectangle.
                    int rop = this.reader.readInt32();
                    this.reader.readUInt16();
                    this.reader.readUInt16();
                    this.reader.readUInt16();
                    FloatRect rcFloat = this.reader.readRect();
                    // Only this one operation value fills the rectangle with the pattern; any
                    // other value reads the fields and draws nothing.
                    if( rop == 15728673 ) {
                        this.recorder.visitRecord( rcFloat );
                    }
                    return true;
                }
            case 3907:
                this.reader.readUInt16();
                this.reader.readUInt16();
                this.reader.readUInt16();
                // Three 16-bit fields are skipped first, and 22 bytes of fields are deducted from
                // the parameters to get the bitmap size.
                this.loadBitmap( paramsSize - 22 );
                return true;
            case 2881:
                this.reader.readUInt16();
                this.reader.readUInt16();
                // Two 16-bit fields are skipped here, so 20 bytes are deducted instead of 22.
                this.loadBitmap( paramsSize - 20 );
                return true;
            case 1565:
                {
                    // The leading 32-bit value is read and ignored; only the rectangle decides
                    // where the pattern fills.
                    this.reader.readInt32();
                    FloatRect rect = this.reader.readRect();
                    this.recorder.visitRecord( rect );
                    return true;
                }
            case 1574:
                // Both values are read and discarded; the record has no effect.
                this.reader.readInt16();
                this.reader.readUInt16();
                return true;
            case 1313:
                {
                    // The count is in bytes. An odd count such as 5 leaves the position odd, so
                    // one pad byte is skipped before the point is read.
                    int num = this.reader.readUInt16() & 0x0000FFFF;
                    String text = this.readText( num );
                    // keep the stream position even
                    if( ByteUtils.isOddValue( this.reader.getBaseStream().getPosition() ) ) {
                        this.reader.getBaseStream().seek( this.reader.getBaseStream().getPosition() + 1, 0 );
                    }
                    FloatPoint loc = this.reader.readPoint();
                    this.recorder.visitTypeName( loc, text );
                    return true;
                }
            case 1055:
                {
                    // The color comes before the destination point in the record.
                    ArgbColor color = this.reader.readColor();
                    FloatPoint dstPoint = this.reader.readPoint();
                    this.recorder.visitOperand( dstPoint, color );
                    return true;
                }
            case 1045:
                // The two clip records read one rectangle and exclude it from or intersect it with
                // the current clip; record 1051 draws the rectangle it reads.
                this.setClipRect( this.reader.readRect() );
                return true;
            case 1046:
                this.intersectClip( this.reader.readRect() );
                return true;
            case 1051:
                {
                    FloatRect rcFloat = this.reader.readRect();
                    this.setViewport( rcFloat );
                    return true;
                }
            case 1564:
                {
                    // The corner rounding size is read before the rectangle.
                    FloatSize rndSize = this.reader.readSize();
                    FloatRect rect = this.reader.readRect();
                    this.recorder.visitRoundRect( rect, rndSize );
                    return true;
                }
            case 1048:
                {
                    FloatRect rect = this.reader.readRect();
                    this.recorder.visitOwnerMark( rect );
                    return true;
                }
            case 2071:
                {
                    // The start and end points precede the bounding rectangle. Arc, like pie and
                    // chord below, passes them to the device in reverse.
                    FloatPoint sPoint = this.reader.readPoint();
                    FloatPoint ePoint = this.reader.readPoint();
                    FloatRect rect = this.reader.readRect();
                    this.recorder.visitHandler( rect, ePoint, sPoint );
                    return true;
                }
            case 2074:
                {
                    FloatPoint sPoint = this.reader.readPoint();
                    FloatPoint ePoint = this.reader.readPoint();
                    FloatRect rect = this.reader.readRect();
                    this.recorder.visitGuard( rect, ePoint, sPoint );
                    return true;
                }
            case 2096:
                {
                    FloatPoint sPoint = this.reader.readPoint();
                    FloatPoint ePoint = this.reader.readPoint();
                    FloatRect rect = this.reader.readRect();
                    this.recorder.visitRange( rect, ePoint, sPoint );
                    return true;
                }
            case 1065:
                {
                    // op1 indexes the region and op2 indexes the brush. One int16 is skipped, and
                    // lVal2 is passed with the brush to build the stroke, so the region is
                    // outlined and not filled.
                    int op1 = this.reader.readUInt16() & 0x0000FFFF;
                    int op2 = this.reader.readUInt16() & 0x0000FFFF;
                    this.reader.readInt16();
                    short lVal2 = this.reader.readInt16();
                    StrokeStyle p = new StrokeStyle( this.getGraphicsState().createSelectedBrush( op2 ), lVal2 );
                    RegionMap outline = (RegionMap) this.getOutput().get( op1 );
                    this.recorder.visitInstruction( outline, p, null );
                    return true;
                }
            case 1791:
                {
                    // Regions decoded here go to addRecord. The region-drawing and clip cases find
                    // them again by index through getOutput.
                    RegionMap region = new RegionMap();
                    region.readRegionsCompact( this.reader );
                    record = region;
                    break;
                }
            case 1040:
                // The window extent is the current window size scaled by the record's two ratios;
                // a zero divisor throws inside scalePoint.
                this.setWindowExtent( this.scalePoint( this.getGraphicsState().getBounds().getSize() ) );
                return true;
            case 1042:
                // Unlike the window case, the viewport is scaled from the bounds size and not from
                // its current extent.
                this.setBounds( this.scalePoint( this.getBounds().getSize() ) );
                return true;
            case 523:
                {
                    // These four records set the window or viewport origin and extent directly
                    // from absolute values read from the record.
                    FloatPoint p = this.reader.readPoint();
                    this.setWindowOrigin( p );
                    return true;
                }
            case 524:
                {
                    FloatSize extent = this.reader.readSize();
                    this.setWindowExtent( extent );
                    return true;
                }
            case 525:
                {
                    FloatPoint defOrg = this.reader.readPoint();
                    this.setViewportOrigin( defOrg );
                    return true;
                }
            case 526:
                {
                    FloatSize defOrg = this.reader.readSize();
                    this.setViewportExtent( defOrg );
                    return true;
                }
            case 2610:
                {
                    FloatPoint defOrg = this.reader.readPoint();
                    int len = this.reader.readUInt16() & 0x0000FFFF;
                    short options = this.reader.readInt16();
                    // clipRect starts from FloatRect.DEFAULT and is overwritten from four corner
                    // coordinates only when options is nonzero.
                    FloatRect clipRect = FloatRect.DEFAULT.copyRect();
                    if( options != 0 ) {
                        int[] corners = this.reader.readInts( 4 );
                        FloatRect.fromCorners( corners[0], corners[1], corners[2], corners[3] ).copyInto( clipRect );
                    }
                    // draw the text, or fill the clip rectangle when there is none
                    if( len != 0 ) {
                        String sText = this.readText( len );
                        this.recorder.visitTypeName( defOrg, sText );
                        return true;
                    } 

                    // With no text, the clip rectangle is filled only when bit value 2 of options
                    // is set; otherwise the record draws nothing.
                    if( ( options & 2 ) != 0 ) {
                        this.recorder.visitCallOwner( clipRect );
                    }
                    return true;
                }
            case 527:
                {
                    // This adds an offset to the window location, much like the origin case above.
                    // A window at (0,0) with an offset of (4,6) moves to (4,6), and the transform
                    // is then updated.
                    FloatPoint defOrg = new FloatPoint( this.getGraphicsState().getBounds().getX(), this.getGraphicsState().getBounds().getY() );
                    FloatPoint offset = this.reader.readPoint();
                    this.getGraphicsState().offsetBounds( new FloatPoint( defOrg.getX() + offset.getX(), defOrg.getY() + offset.getY() ) );
                    this.getGraphicsState().updateMappingMatrix();
                    return true;
                }
            default:
                // Unknown record types are ignored; playBody skips their parameters by seeking to
                // the record's end.
                return true;
        }
        
        // Reached only by the object-creating cases, after each has read its own parameters.
        this.addRecord( record );
        return true;
    }

}
