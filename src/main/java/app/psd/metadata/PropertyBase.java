/*
 * The EngineDict part of a text layer's engine data, kept as a property holder over its parsed
 * dictionary so that changes to it reach the listeners of the owning resource set.
 */
package app.psd.metadata;

import app.collections2.HashDictionary;
import app.document.resources.PropertyHolder;

public final class PropertyBase extends PropertyHolder {
	public PropertyBase(HashDictionary<String, Object> dict) {
		super(dict);
	}
}
