/*
 * A kind-0 paint holding one color. The constructor goes through setColor, so a null color is
 * rejected at construction as well as later.
 */
package drawing.paint;

import psd.error.ArgumentNullException;

public class SolidBrush extends Paint2 {
	private ArgbColor color;

	public SolidBrush( ArgbColor color_in ) {
		super( 0 );
		this.setColor( color_in );
	}

	public ArgbColor getColor(){
		return color; }
	public void setColor( ArgbColor value ){
		if ( value == null ) {
			throw new ArgumentNullException( "value" );
		}
		this.color = value;
	}
}
