/*
 * The resource source a StyleSheet creates for itself and gives to its ResourceMap: resources are
 * looked up by the sheet alone, so the source holds nothing of its own.
 */
package app.html.engine.core.css.internal.properties;

import app.layout.model.ResourceSource;

public class XmlNodeBase implements ResourceSource {
}
