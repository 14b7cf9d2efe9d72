/*
 * Fans a single property change out to every listener held in a page's Registration, so one
 * Encoder slot can serve many receivers.
 */
package BelmeVia.ILil.BelmeVia.Ilii.visitor;

import image.png.util.Encoder;
import image.png.util.ParseError;
import java.util.Iterator;

/**
 * Forwards property change notifications to every registered listener.
 */
final class ChangeNotifier extends Encoder {
	private Registration tree;

	ChangeNotifier(Registration tree) {
		super();
		this.tree = tree;
	}

	/**
	 * Passes the notification on to each listener.
	 */
	@Override
	public final void encode(Object sender, ParseError e) {
		// Each listener gets the same sender and event in iteration order; an exception from one
		// stops delivery to the rest.
		for (Iterator iterator = tree.items.iterator(); iterator.hasNext();) {
			Encoder listener = (Encoder) iterator.next();
			listener.encode(sender, e);
		}
	}

}
