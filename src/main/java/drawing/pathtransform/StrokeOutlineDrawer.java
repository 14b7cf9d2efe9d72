/*
 * Draws a cap as a stroked outline. The property's stroke path is placed at the target point and
 * collected into a shape. That shape is then run through StrokeOutliner with a pen set from the
 * property and the target's transform, and the resulting shapes go to the destination sink. The
 * held ShapeState is reconfigured on every drawPath call, so calls on one instance must not
 * overlap.
 */
package drawing.pathtransform;

import app.canvas.Pen;
import app.geom.path.FillStrokePath;
import app.geom.path.ShapePath;
import app.geom.path.Transform2D;
import app.geometry.shape.ShapeTriple;
import app.graphics.outline.PathBuilder;
import app.graphics.outline.PathFeeder;
import app.graphics.outline.PathSink;
import app.graphics.outline.ShapeState;
import app.graphics.outline.StrokeOutliner;
import app.graphics.outline.StrokeScale;
import app.render.transform.StrokeWidthResolver;

import java.awt.geom.AffineTransform;

public class StrokeOutlineDrawer extends PathDrawOp
{

	/**********************************************************************************
	 * INSTANCE MEMBERS
	 **********************************************************************************/
	
	/**
	 * Copy of the shape state used for stroking
	 */
	private final ShapeState stroker;
	
	/**
	 * Calculates apparent stroke widths
	 */
	private final StrokeWidthResolver mapper;
	
	
	/**
	 * Constructor: 
	 * @param state
	 */
	public StrokeOutlineDrawer( ShapeState state ) 
	{
		super( state.getScale() );
		// drawPath replaces this state's shape, scale, transform and closed flag on every call.
		this.stroker = new ShapeState( state );
		this.mapper = new StrokeWidthResolver( state.getTransform(), state.getScale() );
	}


	/*
	 * @see drawing.pathtransform.PathDrawOp#drawPath(app.graphics.outline.PathSink, app.geom.path.FillStrokePath, float, float, float, float)
	 */
	@Override
	protected final void drawPath( PathSink dest, FillStrokePath prop, float toX, float toY, float offx, float offy )
	{
		// The outline writer
		Pen pen = new Pen( this.context.getTarget().getBrush() );
		AffineTransform at = this.context.getTarget().getTransform().getTransform();

		// Store the matrix' element values
		double scalex, scaley;
		scalex = Math.abs( at.getScaleX() );
		scaley = Math.abs( at.getScaleY() );
		double shearx, sheary;
		shearx = Math.abs( at.getShearX() );
		sheary = Math.abs( at.getShearY() );


		/*
		 * Pen scaling: the absolute scale factors, each inverted
		 * when it is below one
		 */
		AffineTransform rx;
		// Each factor below one is inverted, so the pen is never shrunk: 0.5 becomes 2 and 3 stays
		// 3.
		rx = new AffineTransform( (scalex < 1.0)? (1.0 / scalex) : scalex, 0.0, 0.0, (scaley < 1.0)? (1.0 / scaley) : scaley, 0.0, 0.0 );
		pen.setTransform( Transform2D.wrap( rx ) );
		
		/*
		 * The width is only set when neither absolute
		 * scale factor is below one
		 */
		if( scalex >= 1.0 && scaley >= 1.0 )
		{
			// When either factor is below one this is skipped, and the pen keeps the width it
			// already has.
			float base = this.context.getOriginalValue();
			pen.setWidth( base * prop.getScale() );
		}
		
		pen.setLineJoin( prop.getLineJoin() );		
		int[] startcap = new int[1];
		int[] endcap = new int[1];
		// getCaps fills the one-element arrays, so the start and end values are read from index 0
		// afterwards.
		prop.getCaps( startcap, endcap );
		pen.setStartCap( startcap[ 0 ] );
		pen.setEndCap( endcap[ 0 ] );
		
		/*
		 * Nothing is drawn when twice the pen value is below the threshold
		 */
		if( pen.getWidth() * 2.0f < this.context.getThreshold() )
			return;
		
		// Reached only when twice the width meets the threshold; a width of 3 with a threshold
		// of 10 returns early, with nothing written to dest.
		float scale = this.mapper.computeStrokeScale( prop );
		
		/*
		 * Build the outline:
		 * Emit the stroke path placed at the target point along
		 * the scaled offset axes
		 */
		ShapePath path = prop.getStrokePath();
		PathBuilder build;
		build = new PathBuilder();
		// The path is built in target coordinates, which is why the stroker's transform is reset
		// to identity below.
		PathFeeder.feedShape
		(
			path, 
			new OffsetPathSink( this, build, toX, scale * offx, scale * offy, toY )
		);
		
		/*
		 * Outline the resulting shape
		 */
		ShapePath dupe = ShapePath.fromShape( build.getShape() );
		this.stroker.setShape( dupe.getBuffer() );
		ShapeState state = this.stroker;
		// The threshold is carried over from the current scale, so it stays the same from call to
		// call while the pen changes.
		StrokeScale mx = new StrokeScale( pen, state.getScale().getThreshold() );
		state.setScale( mx );
		state.setTransform( Transform2D.IDENTITY.getTransform() );
		this.stroker.setClosed( false );
		StrokeOutliner solver = new StrokeOutliner( this.stroker );
		
		/*
		 * Feed all resulting shapes directly to the output path sink.
		 */
		for( ShapeTriple trip : solver.getResult().getShapes() )
		{
			PathFeeder.feedShape( trip.hitArea, dest );
			PathFeeder.feedShape( trip.bounds, dest );
			// For each triple, the hit area, bounds and outline are appended in that order.
			PathFeeder.feedShape( trip.outline, dest );
		}
	}
}
