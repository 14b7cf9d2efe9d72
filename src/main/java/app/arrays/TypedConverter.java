/*
 * A change handler taking the sender and an EmptyValue (or a subclass carrying the event data).
 * Senders fire it as invoke, handle, onChange, convert or notifyChange, and a subclass overrides
 * just one of these names: every name runs the one the subclass overrides, so a handler is
 * reached whichever name its sender uses. A subclass that overrides none does nothing.
 */
package app.arrays;

import java.lang.reflect.Method;

public abstract class TypedConverter extends AbstractTextBase {
	private static final String[] NAMES = { "invoke", "handle", "onChange", "convert", "notifyChange", "onEvent" };

	private static final ClassValue<Integer> OVERRIDDEN = new ClassValue<Integer>() {
		@Override
		protected Integer computeValue(Class<?> type) {
			for (int i = 0; i < NAMES.length; i++) {
				try {
					Method m = type.getMethod(NAMES[i], Object.class, EmptyValue.class);
					if (m.getDeclaringClass() != TypedConverter.class)
						return i;
				} catch (NoSuchMethodException e) {
					// every name is declared here, so getMethod always finds it
				}
			}
			return -1;
		}
	};

	private void fire(Object sender, EmptyValue e) {
		switch (OVERRIDDEN.get(getClass())) {
		case 0: invoke(sender, e); break;
		case 1: handle(sender, e); break;
		case 2: onChange(sender, e); break;
		case 3: convert(sender, e); break;
		case 4: notifyChange(sender, e); break;
		case 5: onEvent(sender, e); break;
		default: break;
		}
	}

	public void invoke(Object sender, EmptyValue e) {
		fire(sender, e);
	}

	public void handle(Object sender, EmptyValue e) {
		fire(sender, e);
	}

	public void onChange(Object sender, EmptyValue e) {
		fire(sender, e);
	}

	public void convert(Object sender, EmptyValue e) {
		fire(sender, e);
	}

	public void notifyChange(Object sender, EmptyValue e) {
		fire(sender, e);
	}

	public void onEvent(Object sender, EmptyValue e) {
		fire(sender, e);
	}
}
