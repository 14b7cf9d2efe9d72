/*
 * Integer list whose constructor preloads the values 9 through 16.
 */
package app.css;

import app.collections2.ResizableList;

final class FieldAnnotation extends ResizableList<Integer>
{
	FieldAnnotation(final BlockInfo mapping) {
		addRange(new Integer[] {
						9, 
						10, 
						11, 
						12, 
						13, 
						14, 
						15, 
						16 });
	}
}
