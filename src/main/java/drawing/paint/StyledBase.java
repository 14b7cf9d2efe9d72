/*
 * Adds a Matrix of parameters and an integer count to a paint kind.
 */
package drawing.paint;

public abstract class StyledBase extends Paint2 {
	private Matrix parameters;
	private int count = 0;
	
	protected StyledBase( int measure_in ) {
		super( measure_in );
	}

	public void setParameters( Matrix cover_in ){
		parameters = cover_in; }
	public void setCount( int measure_in ){ count = measure_in; }
	public int getCount(){ return count; }
	/**
	 * Creates a Matrix on first read, including after setParameters(null), so this never returns
	 * null.
	 */
	public Matrix getParameters(){
		if ( parameters == null ) {
			parameters = new Matrix(); }
		return parameters;
	}

	/*
	 * The parameters are the paint's transform and the count is its wrap mode; callers use
	 * these names for them.
	 */
	public Matrix getTransform(){ return getParameters(); }
	public void setTransform( Matrix value ){ setParameters( value ); }
	public int getWrapMode(){ return getCount(); }
	public void setWrapMode( int value ){ setCount( value ); }
}
