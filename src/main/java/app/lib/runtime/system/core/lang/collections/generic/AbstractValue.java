/*
 * Keyed collection whose items can also be read and written by integer position.
 */
package app.lib.runtime.system.core.lang.collections.generic;

import app.collections.generic.IKeyedCollection;

public interface AbstractValue<T> extends IKeyedCollection<T> {

	Object getAt(int index);

	void setAt(int index,Object value);
}
