/*
 * Base paint holding an integer kind fixed at construction: 0 for SolidBrush, 2 for FontProgram, 3
 * for Outline.
 */
package drawing.paint;

public class Paint2 {
	private final int kind;
	protected Paint2( int measure_in) {
		super();
		this.kind = measure_in; }
	public int getKind(){ return kind; }
}
