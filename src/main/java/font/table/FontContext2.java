/*
 * Value provider that owns a single PointList, created at construction and handed out by getState
 * for callers to read and change.
 */
package font.table;

import app.arrays.ValueProvider;

public class FontContext2 implements ValueProvider{
	private PointList state;
	
	FontContext2(){
		super();
		state = new PointList();
	}
	
	public PointList getState(){
		return state;
	}

	@Override
	public Object getValue(){
		FontContext2 copy = new FontContext2();
		copy.state = state;
		return copy;
	}
}
