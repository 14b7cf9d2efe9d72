/*
 * Builds a property holder that registers a paragraph style sheet's properties under
 * "ParagraphSheet" and an adjustments object's properties under "Adjustments". It then subscribes
 * one listener of its own to each object's observers.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.document.resources.PropertyHolder;

public class ParagraphStyleData extends PropertyHolder {
    private StyleSheet paragraphSheet = new StyleSheet(false);
    private AxisProperties adjustments = new AxisProperties();

    public ParagraphStyleData() {
        this.addProperty("ParagraphSheet", this.paragraphSheet.getProperties());
        this.addProperty("Adjustments", this.adjustments.getProperties());
        this.wireListeners();
    }

    private void wireListeners() {
        this.paragraphSheet.observers.add(new ParagraphStyleListener2(this));
        this.adjustments.observers.add(new ParagraphStyleInitListener(this));
    }

    /**
     * Called by the listeners on this section's parts: any change of a part marks this section
     * dirty.
     */
    static void onChange(ParagraphStyleData owner, Object sender, Marker2 context) {
        owner.markDirty();
    }

    /**
     * Called by the listeners on this section's parts: any change of a part marks this section
     * dirty.
     */
    static void onUpdate(ParagraphStyleData owner, Object sender, Marker2 context) {
        owner.markDirty();
    }
}
