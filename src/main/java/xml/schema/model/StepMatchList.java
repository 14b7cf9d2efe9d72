/*
 * Typed list of StepMatch entries over CollectionBase.
 */
package xml.schema.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.CollectionBase;

final class StepMatchList extends CollectionBase
{
	public final int add(StepMatch value)
	{
		return super.add(value);
	}

	@Override
	public final Object get(int index)
	{
		return this.getStep(index);
	}

	public final StepMatch getStep(int index)
	{
		return (StepMatch) super.get(index);
	}
}
