/*
 * Typed list of StepMatch entries over CollectionBase; indexOf appends its argument and returns
 * the result of add.
 */
package xml.schema.model;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.CollectionBase;

final class StepMatchList extends CollectionBase
{
	public final int indexOf(StepMatch value)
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
