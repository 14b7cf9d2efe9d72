/*
 * Yields a fresh one-element list holding a MethodOverride set from the pixel array and rectangle
 * captured at construction. It keeps the array reference, so later writes to the array show up,
 * and it ignores the BaseNode.
 */
package codec.pipeline.nodes;

import app.tree.function.Supplier;
import app.geometry.MethodOverride;
import app.collections2.IterableCollection;
import app.collections2.ResizableList;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

final class DictLookup extends Supplier<IterableCollection<MethodOverride>> {
    private int[] pixels;
    private Rect2 region;

    DictLookup(BaseNode BaseNode, int[] iArr, Rect2 rect2) {
        this.pixels = iArr;
        this.region = rect2;
    }


    @Override
    public final Object get() {
        ResizableList list = new ResizableList();
        MethodOverride result = new MethodOverride();
        result.setData(this.pixels);
        result.flushTo(this.region);
        list.add(result);
        return list;
    }
}
