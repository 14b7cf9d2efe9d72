/*
 * Draws a cap by streaming the property's fill path straight into the destination sink, with no
 * stroking step.
 */
package drawing.pathtransform;

import app.geom.path.FillStrokePath;
import app.geom.path.ShapePath;
import app.graphics.outline.PathFeeder;
import app.graphics.outline.PathSink;
import app.graphics.outline.StrokeScale;
import app.render.transform.StrokeWidthResolver;

import java.awt.geom.AffineTransform;

public class OutlinePathDrawer extends PathDrawOp
{

	/**********************************************************************************
	 * INSTANCE MEMBERS
	 **********************************************************************************/
	
	/**
	 * Calculates apparent stroke widths
	 */
	private final StrokeWidthResolver mapper;
	
	
	
	/**
	 * Constructor: 
	 * @param rx
	 * @param sc
	 */
	public OutlinePathDrawer( AffineTransform rx, StrokeScale sc  )
	{
		super( sc );
		// The resolver is built from the given transform and scale context, and drawPath asks it
		// for one factor per cap.
		this.mapper = new StrokeWidthResolver( rx, sc );
	}
	

	/*
	 * @see drawing.pathtransform.PathDrawOp#drawPath(app.graphics.outline.PathSink, app.geom.path.FillStrokePath, float, float, float, float)
	 */
	@Override
	protected final void drawPath( PathSink dest, FillStrokePath prop, float toX, float toY, float offx, float offy )
	{
		// The factor multiplies the axis, so a local unit along x spans scale times the offset;
		// with offset (3, 4) and scale 2 the axis is (6, 8).
		float scale = this.mapper.computeStrokeScale( prop );
		
		ShapePath path = prop.getFillPath();
		PathFeeder.feedShape
		(
			path, 
			new TransformedPathSink( this, dest, toX, scale * offx, scale * offy, toY )
		);
	}
}
