/*
 * Describes how a line is stroked: brush, width, join, caps, blend, alpha, miter limit and dash
 * data. Dashes come either from setDashStyle, which picks one of the shared preset arrays for
 * styles 0 to 4, or from setDashes, which stores any array and marks the style as custom (5). The
 * empty preset stands for a solid line.
 */
package drawing.paint;

import psd.error.ArgumentException;
import psd.error.ArgumentNullException;

public class StrokeStyle {
	/**
	 * Every instance shares these presets, and getDashes returns them as they are, so callers must
	 * not write into a returned preset.
	 */
	private static final float[] DASH_PATTERN = new float[] { 3.0f, 1.0f };
	private static final float[] DASH_DOT_PATTERN =
			new float[] { 3.0f, 1.0f, 1.0f, 1.0f };
	private static final float[] DASH_DOT_DOT_PATTERN = new float[] { 3.0f,
			1.0f, 1.0f, 1.0f, 1.0f, 1.0f };
	private static final float[] DOT_PATTERN = new float[] { 1.0f, 1.0f };
	private static final float[] SOLID_PATTERN = {};

	private int join;
	private Paint2 brush;
	private float miterLimit;
	private float[] customDashes = SOLID_PATTERN;
	private int blend = 0;
	private float[] dashes = SOLID_PATTERN;
	private int phaseIndex = 0;
	private int dashStyle = 0;
	private float width = 1;
	private int endCap = 0;
	private int lineCap = 0;
	private float alpha = 0;
	private float dashOffset;

	
	/**
	 * All public constructors chain through here, so every stroke starts with a miter limit of 10
	 * and solid dashes.
	 */
	private StrokeStyle(){
		super();
		miterLimit = 10;
	}

	public StrokeStyle( Paint2 brush_in ){
		this( brush_in, 1.0f	);
	}

	/**
	 * A null brush is rejected. The ArgbColor overloads first wrap the color in a SolidBrush.
	 */
	public StrokeStyle( Paint2 brush_in, float width_in ){
		this();
		if ( brush_in == null ) {
			throw new ArgumentNullException( "brush" );
		}
		this.brush = brush_in;
		this.width = width_in;
	}

	public StrokeStyle( ArgbColor color ){
		this( color, 1.0f );
	}
	public StrokeStyle( ArgbColor color_in, float width_in ){
		this( new SolidBrush( color_in ), width_in );
	}

	/**
	 * Style 5 leaves dashes as they are, so a pattern set earlier with setDashes survives a later
	 * setDashStyle(5).
	 */
	public void setDashStyle( int measure_in ){
		dashStyle = measure_in;
		switch( dashStyle ){
		case( 0 ): // solid
			dashes = SOLID_PATTERN;
			break;
		case( 1 ): // dash
			dashes = DASH_PATTERN;
			break;
		case( 2 ): // dot
			dashes = DOT_PATTERN;
			break;
		case( 3 ): // dash dot
			dashes = DASH_DOT_PATTERN;
			break;
		case( 4 ): // dash dot dot
			dashes = DASH_DOT_DOT_PATTERN;
			break;
		case( 5 ): // custom, keeps the current dashes
			break;
		default:
			throw new ArgumentException( "Unknown dash style." );
		}
	}
	public float getAlpha(){ return alpha; }
	public int getBlend(){ return blend; }
	public int getJoin(){ return join; }
	public int getEndCap(){ return endCap; }
	public float getWidth(){ return width; }
	public Paint2 getBrush(){ return brush; }
	public float[] getCustomDashes(){ return customDashes; }
	public float getDashOffset(){ return dashOffset; }
	/** The dash offset under the name the writers use; the same as getDashOffset. */
	public float getDashPhase(){ return getDashOffset(); }
	/** The dash cap is kept in blend (see setBlend); the same as getBlend. */
	public int getDashCap(){ return getBlend(); }
	public float[] getDashes(){ return dashes; }
	public float getMiterLimit(){ return miterLimit; }
	public int getDashStyle(){ return dashStyle; }
	public int getLineCap(){ return lineCap;  }
	public void setLineCap(int measure_in){ lineCap = measure_in; }
	public void setBlend( int measure_in ){ blend = measure_in;  }
	public void setBrush( Paint2 value ){ brush = value; }
	public void setWidth( float value ){ width = value; }
	public void setAlpha( float value ){ alpha = value; }
	public void setJoin( int value ){ join = value; }
	public void setDashOffset( float value ){ dashOffset = value; }
	/**
	 * Stores the array by reference and switches the style to custom (5), so getDashStyle stays in
	 * step with dashes.
	 */
	public void setDashes( float[] value ){
		if ( value == null ) {
			throw new ArgumentNullException( "value" );
		}
		dashes = value;
		dashStyle = 5;
	}
	public void setMiterLimit( float value ){ miterLimit = value; }
	public void setEndCap( int value ){ endCap = value; }
	/**
	 * customDashes is kept apart from dashes: setting it changes neither dashes nor dashStyle.
	 */
	public void setCustomDashes( float[] value ){
		if ( value == null ) {
			throw new ArgumentNullException( "value" );
		}
		customDashes = value; }
	public int getPhaseIndex(){ return phaseIndex; }
	public void setPhaseIndex( int value ){ phaseIndex = value; }


}
