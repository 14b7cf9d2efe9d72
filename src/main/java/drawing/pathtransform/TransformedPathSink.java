/*
 * Wraps a destination sink so that every coordinate of a streamed path goes through
 * PathDrawOp.transformX and transformY before it is passed on. OutlinePathDrawer creates one per
 * cap and feeds the cap's fill path through it. The points reach the real sink already placed at
 * the target point and turned and scaled by the axis. Commands keep their kind and order one for
 * one, and done is not forwarded, so the caller's sink stays open for further output.
 */
package drawing.pathtransform;

import app.graphics.outline.PathSink;

final class TransformedPathSink implements PathSink
{
	private OutlinePathDrawer owner;
	private float originX, originY;
	private float axisX, axisY;
	private PathSink delegate;
	
	/**
	 * Forwards every point to the sink, placed at (x0, y0) along the axes (sx, sy)
	 * @param drw
	 * @param sink
	 * @param x0
	 * @param sx
	 * @param sy
	 * @param y0
	 */
	TransformedPathSink( OutlinePathDrawer drw, PathSink sink, float x0, float sx, float sy, float y0 )
	{
		this.owner = drw;
		this.delegate = sink;
		// The constructor takes x0, sx, sy, y0 in that order, so callers must pass the origin's y
		// last, as OutlinePathDrawer does.
		this.originX = x0;
		this.originY = y0;
		this.axisX = sx;
		this.axisY = sy;
	}


	/*
	 * @see app.graphics.outline.PathSink#lineTo2(float, float)
	 */
	@Override
	public final void lineTo2( float x, float y )
	{
		float toX, toY;
		// Both coordinates use the same origin and axis, and none of these fields change after
		// construction.
		toX = PathDrawOp.transformX( this.originX, this.axisX, this.axisY, x, y );
		toY = PathDrawOp.transformY( this.originY, this.axisX, this.axisY, x, y );
		this.delegate.lineTo2( toX, toY );
	}

	/*
	 * @see app.graphics.outline.PathSink#moveTo(float, float)
	 */
	@Override
	public final void moveTo( float x, float y )
	{
		float toX, toY;
		toX = PathDrawOp.transformX( this.originX, this.axisX, this.axisY, x, y );
		toY = PathDrawOp.transformY( this.originY, this.axisX, this.axisY, x, y );
		this.delegate.moveTo( toX, toY );
	}

	/*
	 * @see app.graphics.outline.PathSink#quadTo(float, float, float, float)
	 */
	@Override
	public final void quadTo( float controlX, float controlY, float endX, float endY )
	{
		float toControlX, toControlY, toEndX, toEndY;
		// Control points get the same rotation and scale as endpoints, and because the mapping is
		// affine, the transformed curve is exactly the image of the original.
		toControlX = PathDrawOp.transformX( this.originX, this.axisX, this.axisY, controlX, controlY );
		toControlY = PathDrawOp.transformY( this.originY, this.axisX, this.axisY, controlX, controlY );
		toEndX = PathDrawOp.transformX( this.originX, this.axisX, this.axisY, endX, endY );
		toEndY = PathDrawOp.transformY( this.originY, this.axisX, this.axisY, endX, endY );
		this.delegate.quadTo( toControlX, toControlY, toEndX, toEndY );
	}

	/*
	 * @see app.graphics.outline.PathSink#curveTo2(float, float, float, float, float, float)
	 */
	@Override
	public final void curveTo2( float x1, float y1, float x2, float y2, float x3, float y3 )
	{
		float toX1, toY1, toX2, toY2, toX3, toY3;
		toX1 = PathDrawOp.transformX( this.originX, this.axisX, this.axisY, x1, y1 );
		toY1 = PathDrawOp.transformY( this.originY, this.axisX, this.axisY, x1, y1 );
		toX2 = PathDrawOp.transformX( this.originX, this.axisX, this.axisY, x2, y2 );
		toY2 = PathDrawOp.transformY( this.originY, this.axisX, this.axisY, x2, y2 );
		toX3 = PathDrawOp.transformX( this.originX, this.axisX, this.axisY, x3, y3 );
		toY3 = PathDrawOp.transformY( this.originY, this.axisX, this.axisY, x3, y3 );
		this.delegate.curveTo2( toX1, toY1, toX2, toY2, toX3, toY3 );
	}

	/*
	 * @see app.graphics.outline.PathSink#closePath2()
	 */
	@Override
	public final void closePath2()
	{
		// Closing carries no coordinates, so it is passed on unchanged.
		this.delegate.closePath2();
	}

	
	/*
	 * @see app.graphics.outline.PathSink#done()
	 */
	@Override
	public final void done()
	{
	}

}
