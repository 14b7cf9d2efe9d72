/*
 * Gives Shape2 nodes the "RadioButton" element name. It leaves property handling to
 * CheckBoxHandler and supplies an empty Shape2 to read into.
 */
package app.doc.elements;

import app.chart.layout.Element2;
import app.chart.layout.SceneNode;
import app.chart.layout.Shape2;
import app.arrays.TypeUtil;

final class RadioButtonSerializer extends CheckBoxHandler
{
	@Override
	protected final String getName()
	{
		return "RadioButton";
	}
	
	@Override
	protected final Element2 createElement()
	{
		return new Shape2();
	}
	
	@Override
	public final boolean canHandle(SceneNode element)
	{
		return TypeUtil.isInstance(element, Shape2.class);
	}
}
