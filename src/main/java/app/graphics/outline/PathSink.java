/*
 * Receives path commands in order, with done() marking the end of input.
 */
package app.graphics.outline;

public interface PathSink {
	public void lineTo2(float x, float y);

	public void moveTo(float x, float y);

	public void quadTo(float x1, float y1, float x2, float y2);

	/**
	 * The same command as quadTo, under the name some callers use.
	 */
	public default void quadTo2(float x1, float y1, float x2, float y2) {
		quadTo(x1, y1, x2, y2);
	}

	public void curveTo2(float x1, float y1, float x2, float y2, float x3,
		float y3);

	public void closePath2();
	
	public void done();
}
