/*
 * Carries a progress position toward a total and notifies listeners on each update. Building a
 * tracker also builds its ListenerSet, which puts a CompositeListener into handler. So advance
 * calls the composite, and the composite calls each listener added through setListener in turn. A
 * listener that throws a RuntimeException is logged, and advance returns false instead of passing
 * the exception on.
 */
package app.events;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ShapeEffect;
import app.array2.Log2;
import app.array2.StringUtils2;
import image.png.util.ElementList;

/**
 * Отслеживающее событие прогресса.
 */

public final class ProgressTracker
{

	private ProgressTracker(int total)
	{
		this.total = total;
	}

	/**
	 * Общее количество шагов.
	 */
	private int total;

	public int getTotal()
	{
		return total;
	}

	public void setTotal(int value)
	{
		total = value;
	}

	/**
	 * Null is ignored. Any other handler becomes the value of getListener and is appended to the
	 * set, so every non-null handler passed here is called on later advances.
	 */
	public void setListener(ShapeEffect handler)
	{
		if (handler != null)
		{
			listener = handler;
			listeners.add4(handler);
		}
	}

	/**
	 * Position and update count are stored before dispatch, so listeners see the new values.
	 * Returns true when every listener completes or when none are registered, and false when one
	 * throws.
	 */
	public boolean advance(int position)
	{
		updates = updates + 1;
		progress = position;
		return dispatch();
	}

	/**
	 * Текущая позиция прогресса; равна 0, пока не будет вызван advance.
	 */
	private int progress;

	/**
	 * Количество вызовов advance с момента создания этого отслеживающего события.
	 */
	private int updates;

	/**
	 * Составной обработчик, передающий событие всем добавленным слушателям.
	 */
	ShapeEffect handler;

	private ShapeEffect listener;

	/**
	 * This field initializer runs before the constructor body, and ListenerSet's constructor sets
	 * handler, so handler is non-null once construction ends.
	 */
	private final ElementList<ShapeEffect> listeners = new ListenerSet(this);

	private boolean dispatch()
	{
		ShapeEffect e = handler;

		if (e != null)
		{
			try
			{
				e.apply(this);
			}
			catch (RuntimeException ex)
			{
				Log2.print(StringUtils2.concatStrings("FYI - Custom progress event handler caused exception ", ex.getMessage()));
				return false;
			}
		}

		return true;
	}

	/**
	 * Создать отслеживающее событие для указанного общего количества шагов
	 *
	 * @param total Общее количество
	 * @return Progress tracking event
	 */
	public static ProgressTracker create(int total)
	{
		return new ProgressTracker(total);
	}

	public final ShapeEffect getListener()
	{
		return listener;
	}
}
