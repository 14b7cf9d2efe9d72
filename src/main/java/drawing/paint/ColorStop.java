package drawing.paint;

/**
 * Pairs a color with a float position; both can be changed afterwards.
 */
public class ColorStop {
	private float position;
	private ArgbColor color;

	{ color = ArgbColor.TRANSPARENT; }
	/**
	 * color_in is stored even when null, replacing the transparent default, and position is not
	 * range-checked.
	 */
	public ColorStop( ArgbColor color_in, float position_in ) {
		super();
		this.color = color_in;
		this.position = position_in;
	}

	public void setColor( ArgbColor value ){  this.color = value; }
	public ArgbColor getColor(){ return color; }
	public void setPosition( float value ){ position = value; }
	public float getPosition(){ return position; }

}
