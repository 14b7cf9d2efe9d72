/*
 * The no-argument constructor passes true and so sorts with PlainNameComparator. Passing false
 * uses FontNameComparator instead.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig;

/**
 * Sorted list of font names with a selectable comparer.
 * 
 * 
 */
public class SortedFontNames extends app.collections.SortedList {
	public SortedFontNames() {
		this(true);
	}

	public SortedFontNames(boolean usePlainStringComparer) {
		super(usePlainStringComparer ? PlainNameComparator.INSTANCE : FontNameComparator.INSTANCE);
	}
}
