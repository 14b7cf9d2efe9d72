/*
 * Turns drawing calls into an ordered list of metafile records and then hands that list out as a
 * renderer. The constructor builds the metafile header and calls reset, which starts a new
 * list with the header at index 0 and a few default-state records after it. Each drawing method
 * then appends one record, and several of them also move the current position that polylines start
 * from. An image adds an EMF+ comment, and the first image also places an EMF+ header comment near
 * the front of the list. release appends the closing records, and createRenderer writes the final
 * record and handle counts into the shared header.
 */
package app.graphics.recorder;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Image2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Path;
import drawing.paint.Matrix;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RectangleF;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import app.anim.ByteData;
import app.anim.LayerRecord;
import app.anim.PathData;
import app.anim.VersionField;
import app.numeric.MathUtil;
import app.arrays.TypeUtil;
import app.bytecode.offsets.OffsetAdjuster;
import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import app.canvas.FloatSize;
import app.chart.layout.ArcShape;
import app.codec.model.AbstractDimensions;
import app.codec.model.Counter;
import app.codec.model.Cursor2;
import app.codec.model.Envelope;
import app.codec.model.Frame;
import app.codec.model.Geometry;
import app.codec.model.Label;
import app.codec.model.Shape2;
import app.codec.model.TableSection;
import app.color.Packet;
import app.file.MemoryStream;
import app.geometry.GeometryUtils;
import app.collections2.ResizableList;
import app.sequence.edit.PathUtils;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.EffectChain;
import app.graphics.shapes.Camera;
import app.graphics.shapes.Entity;
import app.graphics.shapes.PairSetting;
import app.graphics.shapes.Panel;
import app.graphics.shapes.ShapeFont;
import app.graphics.shapes.ShapeFontBase;
import app.imaging.RectangleScaler;
import app.node.AlphaSlot;
import app.node.ArrayHolder;
import app.node.ChildList;
import app.node.ClipNode;
import app.node.CountSlot;
import app.node.CounterNode2;
import app.node.ExtraNode;
import app.node.FlagNode2;
import app.node.FlagSlot;
import app.node.FrameSequence;
import app.node.ImageBrush;
import app.node.IntArrayNode;
import app.node.IntNode;
import app.node.IntValueRecord;
import app.node.LeafNode;
import app.node.LengthRecord;
import app.node.LevelNode;
import app.node.LinkNode;
import app.node.MatrixNode;
import app.node.ModelNode;
import app.node.ObjectNode;
import app.node.OffsetRecord;
import app.node.PageStateHolderA;
import app.node.PageStateHolderB;
import app.node.PanelNode;
import app.node.PlaceholderNode;
import app.node.PolygonBrush;
import app.node.ArrayNodeC;
import app.node.ArrayTagNode;
import app.node.GridBrush;
import app.node.GridNode;
import app.node.PaintPair;
import app.node.PathBrush;
import app.node.SlotListNode;
import app.node.RefIntNode;
import app.node.RefIntNodeB;
import app.node.RefIntRecord;
import app.node.ResourceHolder;
import app.node.ScaleSlot;
import app.node.SlotNode;
import app.node.SpriteGroupNode;
import app.node.StateNode;
import app.node.TableDirectory;
import app.node.TextNode;
import app.node.TileNode;
import app.node.TransformNode;
import app.node.ValueHolder;
import app.render.emf.DrawList;
import app.render.emf.Duplicable;
import app.render.emf.EmfRenderer;
import css.values.brush.HatchBrushRecord;
import graphics.convert.LegacyFontConverter;
import image.png.util.KeyedItem;

/**
 * Records drawing operations as EMF records.
 */
public class ShapeRecorder extends MatchFinder {
   /**
    * Renderer notification.
    */
   public static abstract class Listener extends KeyedItem {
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
   private Rect2 bounds = new Rect2( );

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
   private final VersionField versionField = new VersionField( );

   /**
    * The metafile header.
    */
   private Envelope envelope;

   /**
    * The pen whose width the shape callers set before they draw.
    */
   private final Cursor2 pen = new Cursor2( );

   /**
    * Creates a recorder for the given bounds and sizes.
    * 
    * @param area the bounds
    * @param fromSize the first size
    * @param toSize the second size
    */
   public ShapeRecorder( Rect2 area, Size fromSize, Size toSize ) {
      // One version object is shared by every EMF+ image and EMF+ header record this recorder
      // writes, so these two values appear in all of them.
      versionField.setValue( 1 );
      versionField.setVersion( 900097 );

      // The header is built only once; every reset puts this same object at index 0 of the new
      // list, and createRenderer later writes the counts into it.
      final Envelope field = new Envelope( );
      field.copyKeyHeaderInto( fromSize );
      field.copyValueHeaderInto( toSize );
      // The frame is derived by RectangleScaler from the area and both sizes, while the bounds
      // take the area unchanged.
      RectangleScaler.cropImage( field, area, false );
      field.setSize( 0x464D4520 );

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
   private boolean tryAddImage( byte[ ] data, Rect2 area ) {
      // The data is decoded only to check its type and read its pixel bounds. The finally blocks
      // dispose the image and the stream on every path, including the early return.
      MemoryStream stream = new MemoryStream( data );
      Rect2 imageBounds;

      try {
         final Image2 image = Image2.load( stream );

         try {
            // A non-raster image returns false before anything is appended and before opCount
            // changes, so readInto then writes no EMF+ header either.
            if( !TypeUtil.isInstance( image, AbstractRasterImage.class ) ) {
               return false;
            }

            imageBounds = image.getBounds3( );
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
      final ByteData data0 = new ByteData( );
      data0.setBytes( data );

      // The bitmap fields are width, height, stride, pixel format and type (1, compressed data).
      final LayerRecord trackStream = new LayerRecord( );
      trackStream.setRight( 1 );
      trackStream.setData( data0 );
      trackStream.setLeft( imageBounds.getHeight( ) );
      trackStream.setChannelCount( imageBounds.getWidth( ) );
      // The stride is the width shifted left by two, which is four bytes per pixel; a width of 100
      // gives a stride of 400.
      trackStream.setBottom( imageBounds.getWidth( ) << 2 );
      trackStream.setTop( 0 );

      // Image type 1 is a bitmap.
      final PathData imageStream = new PathData( );
      imageStream.setCount( 1 );
      imageStream.setNode( trackStream );
      imageStream.setBinding( versionField );

      // The object id is opCount cast to byte, so ids above 127 wrap: an opCount of 128 is written
      // as -128.
      final ShapeFont bounds0 = new ShapeFont( new Entity( ) );
      bounds0.setFontFace( imageStream );
      bounds0.setLowFlags( ( byte )opCount );
      // The first step clears every bit under 0x7F00 and the second ORs in 0x0500, so that field
      // ends as exactly 0x0500 whatever the new record held before.
      bounds0.setFlags( ( short )( bounds0.getFlags( ) & ~0x7F00 ) );
      bounds0.setFlags( ( short )( bounds0.getFlags( ) | 0x0500 ) );

      // The draw record carries the same object id as the object record above, which pairs it with
      // that image. The source is the whole image in pixels, and the destination is the caller's
      // area.
      // Options hold the image attributes id and size the source unit; the first rectangle is
      // the source and the second the destination.
      final PairSetting bounds1 = new PairSetting( new Entity( ) );
      bounds1.setFlagBit( 0x000E, true );
      bounds1.setOptions( -1 );
      bounds1.copySecondTo( RectangleF.fromRectangle( area ) );
      bounds1.copyFirstTo( RectangleF.fromRectangle( imageBounds ) );
      bounds1.setSize( 2 );
      bounds1.setLowFlags( ( byte )opCount );

      // All three EMF+ records travel in a single comment record, in this order: the image object,
      // the draw, then the GetDc record.
      final FrameSequence buttonDefs = new FrameSequence( new TableDirectory( 70 ) );
      buttonDefs.setWidth( 70 );
      buttonDefs.setFrameIndex( 0x2B464D45 );
      buttonDefs.setFrames( new Entity[ 3 ] );
      buttonDefs.getFrames( )[ 0 ] = bounds0;
      buttonDefs.getFrames( )[ 1 ] = bounds1;
      buttonDefs.getFrames( )[ 2 ] = new ShapeFontBase( new Entity( ) );

      // The comment is appended straight to the list. opCount only grows after a successful add,
      // so the next image gets the next id.
      commands.addItem( buttonDefs );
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
   private void accumulateBounds( Point2[] points, int[ ] outMinX, int[ ] outMinY, int[ ] outMaxX,
         int[ ] outMaxY ) {
      // The extremes start at the current position because the polyline is drawn from there, so
      // the start point is always inside the bounds, even with no points.
      outMinX[ 0 ] = getWidth( );
      outMinY[ 0 ] = getHeight( );
      outMaxX[ 0 ] = outMinX[ 0 ];
      outMaxY[ 0 ] = outMinY[ 0 ];

      // Using else-if cannot miss a value because min never exceeds max. Example: current (0,0)
      // and points (5,-3),(2,7) give minX 0, maxX 5, minY -3, maxY 7.
      for( int n = 0; n < points.length; ++n ) {
         final Point2 point = points[ n ];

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
   public void lineToFixed( int x, int y ) {
      // setSize stores the current position after the append, so the next addPolyline measures
      // its bounds from (x, y).
      final PageStateHolderA command = new PageStateHolderA( );
      command.applyTo( new Point2( x, y ) );

      addCommand( command );
      setSize( x, y );
   }

   @Override
   public void setSteps( int mode ) {
      final OffsetRecord command = new OffsetRecord( );
      command.setValue( mode );

      addCommand( command );
   }

   @Override
   public void applyOp( Path path ) {
      // The points of every figure, as PathUtils lays them out, give the path bounds.
      final ResizableList<Point2[ ]> figures = new ResizableList<>( );
      for( EffectChain figure : path.getFigures( ) ) {
         figures.append( PathUtils.buildGlyphs( figure ) );
      }

      // This overwrites the recorded bounds rather than growing them: a second path replaces the
      // first. flush and finish then write these bounds into their records.
      GeometryUtils.boundsOfSequence( figures ).copyTo( bounds );
   }

   /**
    * Adds an arc and moves the current position to its end.
    * 
    * @param box the ellipse bounds
    * @param inMin the start angle
    * @param inExtent the sweep angle
    */
   public void arcTo( Rect2 box, float inMin, float inExtent ) {
      // computeArcEnds fills in the arc's start and end points from the box and angles; copying them
      // into new Points keeps the record apart from the array elements.
      final Point2[ ] segments = { new Point2( ) };
      final Point2[ ] segments2 = { new Point2( ) };

      computeArcEnds( box, inMin, inExtent, segments, segments2 );

      final Point2 arcMin = new Point2( );
      segments[ 0 ].copyInto( arcMin );

      final Point2 arcMax = new Point2( );
      segments2[ 0 ].copyInto( arcMax );

      final TransformNode command = new TransformNode( );
      command.applyPositionTo( box );
      command.applyStartTo( arcMin );
      command.applyEndTo( arcMax );

      addCommand( command );
      // The arc's end becomes the current position, so a following lineToFixed or addPolyline
      // continues from it.
      setSizeFrom( arcMax );
   }

   /**
    * Appends a list of points.
    * 
    * @param points the points to add
    * @param area the area; computed from the points when empty
    */
   public void addPoints( Point2[ ] points, Rect2 area ) {
      // A null or empty array appends nothing and leaves area untouched.
      if( points == null || points.length == 0 ) {
         return;
      }

      // An empty area is filled in place with the points' bounds, so the caller's own rectangle
      // changes too.
      if( area.isEmpty( ) ) {
         GeometryUtils.boundsOfPoint2s( points ).copyTo( area );
      }

      final TableDirectory node;

      // Use the 16-bit record when the area fits into shorts.
      if( ( Short.MIN_VALUE <= area.getLeft( ) ) && ( area.getRight( ) <= Short.MAX_VALUE )
            && ( Short.MIN_VALUE <= area.getTop( ) )
            && ( area.getBottom( ) <= Short.MAX_VALUE ) ) {
         // The short record is used only when all four edges lie within -32768 to 32767; a right
         // edge of 40000 selects the 32-bit record. Either record gets a copy of the area.
         final ArrayNodeC shortRecord = new ArrayNodeC( );

         node = shortRecord;

         shortRecord.setNodes( points );
         shortRecord.applyCursor( area.copy( ) );
      } else {
         final PolygonBrush wideRecord = new PolygonBrush( );

         node = wideRecord;

         wideRecord.setPoints( points );
         wideRecord.paintTo( area.copy( ) );
      }

      addCommand( node );
   }

   @Override
   public int computePrice( ) {
      return commands.size( );
   }

   /**
    * Adds a polyline starting at the current position and moves the current position to its last point.
    * 
    * @param points the points in the shape
    */
   public void addPolyline( Point2[ ] points ) {
      // The one-element arrays act as out parameters for accumulateBounds.
      final int[ ] minX = new int[ 1 ];
      final int[ ] minY = new int[ 1 ];
      final int[ ] maxX = new int[ 1 ];
      final int[ ] maxY = new int[ 1 ];

      accumulateBounds( points, minX, minY, maxX, maxY );

      final TableDirectory node;

      // This is the same 16-bit range test as in addPoints, but it runs on bounds that include the
      // current position.
      if( ( Short.MIN_VALUE <= minX[ 0 ] )
            && ( maxX[ 0 ] <= Short.MAX_VALUE )
            && ( Short.MIN_VALUE <= minY[ 0 ] )
            && ( maxY[ 0 ] <= Short.MAX_VALUE ) ) {
         final ImageBrush shortRecord = new ImageBrush( );

         node = shortRecord;

         shortRecord.setTiles( points );
         // The bounds are x, y, width, height built from the extremes; for the addPolyline example
         // that is (0,-3,5,10).
         shortRecord.paintTo( new Rect2( minX[ 0 ], minY[ 0 ], maxX[ 0 ] - minX[ 0 ], maxY[ 0 ]
               - minY[ 0 ] ) );
      } else {
         final ArrayHolder wideRecord = new ArrayHolder( );

         node = wideRecord;

         wideRecord.setItems( points );
         wideRecord.pipeTo( new Rect2( minX[ 0 ], minY[ 0 ], maxX[ 0 ] - minX[ 0 ], maxY[ 0 ]
               - minY[ 0 ] ) );
      }

      addCommand( node );
      // The last point becomes the current position for the next connected call.
      if( points.length > 0 ) {
         setSizeFrom( points[ points.length - 1 ] );
      }
   }

   /**
    * Adds bezier curves starting at the current position and moves the current position to the
    * last point.
    * 
    * @param points three points per curve: two control points and the end point
    */
   public void cubicTo( Point2[ ] points ) {
      // The bounds include the current position, as in addPolyline.
      final int[ ] minX = new int[ 1 ];
      final int[ ] minY = new int[ 1 ];
      final int[ ] maxX = new int[ 1 ];
      final int[ ] maxY = new int[ 1 ];

      accumulateBounds( points, minX, minY, maxX, maxY );

      final Rect2 area = new Rect2( minX[ 0 ], minY[ 0 ], maxX[ 0 ] - minX[ 0 ], maxY[ 0 ] - minY[ 0 ] );
      final TableDirectory node;

      if( ( Short.MIN_VALUE <= minX[ 0 ] )
            && ( maxX[ 0 ] <= Short.MAX_VALUE )
            && ( Short.MIN_VALUE <= minY[ 0 ] )
            && ( maxY[ 0 ] <= Short.MAX_VALUE ) ) {
         final ArrayTagNode shortRecord = new ArrayTagNode( );

         node = shortRecord;

         shortRecord.setNodes( points );
         shortRecord.applyCursor( area );
      } else {
         final SlotListNode wideRecord = new SlotListNode( );

         node = wideRecord;

         wideRecord.setSlots( points );
         wideRecord.visitHeader( area );
      }

      addCommand( node );
      setSizeFrom( points[ points.length - 1 ] );
   }

   /**
    * Appends a set of polylines.
    * 
    * @param lines the polylines to append
    * @param area the area
    */
   public void drawSubpaths( Point2[ ][ ] lines, Rect2 area ) {
      // Empty or null lines add nothing; the area is copied as given, as in addTiles.
      if( lines == null || lines.length == 0 ) {
         return;
      }

      final TableDirectory node;

      if( ( Short.MIN_VALUE <= area.getLeft( ) ) && ( area.getRight( ) <= Short.MAX_VALUE )
            && ( Short.MIN_VALUE <= area.getTop( ) )
            && ( area.getBottom( ) <= Short.MAX_VALUE ) ) {
         final GridNode shortRecord = new GridNode( );

         node = shortRecord;

         shortRecord.setGrid( lines );
         shortRecord.applyCursor( area.copy( ) );
      } else {
         final GridBrush wideRecord = new GridBrush( );

         node = wideRecord;

         wideRecord.setCells( lines );
         wideRecord.paintTo( area.copy( ) );
      }

      addCommand( node );
   }

   /**
    * Adds a record for a rectangle with rounded corners.
    * 
    * @param box the rectangle
    * @param cornerWidth the width of the corner ellipse
    * @param cornerHeight the height of the corner ellipse
    */
   public void drawShape( Rect2 box, int cornerWidth, int cornerHeight ) {
      final PaintPair command = new PaintPair( );
      command.applyFillTo( box );
      command.applyStrokeTo( new Size( cornerWidth, cornerHeight ) );

      addCommand( command );
   }

   /**
    * Adds a record for a rectangle.
    * 
    * @param box the rectangle
    */
   public void addRect( Rect2 box ) {
      final PathBrush command = new PathBrush( );
      command.paintTo( box );

      addCommand( command );
   }

   /**
    * Returns the pen.
    * 
    * @return the pen
    */
   public Cursor2 getPen( ) {
      return pen;
   }

   /**
    * Adds a record for an ellipse.
    * 
    * @param codec the rectangle
    */
   public void addObject( Rect2 codec ) {
      final ObjectNode command = new ObjectNode( );
      command.applyCursor( codec );

      addCommand( command );
   }

   @Override
   public void setPath( Matrix matrix ) {
      final PlaceholderNode command;

      // A null matrix still writes a transform record, holding a newly constructed Matrix, so
      // every call adds exactly one record.
      if( matrix == null ) {
         command = new PlaceholderNode( );
         command.setRef( new Matrix( ) );

         addCommand( command );

         return;
      }

      command = new PlaceholderNode( );
      command.setRef( matrix.copy( ) );

      addCommand( command );
   }

   @Override
   public void drawText( String text, Point2 position, float scale ) {
      final Label glyphs = new Label( );
      glyphs.setName( text );
      glyphs.copyBufferStateInto( position );

      // Uses the last selected font.

      final Frame definition = ( Frame )keyAt( lastCode );

      // The font size becomes the scale times ten, rounded: a scale of 1.2 gives 12. This changes
      // the shared font object, so later text measured with it uses that size.
      definition.setSequence( MathUtil.floatToInt( scale * 10f ) );

      // The measured width and height are truncated to ints and form the record
      // bounds, anchored at the text position.
      final FloatSize area = LegacyFontConverter.convertLegacyFont( definition ).createOutline( text );
      final Rect2 placement = new Rect2( position.getX( ), position.getY( ),
            ( int )area.getWidth( ), ( int )area.getHeight( ) );

      final SpriteGroupNode command = new SpriteGroupNode( );
      command.applyPositionTo( placement );
      command.setMaterial( glyphs );
      // Every text record gets graphics mode 1 and unit X and Y scales; only the bounds and glyphs
      // vary.
      command.setIndex( 1 );
      command.setScale( 1f );
      command.setOpacity( 1f );

      addCommand( command );
   }

   /**
    * Adds a pen creation record.
    * 
    * @param shape the pen to add to the current list
    * @param codec the slot
    */
   public void addNodeFor( AbstractDimensions shape, int codec ) {
      final TableDirectory command;

      // An extended pen is tested first; any other object goes into a pen record as a pen.
      if( TypeUtil.isInstance( shape, Shape2.class ) ) {
         final ModelNode clipSlot = new ModelNode( );

         clipSlot.setShader( ( Shape2 )shape );
         clipSlot.setCount( codec );

         command = clipSlot;
      } else {
         final ClipNode maskSlot = new ClipNode( );

         maskSlot.setClip( ( Cursor2 )shape );
         maskSlot.setDepth( codec );

         command = maskSlot;
      }

      addCommand( command );
   }

   /**
    * Adds a record that restores the previous state.
    */
   public void addFlagNode( ) {
      final ScaleSlot endSlot = new ScaleSlot( );
      // The level is always -1; no other level is ever written here.
      endSlot.setScale( -1 );

      addCommand( endSlot );
   }

   /**
    * Adds an arc panel record.
    * 
    * @param box the ellipse bounds
    * @param inMin the start angle
    * @param inExtent the sweep angle
    */
   public void addArcPanel( Rect2 box, float inMin, float inExtent ) {
      // This is the same endpoint work as arcTo, but the current position stays unchanged.
      final Point2[ ] segments = { new Point2( ) };
      final Point2[ ] segments2 = { new Point2( ) };

      computeArcEnds( box, inMin, inExtent, segments, segments2 );

      final Point2 arcMin = new Point2( );
      segments[ 0 ].copyInto( arcMin );

      final Point2 arcMax = new Point2( );
      segments2[ 0 ].copyInto( arcMax );

      final PanelNode command = new PanelNode( );
      command.visitHeader( box );
      command.visitBody( arcMin );
      command.visitFooter( arcMax );

      addCommand( command );
   }

   /**
    * Appends a set of point strips to the current list.
    * 
    * @param strips the strips to append
    * @param area the area
    */
   public void addTiles( Point2[ ][ ] strips, Rect2 area ) {
      // Empty or null strips add nothing. Unlike addPoints, the area is never computed and is
      // copied as given.
      if( strips == null || strips.length == 0 ) {
         return;
      }

      final TileNode command = new TileNode( );
      command.setTiles( strips );
      command.applyTintTo( area.copy( ) );

      addCommand( command );
   }

   /**
    * Adds a command.
    * 
    * @param command the command to add
    */
   public void addCommand( TableDirectory command ) {
      // Almost every record goes through here; only the EMF+ comment records in tryAddImage and
      // release are appended directly. The order of calls becomes the order of the records.
      commands.addItem( command );
   }

   @Override
   public void reset( ) {
      // The superclass resets first, and then a new list replaces the old one, so earlier records
      // are dropped.
      super.reset( );

      commands = new DrawList( );

      // The header is always at index 0; createRenderer casts that entry to TextNode, and
      // readInto counts positions from it.
      final TextNode header = new TextNode( );
      header.setStyle( envelope );

      addCommand( header );

      // Three default-state records follow at indices 1 to 3; readInto may later overwrite the
      // one at index 1.
      final IntValueRecord style = new IntValueRecord( );
      style.setValue( 1 );

      addCommand( style );

      final AlphaSlot clip = new AlphaSlot( );
      clip.setAlpha( 24 );

      addCommand( clip );

      final CounterNode2 opClip = new CounterNode2( );
      opClip.setValue( 13 );

      addCommand( opClip );

      // The bounds are emptied in place and lastCode goes back to its starting index, so flush,
      // finish and drawText begin from defaults.
      Rect2.empty( ).copyTo( bounds );

      lastCode = 0x8000000D;
   }

   @Override
   public void release( ) {
      // Close the EMF+ section if its header was written.

      if( hasFill ) {
         // The end-of-file comment is written only if readInto wrote an EMF+ header, and it goes
         // before the end-of-file record so that it stays last.
         final FrameSequence endTag = new FrameSequence( new TableDirectory( 70 ) );
         endTag.setWidth( 70 );
         endTag.setFrameIndex( 0x2B464D45 );
         endTag.setFrames( new Entity[ 1 ] );
         endTag.getFrames( )[ 0 ] = plusRecord( new Camera( new Entity( ) ), 16386 );

         commands.addItem( endTag );
      }

      addCommand( new IntArrayNode( ) );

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
   protected final void applyIndices( final int[ ] remap ) {
      // Every record in the list is passed to OffsetAdjuster together with the remap array.
      OffsetAdjuster.remapOperands( commands, remap );
   }

   @Override
   public void skipBytes( int calculated ) {
      final FlagNode2 command = new FlagNode2( );
      command.setFlag( calculated );

      addCommand( command );
   }

   /**
    * Adds an arc slice record.
    * 
    * @param box the ellipse bounds
    * @param inMin the start angle
    * @param inExtent the sweep angle
    */
   public void addArcSlice( Rect2 box, float inMin, float inExtent ) {
      // The endpoint objects are placed in the arrays and copied back afterwards, which also
      // covers computeArcEnds putting new points into the arrays.
      final Point2 arcMin = new Point2( );
      final Point2 arcMax = new Point2( );
      final Point2[ ] segments = { arcMin };
      final Point2[ ] segments2 = { arcMax };

      computeArcEnds( box, inMin, inExtent, segments, segments2 );

      segments[ 0 ].copyInto( arcMin );
      segments2[ 0 ].copyInto( arcMax );

      final LinkNode command = new LinkNode( );
      command.applyPositionTo( box );
      command.applyStartTo( arcMin );
      command.applyEndTo( arcMax );

      addCommand( command );
   }

   /**
    * Adds a separator record.
    */
   public void addSeparator( ) {
      addCommand( new LeafNode( ) );
   }

   /**
    * Resolves all records into a streamable node.
    * 
    * @return a new renderer node
    */
   public EmfRenderer createRenderer( ) {
      // Write the record count and the handle count into the header.

      final TextNode command = ( TextNode )commands.get( 0 );

      // The record count is the list size at the time of the call. Calling this after release
      // includes the closing records.
      command.getStyle( ).setCapacity( commands.size( ) );
      // The handle count is one more than getCount.
      command.getStyle( ).setMode( ( short )( getCount( ) + 1 ) );

      final EmfRenderer ret = new EmfRenderer( );
      ret.setSurface( ( TextNode )commands.get( 0 ) );
      ret.setCommands( commands );

      return ret;
   }

   @Override
   public void flush( ) {
      // The bounds come from the last applyOp, or are empty after a reset.
      final ResourceHolder command = new ResourceHolder( );
      command.copyStateTo( bounds );

      addCommand( command );
   }

   @Override
   public void finish( ) {
      final ValueHolder command = new ValueHolder( );
      command.pipeTo( bounds );

      addCommand( command );
   }

   @Override
   public void setWindow( Object object, int slot ) {
      // The first match wins, in this order: brush, pattern brush, pen, font. An object of
      // none of these types adds no record.
      if( TypeUtil.isInstance( object, Geometry.class ) ) {
         addRefIntNode( ( Geometry )object, slot );
      } else if( TypeUtil.isInstance( object, HatchBrushRecord.class ) ) {
         final HatchBrushRecord ret = ( HatchBrushRecord )object;

         addSlot( ret.getStyle( ), ret.pushState( ), slot );
      } else if( TypeUtil.isInstance( object, AbstractDimensions.class ) ) {
         addNodeFor( ( AbstractDimensions )object, slot );
      } else if( TypeUtil.isInstance( object, Frame.class ) ) {
         addFrameNode( ( Frame )object, slot );
      }
   }

   /**
    * Adds a node.
    */
   public void addExtra( ) {
      final ExtraNode command = new ExtraNode( );

      addCommand( command );
   }

   /**
    * Adds a node for a brush bound to a slot.
    * 
    * @param codec the brush
    * @param slot the slot
    */
   public void addRefIntNode( Geometry codec, int slot ) {
      final RefIntNode command = new RefIntNode( );

      command.setHelper( codec );
      command.setCount( slot );

      addCommand( command );
   }

   /**
    * Adds a pattern record for an image bound to a slot.
    * 
    * @param id the id
    * @param context the image
    * @param frames the slot
    */
   public void addSlot( final int id, final Packet context, final int frames ) {
      final SlotNode command = new SlotNode( );
      command.setLimit( id );
      command.setEntry( context );
      command.setIndex( frames );

      addCommand( command );
   }

   @Override
   protected final void emitPair( final int offset, final int linear ) {
      // This overwrites the record at offset instead of appending, so the list size and the
      // positions of other records stay the same.
      final IntNode command = new IntNode( new TableDirectory( 40 ) );
      command.setValue( linear );

      commands.setAt( offset, command );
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

         final Duplicable codec = keyAt( index );

         // lastCode changes only when the table entry is a font and is not also a brush, a
         // pattern brush or a pen.
         if( ( TypeUtil.isInstance( codec, Geometry.class ) )
               || ( TypeUtil.isInstance( codec, HatchBrushRecord.class ) )
               || ( TypeUtil.isInstance( codec, AbstractDimensions.class ) )
               || ( !TypeUtil.isInstance( codec, Frame.class ) ) ) {
            break;
         }

         // Remember the selected font for measuring text later.

         lastCode = index;
      }

      // The selection record is appended for every index, whether or not lastCode changed.
      final FlagSlot command = new FlagSlot( );
      command.setFlag( index );

      addCommand( command );
   }

   /**
    * Emits a delimit command.
    * 
    * @param depth the value
    */
   public void getGradientStops( int depth ) {
      final LengthRecord command = new LengthRecord( );
      command.setValue( depth );

      addCommand( command );
   }

   public void resetClip( ) {
      // The clip region has a count of 0 and no rectangles, and is written with mode 5.
      final RefIntRecord command = new RefIntRecord( );
      command.setSource( new TableSection( ) );
      command.getSource( ).setWriter( new Counter( ) );
      command.getSource( ).getWriter( ).setFrameCount( 0 );
      command.getSource( ).setItems( new Rect2[ 0 ] );
      command.setExtra( 5 );

      addCommand( command );
   }

   @Override
   public void setCodec( Packet codec, Rect2 coord2, Rect2 coord1 ) {
      final MatrixNode command = new MatrixNode( new TableDirectory( 81 ) );
      // coord1 serves as both the record bounds and the destination, while coord2 gives the source
      // part of the image.
      // The fields are the bounds, the destination origin, the source origin and size, the colour
      // usage, the raster operation, the destination size and the bitmap.
      command.applyMatrixTo( coord1 );
      command.setEffect( codec );
      command.setRotation( coord1.getX( ) );
      command.setAlpha( coord1.getY( ) );
      command.setPivotX( coord2.getX( ) );
      command.setSkewX( coord2.getY( ) );
      command.setZOrder( coord2.getWidth( ) );
      command.setScaleY( coord2.getHeight( ) );
      command.setPivotY( 0 );
      command.setFlags( 0xCC0020 );
      command.setScaleX( coord1.getWidth( ) );
      command.setSkewY( coord1.getHeight( ) );

      addCommand( command );
   }

   /**
    * Appends a set of segments to the current list.
    * 
    * @param segments the segments to append
    * @param codec the area; computed from the segments when empty
    */
   public void addStateNode( Point2[ ] segments, Rect2 codec ) {
      if( segments == null || segments.length == 0 ) {
         return;
      }

      // An empty rectangle is replaced only in the local variable, so the caller's rectangle stays
      // as it was. The record holds that rectangle itself rather than a copy.
      if( codec.isEmpty( ) ) {
         codec = GeometryUtils.boundsOfPoint2s( segments );
      }

      final TableDirectory node;

      if( ( Short.MIN_VALUE <= codec.getLeft( ) ) && ( codec.getRight( ) <= Short.MAX_VALUE )
            && ( Short.MIN_VALUE <= codec.getTop( ) )
            && ( codec.getBottom( ) <= Short.MAX_VALUE ) ) {
         final StateNode shortRecord = new StateNode( );

         node = shortRecord;

         shortRecord.setNodes( segments );
         shortRecord.applyState( codec );
      } else {
         final ChildList wideRecord = new ChildList( );

         node = wideRecord;

         wideRecord.setChildren( segments );
         wideRecord.applyCursorTo( codec );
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
      if( matrix == null || matrix.isIdentity( ) ) {
         return;
      }

      final LevelNode command = new LevelNode( );
      command.setRef( matrix.copy( ) );
      // A delta of 1 writes mode 3; any other value writes mode 2.
      command.setLevel( ( delta == 1 ) ? 0x03 : 0x02 );

      addCommand( command );
   }

   @Override
   public boolean readInto( byte[ ] data, Rect2 area ) {
      // The image comment is appended first; if the data is not a raster image, nothing is added
      // and false is returned.
      if( tryAddImage( data, area ) ) {
         final boolean insertAfterHeader;

         // A comment record at index 1 is taken to mean the EMF+ header is already in place, so
         // the method returns without adding another one.
         if( commands.size( ) > 1 ) {
            if( TypeUtil.isInstance( commands.get( 1 ), FrameSequence.class ) ) {
               return true;
            }

            // With more than one record, the header comment replaces the record at index 1 (after
            // a reset, the background-mode record) and the size does not change. Otherwise it is
            // appended after the image comment.
            insertAfterHeader = true;
         } else {
            insertAfterHeader = false;
         }

         final Panel plusHeader = new Panel( new Entity( ) );
         // The header uses 96 DPI on both axes and the shared version object.
         plusHeader.setHeight( 96 );
         plusHeader.setWidth( 96 );
         plusHeader.setFlagBit( 0, true );
         plusHeader.setPanelFlags( 1 );
         plusHeader.setFlags( ( short )1 );
         plusHeader.setVisible( true );
         plusHeader.setShader( versionField );

         final FrameSequence headerComment = new FrameSequence( new TableDirectory( 70 ) );
         headerComment.setWidth( 70 );
         headerComment.setFrameIndex( 0x2B464D45 );

         final Entity[ ] records = new Entity[ 2 ];
         headerComment.setFrames( records );
         records[ 0 ] = plusHeader;
         records[ 1 ] = new ShapeFontBase( new Entity( ) );

         if( insertAfterHeader ) {
            commands.setAt( 1, headerComment );
         } else {
            commands.addItem( headerComment );
         }

         // Setting hasFill makes release append the EMF+ end-of-file comment.
         hasFill = true;

         return true;
      }

      return false;
   }

   @Override
   public void moveToFixed( int x, int y ) {
      final PageStateHolderB command = new PageStateHolderB( );
      command.applyTo( new Point2( x, y ) );

      addCommand( command );
      // The position update follows the record, so the next polyline's bounds start at this point.
      setSize( x, y );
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
   public void addFrameNode( Frame frame, int slot ) {
      final RefIntNodeB command = new RefIntNodeB( );

      command.setHelper( frame );
      command.setCount( slot );

      addCommand( command );
   }

   @Override
   public void setLimit( int fill ) {
      // This writes the same background-mode record type that reset writes with mode 1, using the
      // caller's value instead.
      final IntValueRecord command = new IntValueRecord( );
      command.setValue( fill );

      addCommand( command );
   }
   
   @Override
   public void setFlag( int flag ) {
      final CountSlot command = new CountSlot( );
      command.setCount( flag );
      
      addCommand( command );
   }
   /**
    * The points where an arc of the ellipse inside the box starts and ends; angles are in degrees.
    */
   private static void computeArcEnds( Rect2 box, float start, float extent, Point2[ ] outStart,
         Point2[ ] outEnd ) {
      final FloatRect rect = new FloatRect( box.getX( ), box.getY( ), box.getWidth( ), box.getHeight( ) );
      final FloatPoint first = new ArcShape( rect, start, extent ).getStartPoint( );
      final FloatPoint last = new ArcShape( rect, start + extent, 0 ).getStartPoint( );
      outStart[ 0 ] = new Point2( Math.round( first.getX( ) ), Math.round( first.getY( ) ) );
      outEnd[ 0 ] = new Point2( Math.round( last.getX( ) ), Math.round( last.getY( ) ) );
   }

   /**
    * Gives an EMF+ record the kind that its class does not set itself.
    */
   private static Entity plusRecord( Entity record, int kind ) {
      record.setKind( ( short )kind );
      return record;
   }
}
