/*
 * A kind-2 styled paint that carries a byte array, optional colors, its own converter rectangle
 * and a minimum value.
 */
package drawing.paint;

import app.canvas.FloatRect;

public class FontProgram extends StyledBase {
	private FloatRect converter = FloatRect.DEFAULT.copyRect();
	private byte[] data;
	private ArgbColor[] colors;
	/**
	 * -Float.MAX_VALUE is the lowest finite float, so minValue sits below every finite value until
	 * it is set.
	 */
	private float minValue = -Float.MAX_VALUE;

	public FontProgram( byte[] data ){ this( data, 0 ); }
	/**
	 * state becomes the StyledBase count, the parameters get a fresh Matrix, and data is kept by
	 * reference.
	 */
	public FontProgram( byte[] data_in, int state ){ super( 2 );
		data = data_in;
		setParameters( new Matrix() );
		setCount( state );
	}

	public ArgbColor[] getColors(){	return colors; }
	public void setColors( ArgbColor[] value ){ colors = value; }
	public FloatRect getConverter() { return converter; }
	public byte[] getData(){ return data; }

	public void copyConverterInto( FloatRect rect_in ) {
		rect_in.copyInto( converter ); }

	public void setMinValue(float minValue)	{
		this.minValue = minValue; }

	public float getMinValue() {
		return minValue;
	}
}
