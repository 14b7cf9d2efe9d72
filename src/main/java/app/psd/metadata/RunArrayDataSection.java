/*
 * Binds a default run-data section and a registry of StyleSheetSection entries to the
 * "DefaultRunData" and "RunArray" entries obtained through getOrCreateProperty. It then subscribes
 * a listener to each.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.collections2.HashDictionary;
import app.collections2.ResizableList;
import app.document.resources.ComponentRegistry;
import app.document.resources.PropertyHolder;

public class RunArrayDataSection extends PropertyHolder {
    /**
     * Field initializers run right after super(dictionary) returns, so both lookups work against
     * the dictionary passed to the constructor.
     */
    private StyleSheetSection defaultRunData = new StyleSheetSection(
        this.getOrCreateProperty(HashDictionary.class, "DefaultRunData")
    );
    private ComponentRegistry<StyleSheetSection> runArray = new ComponentRegistry<>(
        StyleSheetSection.class,
        (ResizableList)this.getOrCreateProperty((Class)ResizableList.class, "RunArray"));

    public RunArrayDataSection (HashDictionary<String, Object> dictionary) {
        super(dictionary);
        this.wireListeners();
    }

    private void wireListeners() {
        this.defaultRunData.observers.add(new StyleRunListener(this));
        this.runArray.observers.add(new RunArrayListener(this));
    }

    /**
     * Called by the listeners on this section's parts: any change of a part marks this section
     * dirty.
     */
    static void onUpdate(RunArrayDataSection owner, Object sender, Marker2 context) {
        owner.markDirty();
    }
}
