/*
 * Binds a ParagraphSettings object to the dictionary's "DefaultRunData" entry and a
 * ParagraphStyleData registry to its "RunArray" list, both obtained through getOrCreateProperty
 * after super(dictionary) runs. It then subscribes one listener to each.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.collections2.HashDictionary;
import app.collections2.ResizableList;
import app.document.resources.ComponentRegistry;
import app.document.resources.PropertyHolder;

public class LayerRunSection extends PropertyHolder {
    private ParagraphSettings defaultRunData;
    private ComponentRegistry<ParagraphStyleData> runArray;

    public LayerRunSection(HashDictionary<String, Object> dictionary) {
        super(dictionary);
        this.defaultRunData = new ParagraphSettings(
            this.getOrCreateProperty(HashDictionary.class, "DefaultRunData")
        );
        this.runArray = new ComponentRegistry<ParagraphStyleData>(
            ParagraphStyleData.class,
            this.getOrCreateProperty(ResizableList.class, "RunArray")
        );
        // Listeners are attached only after both fields are assigned, because wireListeners
        // dereferences each of them and would throw on a null field.
        this.wireListeners();
    }

    private void wireListeners() {
        this.defaultRunData.observers.add(new ParagraphRunChangeListener(this));
        this.runArray.observers.add(new ParagraphPropertiesListener(this));
    }

    /**
     * Called by the listeners on this section's parts: any change of a part marks this section
     * dirty.
     */
    static void onChange(LayerRunSection owner, Object sender, Marker2 context) {
        owner.markDirty();
    }

    /**
     * Called by the listeners on this section's parts: any change of a part marks this section
     * dirty.
     */
    static void onUpdate(LayerRunSection owner, Object sender, Marker2 context) {
        owner.markDirty();
    }
}
