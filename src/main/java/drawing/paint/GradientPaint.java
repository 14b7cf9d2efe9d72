/*
 * Abstract paint that adds color stops, offsets and weights to StyledBase. All three are null
 * until set and are stored by reference without checks. The subclass chooses the kind; Outline
 * uses 3.
 */
package drawing.paint;

public abstract class GradientPaint extends StyledBase {
	private ColorStop[] stops;
	private float[] offsets;
	private float[] weights;
	
	protected GradientPaint( int measure_in ) {
		super( measure_in ); }

	public float[] getWeights(){ return weights; }
	public void setWeights( float[] value ){
		this.weights = value; }
	public ColorStop[] getStops(){ return stops; }
	public void setStops( ColorStop[] value ){
		this.stops = value; }
	public void setOffsets( float[] value ){ this.offsets = value; }
	public float[] getOffsets(){ return offsets; }

	/*
	 * The blend of a gradient: weights are its factors, offsets its positions, and the stops
	 * its interpolation colours.
	 */
	public float[] getBlendFactors(){ return getWeights(); }
	public float[] getBlendPositions(){ return getOffsets(); }
	public ColorStop[] getInterpolationColors(){ return getStops(); }
	public void setBlendFactors( float[] value ){ setWeights( value ); }
	public void setBlendPositions( float[] value ){ setOffsets( value ); }
	public void setInterpolationColors( ColorStop[] value ){ setStops( value ); }
}
