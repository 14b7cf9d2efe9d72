/*
 * A kind-3 gradient paint for an outlined shape: a converter rectangle, fill and stroke colors,
 * two sink points, a width and a closed flag. The converter and both sinks are private instances
 * allocated in the constructors and later only written by copying values into them. The getters
 * return these internal instances themselves.
 */
package drawing.paint;

import app.canvas.FloatPoint;
import app.canvas.FloatRect;
import psd.error.ArgumentNullException;

public class Outline extends GradientPaint {
	private boolean closed;
	private double width;
	private ArgbColor fillColor, strokeColor;
	private FloatRect converter;
	private FloatPoint strokeSink, fillSink;	

	/**
	 * Both colors start transparent. Width and closed are set after the delegated constructor has
	 * run.
	 */
	public Outline( FloatRect bounds_in, double width_in, boolean closed_in ){
		this( bounds_in.copyRect(), ArgbColor.TRANSPARENT,
				ArgbColor.TRANSPARENT );
		this.width = width_in;
		this.closed = closed_in;
	}

	public Outline( FloatRect bounds_in, ArgbColor color_in, ArgbColor strokeColor_in) {
		super( 3 );
		// The converter and sinks must exist before copyConverterInto and copyTo write into them
		// below.
		converter = FloatRect.DEFAULT.copyRect();
		strokeSink = FloatPoint.ZERO.duplicate();
		fillSink = FloatPoint.ZERO.duplicate();
		this.copyConverterInto( bounds_in.copyRect() );
		setFillColor( color_in );
		setStrokeColor( strokeColor_in );
	}

	public Outline( FloatPoint fillSink_in, FloatPoint strokeSink_in, ArgbColor color_in, ArgbColor strokeColor_in) {
		super( 3 );
		converter = FloatRect.DEFAULT.copyRect();
		strokeSink = FloatPoint.ZERO.duplicate();
		fillSink = FloatPoint.ZERO.duplicate();
		setFillColor( color_in );
		setStrokeColor( strokeColor_in );
		fillSink_in.copyTo( fillSink );
		strokeSink_in.copyTo( strokeSink );
	}
	public ArgbColor getFillColor(){ return fillColor; }
	/**
	 * Hands strokeSink to the given point's copyTo, the same call the constructor uses to load it;
	 * copyFillTo does the same for fillSink.
	 */
	public void copyStrokeTo( FloatPoint point_in ){ point_in.copyTo( strokeSink ); }
	public void copyConverterInto( FloatRect rect ){ rect.copyInto( converter ); }
	public void copyFillTo( FloatPoint point_in ){ point_in.copyTo( fillSink ); }
	/** The gradient's start point, which the fill sink holds; the same as copyFillTo. */
	public void setStartPoint( FloatPoint point_in ){ copyFillTo( point_in ); }
	/** The gradient's end point, which the stroke sink holds; the same as copyStrokeTo. */
	public void setEndPoint( FloatPoint point_in ){ copyStrokeTo( point_in ); }
	public void setClosed( boolean value ){  closed = value; }
	public void setWidth( double value ){ width = value; }
	public FloatPoint getStrokeSink(){	return strokeSink;	}

	/**
	 * A null color throws here and in setFillColor. The constructors go through these setters, so
	 * the check also holds at construction.
	 */
	public void setStrokeColor( ArgbColor value ){
		if ( value == null ){
			throw new ArgumentNullException( "value" );
		}
		strokeColor = value;
	}

	public void setFillColor( ArgbColor value ){
		if ( value == null ) {
			throw new ArgumentNullException( "value" );
		}
		fillColor = value;
	}
	public FloatPoint getFillSink(){
		return fillSink; }
	public ArgbColor getStrokeColor(){
		return strokeColor; }
	public double getWidth(){
		return width; }
	public FloatRect getConverter(){
		return converter; }
	public boolean isClosed(){ return closed; }
}
