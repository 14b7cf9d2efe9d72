/*
 * Relays setLevel with the same int to every LevelTask in the owning list's items, in
 * iteration order. If there are no listeners, nothing happens.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.geometry.LevelTask;

import java.util.Iterator;

final class CompositeEffect extends LevelTask
{
	private LevelTaskList owner;

	CompositeEffect(final LevelTaskList registry)
	{
		this.owner = registry;
	}

	@Override
	public final void setLevel(final int arr)
	{
		Iterator<LevelTask> iterator = this.owner.items.iterator();
		while (iterator.hasNext())
		{
			iterator.next().setLevel(arr);
		}
	}
}
