/*
 * Each solid brush is created on its first request, and every later call returns that same cached
 * instance.
 */
package app.canvas;

public final class SharedPaints {

	private static SolidBrush primary;
	private static SolidBrush secondary;
	
	public static TransformedPaint getPrimary() {
		if(primary==null){
			primary = new SolidBrush(ArgbColor.namedColor164().duplicate());
		}
		return primary;
	}

	public static TransformedPaint getSecondary() {
		if(secondary==null){
			secondary = new SolidBrush(ArgbColor.namedColor27().duplicate());
		}
		return secondary;
	}
}
