/*
 * Forwards path commands to a wrapped PathSink after adding a fixed offset to every coordinate.
 * ArrowEnds uses it to move an arc outline drawn around the origin onto a line's start point.
 * Close and done calls are not forwarded, so closing or finishing the path is left to whoever owns
 * the wrapped sink.
 */
package app.psd.shapes;

import app.graphics.outline.PathSink;

final class OffsetPathSink implements PathSink
{
    private PathSink wrapped;
    private float offsetX;
    private float offsetY;

    OffsetPathSink( ArrowEnds owner, PathSink wrapped, float offsetX, float offsetY )
    {
        this.wrapped = wrapped;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final void moveTo( float x, float y )
    {
        this.wrapped.moveTo( this.offsetX + x, this.offsetY + y );
    }

    @Override
    public final void lineTo2( float x, float y )
    {
        this.wrapped.lineTo2( this.offsetX + x, this.offsetY + y );
    }

    @Override
    public final void quadTo( float controlX, float controlY, float x, float y )
    {
        // Control points get the same offset as end points, so curves keep their shape when moved.
        this.wrapped.quadTo( controlX + this.offsetX, controlY + this.offsetY, this.offsetX + x, this.offsetY + y );
    }

    @Override
    public final void curveTo2( float x1, float y1, float x2, float y2, float x3, float y3 )
    {
        this.wrapped.curveTo2( x1 + this.offsetX, y1 + this.offsetY, this.offsetX + x2, this.offsetY + y2, this.offsetX + x3, this.offsetY + y3 );
    }

    /**
     * Empty, so a replayed item's close never closes the caller's current subpath.
     */
    @Override
    public final void closePath2()
    {
    }

    /**
     * Also empty, so replaying items can never finish the wrapped sink.
     */
    @Override
    public final void done()
    {
    }
}
