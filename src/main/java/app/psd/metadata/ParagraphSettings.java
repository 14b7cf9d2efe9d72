/*
 * Wraps a paragraph settings map and builds child objects from its ParagraphSheet and Adjustments
 * entries. A listener is attached to each child's observers. The adjustments listener routes
 * events to dispatch, which refreshes this holder whenever that child reports a change.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.collections2.HashDictionary;
import app.document.resources.PropertyHolder;

public final class ParagraphSettings extends PropertyHolder {
    private AxisProperties adjustments;
    private StyleSheet paragraphSheet;

    public ParagraphSettings(HashDictionary<String, Object> map) {
        super(map);
        this.paragraphSheet = new StyleSheet((HashDictionary) map.get("ParagraphSheet"));
        this.adjustments = new AxisProperties((HashDictionary) map.get("Adjustments"));
        // Listeners are attached only after both children exist, because registerListeners
        // dereferences both fields.
        registerListeners();
    }

    static void dispatch(ParagraphSettings owner, Object sender, Marker2 e) {
        owner.markDirty();
    }

    private void registerListeners() {
        this.paragraphSheet.observers.addListener(new ParagraphSettingsListener(this));
        this.adjustments.observers.addListener(new AdjustmentsListener(this));
    }

    static void dispatchParagraphSheet(ParagraphSettings owner, Object sender, Marker2 e) {
        owner.markDirty();
    }
}
