/*
 * Wraps an editor dictionary as a property holder with no added behaviour.
 */
package app.psd.metadata;

import app.collections2.HashDictionary;
import app.document.resources.PropertyHolder;

public final class EditorProperties extends PropertyHolder {
	public EditorProperties(HashDictionary<String, Object> dict) {
		super(dict);
	}
}
