/*
 * Maps every coordinate of a streamed path through PathDrawOp.transformX and transformY and hands
 * the result to a PathBuilder instead of a final sink. StrokeOutlineDrawer uses it to collect a
 * placed cap path as one shape, which it then outlines. closePath2 passes through unchanged and
 * done is not forwarded, so the builder stays open until its shape is read.
 */
package drawing.pathtransform;

import app.graphics.outline.PathBuilder;
import app.graphics.outline.PathSink;

final class OffsetPathSink implements PathSink
{
	private StrokeOutlineDrawer owner;
	private float originX, originY;
	private float axisX, axisY;
	private PathBuilder delegate;
	
	/**
	 * Forwards every point to the builder, placed at (x0, y0) along the axes (sx, sy)
	 * @param drw
	 * @param sink
	 * @param x0
	 * @param sx
	 * @param sy
	 * @param y0
	 */
	OffsetPathSink( StrokeOutlineDrawer drw, PathBuilder sink, float x0, float sx, float sy, float y0 )
	{
		this.owner = drw;
		this.delegate = sink;
		// Arguments arrive as x0, sx, sy, y0: StrokeOutlineDrawer passes the target x, then the
		// two scaled axis components, then the target y.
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
		// With origin (5, 5) and axis (2, 0), the local point (1, 1) maps to (7, 7): x = 5 + 2 - 0
		// and y = 5 + 0 + 2.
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
		// Control and end points share one affine mapping, so the built curve matches the placed
		// shape exactly.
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
		// All three cubic points use the same origin and axis, which stay fixed for the life of
		// this sink.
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
		this.delegate.closePath2();
	}

	/*
	 * @see app.graphics.outline.PathSink#done()
	 */
	@Override
	public final void done() { }

}
