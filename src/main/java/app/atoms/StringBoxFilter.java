/*
 * Filter that accepts only boxes matching StringBox; the source passed to the constructor is
 * ignored.
 */
package app.atoms;

import app.geometry.RawDataFilter;
import app.arrays.TypeUtil;

final class StringBoxFilter extends RawDataFilter<Box> 
 {
	 StringBoxFilter(ContainerAtom source)
	 {
	 }
	
	@Override
 public final boolean accepts(Object item) 
	 {
		// Casts first, so a non-Box item throws ClassCastException.
		return TypeUtil.matches((Box)item , StringBox.class);
	 }
 }
