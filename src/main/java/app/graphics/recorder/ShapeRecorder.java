/*
 * Turns drawing calls into an ordered list of metafile records and then hands that list out as a
 * renderer node. The constructor builds the metafile header and calls reset, which starts a new
 * list with the header at index 0 and a few default-state records after it. Each drawing method
 * then appends one record, and several of them also move the current position that polylines start
 * from. An image adds an EMF+ comment, and the first image also places an EMF+ header comment near
 * the front of the list. end appends the closing records, and buildRenderer writes the final
 * record and handle counts into the shared header.
 */
package app.graphics.recorder;

import app.graphics.imaging.core.drawing.GraphicsPath;
import app.graphics.imaging.core.drawing.Image;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.adjustment.Point;
import BelmeVia.ILil.BelmeVia.Ilii.adjustment.Rectangle;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import app.graphics.imaging.core.emf.ArcPanelRecord;
import app.graphics.imaging.core.emf.ArcSliceRecord;
import app.graphics.imaging.core.emf.ArcToRecord;
import app.graphics.imaging.core.emf.BackgroundModeRecord;
import app.graphics.imaging.core.emf.ClipRegionRecord;
import app.graphics.imaging.core.emf.CommentRecord;
import app.graphics.imaging.core.emf.CreateBrushRecord;
import app.graphics.imaging.core.emf.CreateExtendedPenRecord;
import app.graphics.imaging.core.emf.CreateFontRecord;
import app.graphics.imaging.core.emf.CreatePatternRecord;
import app.graphics.imaging.core.emf.CreatePenRecord;
import app.graphics.imaging.core.emf.DelimitRecord;
import app.graphics.imaging.core.emf.EmfRecord;
import app.graphics.imaging.core.emf.EndRecord;
import app.graphics.imaging.core.emf.ExtraRecord;
import app.graphics.imaging.core.emf.FinishPathRecord;
import app.graphics.imaging.core.emf.FlagRecord;
import app.graphics.imaging.core.emf.FlushPathRecord;
import app.graphics.imaging.core.emf.HeaderRecord;
import app.node.LengthRecord;
import app.graphics.imaging.core.emf.MatrixRecord;
import app.graphics.imaging.core.emf.MoveToRecord;
import app.graphics.imaging.core.emf.ObjectRecord;
import app.node.PageStateHolderB;
import app.graphics.imaging.core.emf.PairRecord;
import app.node.PlaceholderNode;
import app.graphics.imaging.core.emf.PointsRecord;
import app.graphics.imaging.core.emf.PolyRecord;
import app.graphics.imaging.core.emf.PolylineToRecord;
import app.graphics.imaging.core.emf.RasterOpRecord;
import app.graphics.imaging.core.emf.RectObjectRecord;
import app.graphics.imaging.core.emf.RestoreStateRecord;
import app.graphics.imaging.core.emf.SegmentsRecord;
import app.graphics.imaging.core.emf.SelectObjectRecord;
import app.graphics.imaging.core.emf.SeparatorRecord;
import app.graphics.imaging.core.emf.SetModeRecord;
import app.graphics.imaging.core.emf.ShortPointsRecord;
import app.graphics.imaging.core.emf.ShortPolylineToRecord;
import app.graphics.imaging.core.emf.ShortSegmentsRecord;
import app.graphics.imaging.core.emf.StretchImageRecord;
import app.graphics.imaging.core.emf.TextAlignRecord;
import app.graphics.imaging.core.emf.TextRecord;
import app.graphics.imaging.core.emf.TilesRecord;
import app.graphics.imaging.core.emf.TransformRecord;
import app.graphics.imaging.core.emfplus.PlusDrawImageRecord;
import app.graphics.imaging.core.emfplus.PlusEndOfFileRecord;
import app.graphics.imaging.core.emfplus.PlusGetDcRecord;
import app.graphics.imaging.core.emfplus.PlusHeaderRecord;
import app.graphics.imaging.core.emfplus.PlusObjectRecord;
import app.graphics.imaging.core.emfplus.PlusRecord;
import app.graphics.imaging.core.events.EventHandler;
import app.graphics.imaging.core.formats.RasterImage;
import app.graphics.imaging.core.gdi.Brush;
import app.graphics.imaging.core.gdi.EmfHeader;
import app.graphics.imaging.core.gdi.ExtendedPen;
import app.graphics.imaging.core.gdi.Font;
import app.graphics.imaging.core.gdi.GdiObject;
import app.graphics.imaging.core.gdi.Pen;
import app.graphics.imaging.core.gdi.RegionData;
import app.graphics.imaging.core.gdi.RegionHeader;
import app.graphics.imaging.core.gdi.TextGlyphs;
import app.graphics.imaging.core.internal.render.arcs.ArcEndpoints;
import app.graphics.imaging.core.internal.render.frame.FrameCalculator;
import app.graphics.imaging.core.internal.render.geometry.PointBounds;
import app.arrays.Operators;
import app.graphics.imaging.core.internal.render.layout.TextSize;
import app.graphics.imaging.core.internal.render.math.MathUtils;
import graphics.convert.RectangleConverter;
import app.graphics.imaging.core.internal.render.measure.TextMeasure;
import app.graphics.imaging.core.internal.render.slots.SlotContext;
import app.graphics.imaging.core.internal.render.support.PathBoundsCalculator;
import app.graphics.imaging.core.internal.render.support.SlotRemapper;
import app.graphics.imaging.core.internal.render.transform.MatrixConverter;
import app.file.MemoryStream;
import app.graphics.imaging.core.io.Stream;
import app.graphics.imaging.core.pixels.PixelImage;
import app.graphics.imaging.core.plusobjects.PlusBitmap;
import app.graphics.imaging.core.plusobjects.PlusImage;
import app.graphics.imaging.core.plusobjects.PlusImageData;
import app.graphics.imaging.core.plusobjects.PlusVersion;
import app.render.emf.DrawList;
import app.graphics.imaging.core.records.RendererNode;
import app.graphics.imaging.core.records.TableObject;

/**
 * Records drawing operations as EMF records.
 */
public class ShapeRecorder extends MatchFinder {
   /**
    * Renderer notification.
    */
   public static abstract class Listener extends EventHandler {
      /**
       * Sets the scale.
       * 
       * @param scale the new scale
       */
      public abstract void setScale( float scale );
   }

   /**
    * The recorded records.
    */
   private DrawList commands;

   /**
    * The index of the last selected font object.
    */
   private int lastCode;

   /**
    * The listener.
    */
   private Listener listener;

   /**
    * The accumulated bounds.
    */
   private Rectangle bounds = new Rectangle( );

   /**
    * The number of embedded images written, used as the EMF+ object id.
    */
   private int opCount = 0;

   /**
    * Whether the EMF+ header comment was written.
    */
   private boolean hasFill = false;
   
   /**
    * The EMF+ version.
    */
   private final PlusVersion versionField = new PlusVersion( );

   /**
    * The metafile header.
    */
   private EmfHeader envelope;

   /**
    * Creates a recorder for the given bounds and sizes.
    * 
    * @param area the bounds
    * @param fromSize the first size
    * @param toSize the second size
    */
   public ShapeRecorder( Rectangle area, Size fromSize, Size toSize ) {
      // One version object is shared by every EMF+ image and EMF+ header record this recorder
      // writes, so these two values appear in all of them.
      versionField.setKind( 1 );
      versionField.setValue( 900097 );

      // The header is built only once; every reset puts this same object at index 0 of the new
      // list, and buildRenderer later writes the counts into it.
      final EmfHeader field = new EmfHeader( );
      // The frame is derived by FrameCalculator from the area and both sizes, while the bounds
      // take the area unchanged.
      field.setFrame( FrameCalculator.calculate( area, fromSize, toSize ) );
      field.setBounds( area );
      field.setDeviceSize( fromSize );
      field.setMillimeterSize( toSize );
      field.setSignature( 0x464D4520 );

      envelope = field;

      // reset has to run last, because it creates the command list; until it runs, commands is
      // null and any add would fail.
      reset( );
   }

   /**
    * Tries to add an image command.
    * 
    * @param data the image data
    * @param area the destination area
    * @return whether the data was a raster image
    */
   private boolean tryAddImage( byte[ ] data, Rectangle area ) {
      // The data is decoded only to check its type and read its pixel bounds. The finally blocks
      // dispose the image and the stream on every path, including the early return.
      Stream stream = new MemoryStream( data );
      Rectangle imageBounds;

      try {
         final Image image = Image.load( stream );

         try {
            // A non-raster image returns false before anything is appended and before opCount
            // changes, so drawImage then writes no EMF+ header either.
            if( !Operators.is( image, RasterImage.class ) ) {
               return false;
            }

            imageBounds = image.getBounds( );
         } finally {
            if( image != null ) {
               image.dispose( );
            }
         }
      } finally {
         stream.dispose( );
      }

      // The caller's bytes are embedded as they are; the decoded image is used only for its width
      // and height.
      final PlusImageData data0 = new PlusImageData( );
      data0.setBytes( data );

      final PlusBitmap trackStream = new PlusBitmap( );
      trackStream.setType( 1 );
      trackStream.setData( data0 );
      trackStream.setHeight( imageBounds.getHeight( ) );
      trackStream.setWidth( imageBounds.getWidth( ) );
      // The stride is the width shifted left by two, which is four bytes per pixel; a width of 100
      // gives a stride of 400.
      trackStream.setStride( imageBounds.getWidth( ) << 2 );
      trackStream.setPixelFormat( 0 );

      final PlusImage imageStream = new PlusImage( );
      imageStream.setType( 1 );
      imageStream.setBitmap( trackStream );
      imageStream.setVersion( versionField );

      // The object id is opCount cast to byte, so ids above 127 wrap: an opCount of 128 is written
      // as -128.
      final PlusObjectRecord bounds0 = new PlusObjectRecord( new PlusRecord( ) );
      bounds0.setObject( imageStream );
      bounds0.setObjectId( ( byte )opCount );
      // The first step clears every bit under 0x7F00 and the second ORs in 0x0500, so that field
      // ends as exactly 0x0500 whatever the new record held before.
      bounds0.setFlags( ( short )( bounds0.getFlags( ) & ~0x7F00 ) );
      bounds0.setFlags( ( short )( bounds0.getFlags( ) | 0x0500 ) );

      // The draw record carries the same object id as the object record above, which pairs it with
      // that image. The source is the whole image in pixels, and the destination is the caller's
      // area.
      final PlusDrawImageRecord bounds1 = new PlusDrawImageRecord( new PlusRecord( ) );
      bounds1.setFlag( 0x000E, true );
      bounds1.setImageAttributesId( -1 );
      bounds1.setDestination( RectangleF.fromRectangle( area ) );
      bounds1.setSource( RectangleF.fromRectangle( imageBounds ) );
      bounds1.setSourceUnit( 2 );
      bounds1.setObjectId( ( byte )opCount );

      // All three EMF+ records travel in a single comment record, in this order: the image object,
      // the draw, then the GetDc record.
      final CommentRecord buttonDefs = new CommentRecord( new EmfRecord( ) );
      buttonDefs.setType( 70 );
      buttonDefs.setIdentifier( 0x2B464D45 );
      buttonDefs.setRecords( new PlusRecord[ 3 ] );
      buttonDefs.getRecords( )[ 0 ] = bounds0;
      buttonDefs.getRecords( )[ 1 ] = bounds1;
      buttonDefs.getRecords( )[ 2 ] = new PlusGetDcRecord( new PlusRecord( ) );

      // The comment is appended straight to the list. opCount only grows after a successful add,
      // so the next image gets the next id.
      commands.add( buttonDefs );
      opCount++ ;

      return true;
   }

   /**
    * Computes the bounds.
    * 
    * @param points the points to examine
    * @param outMinX the output minimum X
    * @param outMinY the output minimum Y
    * @param outMaxX the output maximum X
    * @param outMaxY the output maximum Y
    */
   private void accumulateBounds( Point[] points, int[ ] outMinX, int[ ] outMinY, int[ ] outMaxX,
         int[ ] outMaxY ) {
      // The extremes start at the current position because the polyline is drawn from there, so
      // the start point is always inside the bounds, even with no points.
      outMinX[ 0 ] = getCurrentX( );
      outMinY[ 0 ] = getCurrentY( );
      outMaxX[ 0 ] = outMinX[ 0 ];
      outMaxY[ 0 ] = outMinY[ 0 ];

      // Using else-if cannot miss a value because min never exceeds max. Example: current (0,0)
      // and points (5,-3),(2,7) give minX 0, maxX 5, minY -3, maxY 7.
      for( int n = 0; n < points.length; ++n ) {
         final Point point = points[ n ];

         if( outMinX[ 0 ] > point.getX( ) ) {
            outMinX[ 0 ] = point.getX( );
         } else if( outMaxX[ 0 ] < point.getX( ) ) {
            outMaxX[ 0 ] = point.getX( );
         }

         if( outMinY[ 0 ] > point.getY( ) ) {
            outMinY[ 0 ] = point.getY( );
         } else if( outMaxY[ 0 ] < point.getY( ) ) {
            outMaxY[ 0 ] = point.getY( );
         }
      }
   }

   @Override
   public void lineTo( int x, int y ) {
      // updatePosition runs after the append, so the next addPolyline measures its bounds from (x,
      // y).
      final PageStateHolderB command = new PageStateHolderB( );
      command.setPoint( new Point( x, y ) );

      addCommand( command );
      updatePosition( x, y );
   }

   @Override
   public void setMode( int mode ) {
      final SetModeRecord command = new SetModeRecord( );
      command.setMode( mode );

      addCommand( command );
   }

   @Override
   public void includePath( GraphicsPath path ) {
      // PathBoundsCalculator writes its result into segments[0], possibly as a new element, so the
      // result is read back from the array and not from pathBounds.
      final RectangleF pathBounds = new RectangleF( );
      final RectangleF[ ] segments = new RectangleF[ ] { pathBounds };

      PathBoundsCalculator.calculate( path, this, segments );
      segments[ 0 ].copyTo( pathBounds );

      // This overwrites the recorded bounds rather than growing them: a second path replaces the
      // first. flush and finish then write these bounds into their records.
      RectangleConverter.toRectangle( pathBounds ).copyTo( bounds );
   }

   /**
    * Adds an arc and moves the current position to its end.
    * 
    * @param box the ellipse bounds
    * @param inMin the start angle
    * @param inExtent the sweep angle
    */
   public void arcTo( Rectangle box, float inMin, float inExtent ) {
      // ArcEndpoints fills in the arc's start and end points from the box and angles; copying them
      // into new Points keeps the record apart from the array elements.
      final Point[ ] segments = { new Point( ) };
      final Point[ ] segments2 = { new Point( ) };

      ArcEndpoints.compute( box, inMin, inExtent, segments, segments2 );

      final Point arcMin = new Point( );
      segments[ 0 ].copyTo( arcMin );

      final Point arcMax = new Point( );
      segments2[ 0 ].copyTo( arcMax );

      final ArcToRecord command = new ArcToRecord( );
      command.setBox( box );
      command.setStart( arcMin );
      command.setEnd( arcMax );

      addCommand( command );
      // The arc's end becomes the current position, so a following lineTo or addPolyline continues
      // from it.
      setCurrent( arcMax );
   }

   /**
    * Appends a list of points.
    * 
    * @param points the points to add
    * @param area the area; computed from the points when empty
    */
   public void addPoints( Point[ ] points, Rectangle area ) {
      // A null or empty array appends nothing and leaves area untouched.
      if( points == null || points.length == 0 ) {
         return;
      }

      // An empty area is filled in place with the points' bounds, so the caller's own rectangle
      // changes too.
      if( area.isEmpty( ) ) {
         PointBounds.of( points ).copyTo( area );
      }

      final PolyRecord node;

      // Use the 16-bit record when the area fits into shorts.
      if( ( Short.MIN_VALUE <= area.getLeft( ) ) && ( area.getRight( ) <= Short.MAX_VALUE )
            && ( Short.MIN_VALUE <= area.getTop( ) )
            && ( area.getBottom( ) <= Short.MAX_VALUE ) ) {
         // The short record is used only when all four edges lie within -32768 to 32767; a right
         // edge of 40000 selects PointsRecord. Either record gets a copy of the area.
         final ShortPointsRecord shortRecord = new ShortPointsRecord( );

         node = shortRecord;

         shortRecord.setPoints( points );
         shortRecord.setBounds( area.copy( ) );
      } else {
         final PointsRecord wideRecord = new PointsRecord( );

         node = wideRecord;

         wideRecord.setPoints( points );
         wideRecord.setBounds( area.copy( ) );
      }

      addCommand( node );
   }

   @Override
   public int getRecordCount( ) {
      return commands.size( );
   }

   /**
    * Adds a polyline starting at the current position and moves the current position to its last point.
    * 
    * @param points the points in the shape
    */
   public void addPolyline( Point[ ] points ) {
      // The one-element arrays act as out parameters for accumulateBounds.
      final int[ ] minX = new int[ 1 ];
      final int[ ] minY = new int[ 1 ];
      final int[ ] maxX = new int[ 1 ];
      final int[ ] maxY = new int[ 1 ];

      accumulateBounds( points, minX, minY, maxX, maxY );

      final EmfRecord node;

      // This is the same 16-bit range test as in addPoints, but it runs on bounds that include the
      // current position.
      if( ( Short.MIN_VALUE <= minX[ 0 ] )
            && ( maxX[ 0 ] <= Short.MAX_VALUE )
            && ( Short.MIN_VALUE <= minY[ 0 ] )
            && ( maxY[ 0 ] <= Short.MAX_VALUE ) ) {
         final ShortPolylineToRecord shortRecord = new ShortPolylineToRecord( );

         node = shortRecord;

         shortRecord.setPoints( points );
         // The bounds are x, y, width, height built from the extremes; for the addPolyline example
         // that is (0,-3,5,10).
         shortRecord.setBounds( new Rectangle( minX[ 0 ], minY[ 0 ], maxX[ 0 ] - minX[ 0 ], maxY[ 0 ]
               - minY[ 0 ] ) );
      } else {
         final PolylineToRecord wideRecord = new PolylineToRecord( );

         node = wideRecord;

         wideRecord.setPoints( points );
         wideRecord.setBounds( new Rectangle( minX[ 0 ], minY[ 0 ], maxX[ 0 ] - minX[ 0 ], maxY[ 0 ]
               - minY[ 0 ] ) );
      }

      addCommand( node );
      // The last point becomes the current position for the next connected call.
      setCurrent( points[ points.length - 1 ] );
   }

   /**
    * Adds a record for a rectangle.
    * 
    * @param codec the rectangle
    */
   public void addObject( Rectangle codec ) {
      final RectObjectRecord command = new RectObjectRecord( );
      command.setRectangle( codec );

      addCommand( command );
   }

   @Override
   public void setPath( Matrix matrix ) {
      final TransformRecord command;

      // A null matrix still writes a transform record, holding a newly constructed Matrix, so
      // every call adds exactly one record.
      if( matrix == null ) {
         command = new PlaceholderNode( );
         command.setMatrix( new Matrix( ) );

         addCommand( command );

         return;
      }

      command = new PlaceholderNode( );
      command.setMatrix( MatrixConverter.convert( matrix ) );

      addCommand( command );
   }

   @Override
   public void drawText( String text, Point position, float scale ) {
      final TextGlyphs glyphs = new TextGlyphs( );
      glyphs.setText( text );
      glyphs.setPosition( position );

      // Uses the last selected font.

      final Font definition = ( Font )keyAt( lastCode );

      // The font size becomes the scale times ten, rounded: a scale of 1.2 gives 12. This changes
      // the shared font object, so later text measured with it uses that size.
      definition.setSize( Operators.toFloat( MathUtils.round( scale * 10f ) ) );

      // The measured width and height are converted with Operators.toInt and form the record
      // bounds, anchored at the text position.
      final TextSize area = TextMeasure.forFont( definition )
            .measure( text );
      final Rectangle placement = new Rectangle( position.getX( ), position.getY( ), Operators
            .toInt( area.getWidth( ) ), Operators.toInt( area.getHeight( ) ) );

      final TextRecord command = new TextRecord( );
      command.setBounds( placement );
      command.setText( glyphs );
      // Every text record gets graphics mode 1 and unit X and Y scales; only the bounds and glyphs
      // vary.
      command.setGraphicsMode( 1 );
      command.setScaleX( 1f );
      command.setScaleY( 1f );

      addCommand( command );
   }

   /**
    * Adds a pen creation record.
    * 
    * @param shape the pen to add to the current list
    * @param codec the slot
    */
   public void addNodeFor( GdiObject shape, int codec ) {
      final ObjectRecord command;

      // ExtendedPen is tested first; any other object goes into a CreatePenRecord as a Pen.
      if( Operators.is( shape, ExtendedPen.class ) ) {
         final CreateExtendedPenRecord clipSlot = new CreateExtendedPenRecord( );

         clipSlot.setPen( Operators.as( shape, ExtendedPen.class ) );
         clipSlot.setSlot( codec );

         command = clipSlot;
      } else {
         final CreatePenRecord maskSlot = new CreatePenRecord( );

         maskSlot.setPen( Operators.as( shape, Pen.class ) );
         maskSlot.setSlot( codec );

         command = maskSlot;
      }

      addCommand( command );
   }

   /**
    * Adds a record that restores the previous state.
    */
   public void addFlagNode( ) {
      final RestoreStateRecord endSlot = new RestoreStateRecord( );
      // The level is always -1; no other level is ever written here.
      endSlot.setLevel( -1 );

      addCommand( endSlot );
   }

   /**
    * Adds an arc panel record.
    * 
    * @param box the ellipse bounds
    * @param inMin the start angle
    * @param inExtent the sweep angle
    */
   public void addArcPanel( Rectangle box, float inMin, float inExtent ) {
      // This is the same endpoint work as arcTo, but the current position stays unchanged.
      final Point[ ] segments = { new Point( ) };
      final Point[ ] segments2 = { new Point( ) };

      ArcEndpoints.compute( box, inMin, inExtent, segments, segments2 );

      final Point arcMin = new Point( );
      segments[ 0 ].copyTo( arcMin );

      final Point arcMax = new Point( );
      segments2[ 0 ].copyTo( arcMax );

      final ArcPanelRecord command = new ArcPanelRecord( );
      command.setBox( box );
      command.setStart( arcMin );
      command.setEnd( arcMax );

      addCommand( command );
   }

   /**
    * Appends a set of point strips to the current list.
    * 
    * @param strips the strips to append
    * @param area the area
    */
   public void addTiles( Point[ ][ ] strips, Rectangle area ) {
      // Empty or null strips add nothing. Unlike addPoints, the area is never computed and is
      // copied as given.
      if( strips == null || strips.length == 0 ) {
         return;
      }

      final TilesRecord command = new TilesRecord( );
      command.setStrips( strips );
      command.setBounds( area.copy( ) );

      addCommand( command );
   }

   /**
    * Adds a command.
    * 
    * @param command the command to add
    */
   public void addCommand( EmfRecord command ) {
      // Almost every record goes through here; only the EMF+ comment records in tryAddImage and
      // end are appended directly. The order of calls becomes the order of the records.
      commands.add( command );
   }

   @Override
   public void reset( ) {
      // The superclass resets first, and then a new list replaces the old one, so earlier records
      // are dropped.
      super.reset( );

      commands = new DrawList( );

      // The header is always at index 0; buildRenderer casts that entry to HeaderRecord, and
      // drawImage counts positions from it.
      final HeaderRecord header = new HeaderRecord( );
      header.setHeader( envelope );

      addCommand( header );

      // Three default-state records follow at indices 1 to 3; drawImage may later overwrite the
      // one at index 1.
      final BackgroundModeRecord style = new BackgroundModeRecord( );
      style.setMode( 1 );

      addCommand( style );

      final TextAlignRecord clip = new TextAlignRecord( );
      clip.setAlign( 24 );

      addCommand( clip );

      final RasterOpRecord opClip = new RasterOpRecord( );
      opClip.setMode( 13 );

      addCommand( opClip );

      // The bounds are emptied in place and lastCode goes back to its starting index, so flush,
      // finish and drawText begin from defaults.
      Rectangle.empty( ).copyTo( bounds );

      lastCode = 0x8000000D;
   }

   @Override
   public void end( ) {
      // Close the EMF+ section if its header was written.

      if( hasFill ) {
         // The end-of-file comment is written only if drawImage wrote an EMF+ header, and it goes
         // before EndRecord so that EndRecord stays last.
         final CommentRecord endTag = new CommentRecord( new EmfRecord( ) );
         endTag.setType( 70 );
         endTag.setIdentifier( 0x2B464D45 );
         endTag.setRecords( new PlusRecord[ 1 ] );
         endTag.getRecords( )[ 0 ] = new PlusEndOfFileRecord( new PlusRecord( ) );

         commands.add( endTag );
      }

      addCommand( new EndRecord( ) );

      // The superclass end runs only after both closing records are in the list.
      super.end( );
   }

   /**
    * Sets the renderer listener.
    * 
    * @param listener the new listener
    */
   public void setListener( Listener listener ) {
      this.listener = listener;
   }

   /**
    * Updates slot numbers.
    * 
    * @param remap the remap array
    */
   @Override
   protected final void remapSlots( final int[ ] remap ) {
      // Every record in the list is passed to SlotRemapper together with the remap array.
      SlotRemapper.remap( commands, remap );
   }

   @Override
   public void emitLength( int calculated ) {
      final LengthRecord command = new LengthRecord( );
      command.setValue( calculated );

      addCommand( command );
   }

   /**
    * Adds an arc slice record.
    * 
    * @param box the ellipse bounds
    * @param inMin the start angle
    * @param inExtent the sweep angle
    */
   public void addArcSlice( Rectangle box, float inMin, float inExtent ) {
      // The endpoint objects are placed in the arrays and copied back afterwards, which also
      // covers ArcEndpoints putting new points into the arrays.
      final Point arcMin = new Point( );
      final Point arcMax = new Point( );
      final Point[ ] segments = { arcMin };
      final Point[ ] segments2 = { arcMax };

      ArcEndpoints.compute( box, inMin, inExtent, segments, segments2 );

      segments[ 0 ].copyTo( arcMin );
      segments2[ 0 ].copyTo( arcMax );

      final ArcSliceRecord command = new ArcSliceRecord( );
      command.setBox( box );
      command.setStart( arcMin );
      command.setEnd( arcMax );

      addCommand( command );
   }

   /**
    * Adds a separator record.
    */
   public void addSeparator( ) {
      addCommand( new SeparatorRecord( ) );
   }

   /**
    * Resolves all records into a streamable node.
    * 
    * @return a new renderer node
    */
   public RendererNode buildRenderer( ) {
      // Write the record count and the handle count into the header.

      final HeaderRecord command = ( HeaderRecord )commands.get( 0 );

      // The record count is the list size at the time of the call, cast to short. Calling this
      // after end includes the closing records; sizes over 32767 wrap.
      command.getHeader( ).setCapacity( ( short )commands.size( ) );
      // The handle count is one more than getCount.
      command.getHeader( ).setHandleCount( ( short )( getCount( ) + 1 ) );

      final RendererNode ret = new RendererNode( );
      ret.setHeader( ( HeaderRecord )commands.get( 0 ) );
      ret.setRecords( commands );

      return ret;
   }

   @Override
   public void flush( ) {
      // The bounds come from the last includePath, or are empty after a reset.
      final FlushPathRecord command = new FlushPathRecord( );
      command.setBounds( bounds );

      addCommand( command );
   }

   @Override
   public void finish( ) {
      final FinishPathRecord command = new FinishPathRecord( );
      command.setBounds( bounds );

      addCommand( command );
   }

   @Override
   public void setWindow( Object object, int slot ) {
      // The first match wins, in this order: Brush, SlotContext, GdiObject, Font. An object of
      // none of these types adds no record.
      if( Operators.is( object, Brush.class ) ) {
         addRefIntNode( ( Brush )object, slot );
      } else if( Operators.is( object, SlotContext.class ) ) {
         final SlotContext ret = Operators.as( object, SlotContext.class );

         addSlot( ret.getId( ), ret.getImage( ), slot );
      } else if( Operators.is( object, GdiObject.class ) ) {
         addNodeFor( ( GdiObject )object, slot );
      } else if( Operators.is( object, Font.class ) ) {
         addFrameNode( ( Font )object, slot );
      }
   }

   /**
    * Adds a node.
    */
   public void addExtra( ) {
      final ExtraRecord command = new ExtraRecord( );

      addCommand( command );
   }

   /**
    * Adds a node for a brush bound to a slot.
    * 
    * @param codec the brush
    * @param slot the slot
    */
   public void addRefIntNode( Brush codec, int slot ) {
      final CreateBrushRecord command = new CreateBrushRecord( );

      command.setBrush( codec );
      command.setSlot( slot );

      addCommand( command );
   }

   /**
    * Adds a pattern record for an image bound to a slot.
    * 
    * @param id the id
    * @param context the image
    * @param frames the slot
    */
   public void addSlot( final int id, final PixelImage context, final int frames ) {
      final CreatePatternRecord command = new CreatePatternRecord( );
      command.setId( id );
      command.setImage( context );
      command.setSlot( frames );

      addCommand( command );
   }

   @Override
   protected final void emitPair( final int offset, final int linear ) {
      // This overwrites the record at offset instead of appending, so the list size and the
      // positions of other records stay the same.
      final PairRecord command = new PairRecord( );
      command.setValue( linear );

      commands.set( offset, command );
   }

   @Override
   public void emitLiteral( int index ) {
      // These four indices skip the table lookup and go straight to the selection record.
      switch( index ) {
      case 0x80000005:
         break;
      case 0x80000008:
         break;
      case 0x80000012:
         break;
      case 0x80000013:
         break;
      default:

         final TableObject codec = keyAt( index );

         // lastCode changes only when the table entry is a Font and is not also a Brush,
         // SlotContext or GdiObject.
         if( ( Operators.is( codec, Brush.class ) )
               || ( Operators.is( codec, SlotContext.class ) )
               || ( Operators.is( codec, GdiObject.class ) )
               || ( !Operators.is( codec, Font.class ) ) ) {
            break;
         }

         // Remember the selected font for measuring text later.

         lastCode = index;
      }

      // The selection record is appended for every index, whether or not lastCode changed.
      final SelectObjectRecord command = new SelectObjectRecord( );
      command.setIndex( index );

      addCommand( command );
   }

   /**
    * Emits a delimit command.
    * 
    * @param depth the value
    */
   public void addLength( int depth ) {
      final DelimitRecord command = new DelimitRecord( );
      command.setDepth( depth );

      addCommand( command );
   }

   @Override
   public void resetClip( ) {
      // The clip region has a count of 0 and no rectangles, and is written with mode 5.
      final ClipRegionRecord command = new ClipRegionRecord( );
      command.setRegion( new RegionData( ) );
      command.getRegion( ).setHeader( new RegionHeader( ) );
      command.getRegion( ).getHeader( ).setCount( 0 );
      command.getRegion( ).setRectangles( new Rectangle[ 0 ] );
      command.setMode( 5 );

      addCommand( command );
   }

   @Override
   public void setCodec( PixelImage codec, Rectangle coord1, Rectangle coord2 ) {
      final StretchImageRecord command = new StretchImageRecord( );
      // coord1 serves as both the record bounds and the destination, while coord2 gives the source
      // part of the image.
      command.setBounds( coord1 );
      command.setImage( codec );
      command.setDestination( coord1 );
      command.setSource( coord2 );
      command.setOption( -1 );
      command.setUsage( 0 );
      command.setRasterOp( 0xCC0020 );

      addCommand( command );
   }

   /**
    * Appends a set of segments to the current list.
    * 
    * @param segments the segments to append
    * @param codec the area; computed from the segments when empty
    */
   public void addStateNode( Point[ ] segments, Rectangle codec ) {
      if( segments == null || segments.length == 0 ) {
         return;
      }

      // An empty rectangle is replaced only in the local variable, so the caller's rectangle stays
      // as it was. The record holds that rectangle itself rather than a copy.
      if( codec.isEmpty( ) ) {
         codec = PointBounds.of( segments );
      }

      final PolyRecord node;

      if( ( Short.MIN_VALUE <= codec.getLeft( ) ) && ( codec.getRight( ) <= Short.MAX_VALUE )
            && ( Short.MIN_VALUE <= codec.getTop( ) )
            && ( codec.getBottom( ) <= Short.MAX_VALUE ) ) {
         final ShortSegmentsRecord shortRecord = new ShortSegmentsRecord( );

         node = shortRecord;

         shortRecord.setPoints( segments );
         shortRecord.setBounds( codec );
      } else {
         final SegmentsRecord wideRecord = new SegmentsRecord( );

         node = wideRecord;

         wideRecord.setPoints( segments );
         wideRecord.setBounds( codec );
      }

      addCommand( node );
   }

   /**
    * Adds a transform record unless the matrix is missing or the identity.
    * 
    * @param matrix the matrix
    * @param delta 1 selects mode 3, anything else mode 2
    */
   public void addMatrix( Matrix matrix, int delta ) {
      // A null or identity matrix adds no record.
      if( matrix == null || MatrixConverter.isIdentity( matrix ) ) {
         return;
      }

      final MatrixRecord command = new MatrixRecord( );
      command.setMatrix( MatrixConverter.convert( matrix ) );
      // A delta of 1 writes mode 3; any other value writes mode 2.
      command.setMode( ( delta == 1 ) ? 0x03 : 0x02 );

      addCommand( command );
   }

   @Override
   public boolean drawImage( byte[ ] data, Rectangle area ) {
      // The image comment is appended first; if the data is not a raster image, nothing is added
      // and false is returned.
      if( tryAddImage( data, area ) ) {
         final boolean insertAfterHeader;

         // A comment record at index 1 is taken to mean the EMF+ header is already in place, so
         // the method returns without adding another one.
         if( commands.size( ) > 1 ) {
            if( Operators.is( commands.get( 1 ), CommentRecord.class ) ) {
               return true;
            }

            // With more than one record, the header comment replaces the record at index 1 (after
            // a reset, the background-mode record) and the size does not change. Otherwise it is
            // appended after the image comment.
            insertAfterHeader = true;
         } else {
            insertAfterHeader = false;
         }

         final PlusHeaderRecord plusHeader = new PlusHeaderRecord( new PlusRecord( ) );
         // The header uses 96 DPI on both axes and the shared version object.
         plusHeader.setDpiX( 96 );
         plusHeader.setDpiY( 96 );
         plusHeader.setFlag( 0, true );
         plusHeader.setPlusFlags( 1 );
         plusHeader.setFlags( ( short )1 );
         plusHeader.setDual( true );
         plusHeader.setVersion( versionField );

         final CommentRecord headerComment = new CommentRecord( new EmfRecord( ) );
         headerComment.setType( 70 );
         headerComment.setIdentifier( 0x2B464D45 );

         final PlusRecord[ ] records = new PlusRecord[ 2 ];
         headerComment.setRecords( records );
         records[ 0 ] = plusHeader;
         records[ 1 ] = new PlusGetDcRecord( new PlusRecord( ) );

         if( insertAfterHeader ) {
            commands.set( 1, headerComment );
         } else {
            commands.add( headerComment );
         }

         // Setting hasFill makes end append the EMF+ end-of-file comment.
         hasFill = true;

         return true;
      }

      return false;
   }

   @Override
   public void moveToFixed( int x, int y ) {
      final MoveToRecord command = new MoveToRecord( );
      command.setPoint( new Point( x, y ) );

      addCommand( command );
      // The position update follows the record, so the next polyline's bounds start at this point.
      updatePosition( x, y );
   }

   /**
    * Returns the renderer listener.
    * 
    * @return the listener
    */
   public Listener getListener( ) {
      return listener;
   }

   /**
    * Adds a node for a font bound to a slot.
    * 
    * @param frame the font
    * @param slot the slot
    */
   public void addFrameNode( Font frame, int slot ) {
      final CreateFontRecord command = new CreateFontRecord( );

      command.setFont( frame );
      command.setSlot( slot );

      addCommand( command );
   }

   @Override
   public void setLimit( int fill ) {
      // This writes the same background-mode record type that reset writes with mode 1, using the
      // caller's value instead.
      final BackgroundModeRecord command = new BackgroundModeRecord( );
      command.setMode( fill );

      addCommand( command );
   }
   
   @Override
   public void setFlag( int flag ) {
      final FlagRecord command = new FlagRecord( );
      command.setFlag( flag );
      
      addCommand( command );
   }
}
