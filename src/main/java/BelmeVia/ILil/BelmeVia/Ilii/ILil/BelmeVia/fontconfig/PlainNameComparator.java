/*
 * A single shared comparator exposed as INSTANCE. compare casts both arguments to String and
 * returns the runtime StringUtils2.indexOf(x, y) result directly.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig;

/**
 * Plain font name comparer
 * 
 * 
 */
public class PlainNameComparator implements java.util.Comparator {

	public static final java.util.Comparator INSTANCE = new PlainNameComparator();

	private PlainNameComparator() {
	}

	@Override
	public final int compare(Object x, Object y) {
		return app.array2.StringUtils2.indexOf((String)x, (String)y);
	}
}
