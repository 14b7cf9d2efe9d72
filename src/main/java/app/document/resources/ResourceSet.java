/*
 * Wraps a parsed dictionary, building a property set from its EngineDict entry and resource
 * dictionaries from ResourceDict and DocumentResources. It then subscribes a listener to each, so
 * changes reach this object.
 */
package app.document.resources;

import app.collections2.HashDictionary;
import app.psd.metadata.PropertyBase;
import app.imaging.resources.TextResourceLoader;

public class ResourceSet extends PropertyHolder {

    private PropertyBase engineDict;
    private ResourceDict resourceDict;
    private ResourceDict documentResources;

    public ResourceSet(HashDictionary<String, Object> dict) {
        super(dict);

        engineDict = new PropertyBase((HashDictionary<String, Object>) dict.get("EngineDict"));
        resourceDict = new ResourceDict((HashDictionary<String, Object>) dict.get("ResourceDict"));

        // When DocumentResources is absent, a default is parsed from the bundled text resource, so
        // documentResources is always assigned.
        if (dict.containsKey("DocumentResources")) {
            documentResources = new ResourceDict((HashDictionary<String, Object>) dict.get("DocumentResources"));
        } else {
            documentResources = new ResourceDict(TextResourceLoader.readText("DefaultDocumentResources"));
        }

        // Listeners are added only after all three fields are assigned, because registration
        // dereferences each of them.
        registerListeners();
    }
    private void registerListeners() {
        engineDict.observers.add4(new ResetAdapter(this));
        resourceDict.observers.add4(new ResourceChangeListener(this));
        documentResources.observers.add4(new CallbackAdapter(this));
    }

    /** The engine data or the document resources changed: listeners of this set are told. */
    final void invalidate() {
        notifyListener();
    }

    /** The resource dictionary changed: listeners of this set are told. */
    final void notifyChanged() {
        notifyListener();
    }
}
