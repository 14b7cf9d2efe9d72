/*
 * Builds element objects from integer tags, using a per-instance table from tag to element type.
 * populate fills the table. The layout of the small indexed tags depends on the version number
 * passed in, and the constructor uses 1700. find turns a tag into a new element built from its
 * type, or returns null for an unknown tag. Elements it produces can then be passed to
 * ConverterRegistry.findConverter for rendering.
 */
package app.convert2;

import app.arrays.TypeUtil;
import app.format.section.Section;
import app.array2.ReflectInvoker;
import app.array2.TypeBase;
import app.collections2.HashDictionary;
import BelmeVia.ILil.BelmeVia.Ilii.image.Transform;
import BelmeVia.ILil.BelmeVia.Ilii.image.Bounds;
import BelmeVia.ILil.BelmeVia.Ilii.image.Text;
import BelmeVia.ILil.BelmeVia.Ilii.image.Grid;
import BelmeVia.ILil.BelmeVia.Ilii.image.Blob;
import BelmeVia.ILil.BelmeVia.Ilii.image.Motion;
import BelmeVia.ILil.BelmeVia.Ilii.image.Leaf;
import BelmeVia.ILil.BelmeVia.Ilii.image.Branch;
import BelmeVia.ILil.BelmeVia.Ilii.image.Mesh;
import BelmeVia.ILil.BelmeVia.Ilii.image.Handle;
import BelmeVia.ILil.BelmeVia.Ilii.image.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Path;
import BelmeVia.ILil.BelmeVia.Ilii.image.Frame;
import BelmeVia.ILil.BelmeVia.Ilii.image.IndexedBlock;
import BelmeVia.ILil.BelmeVia.Ilii.image.ImageStub;
import BelmeVia.ILil.BelmeVia.Ilii.image.ByteBlock;
import BelmeVia.ILil.BelmeVia.Ilii.image.Record;
import BelmeVia.ILil.BelmeVia.Ilii.image.RecordStub;
import BelmeVia.ILil.BelmeVia.Ilii.image.ByteHolder;
import BelmeVia.ILil.BelmeVia.Ilii.image.Bitmap2;
import BelmeVia.ILil.BelmeVia.Ilii.image.BitmapStub;
import BelmeVia.ILil.BelmeVia.Ilii.image.Frame2;
import BelmeVia.ILil.BelmeVia.Ilii.image.ShapeStub;
import BelmeVia.ILil.BelmeVia.Ilii.image.Element2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Counter;
import BelmeVia.ILil.BelmeVia.Ilii.image.Label;
import BelmeVia.ILil.BelmeVia.Ilii.image.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.image.Group2;
import BelmeVia.ILil.BelmeVia.Ilii.image.RectStub;
import BelmeVia.ILil.BelmeVia.Ilii.image.Item;
import BelmeVia.ILil.BelmeVia.Ilii.image.Group;
import app.core.base.doc.image.SectionBlock;

public class TagRegistry {

    /**
     * Each TagRegistry owns its own table, so registries populated with different versions can
     * exist side by side.
     */
    private final HashDictionary<Integer, TypeBase> entries = new HashDictionary<>();

    /**
     * Since 1700 is at least 400, a default registry uses the layout where the indexed tags run 1
     * to 6.
     */
    public TagRegistry() {

        this.populate(1700);
    }

    /**
     * May be called again at any time to switch versions, because the table is rebuilt from
     * scratch each time.
     */
    public final void populate(int version) {

        // Clearing first keeps tags from an earlier version out of the rebuilt table. For example,
        // tag 0 → Bounds from version 300 would otherwise survive a later switch to 1700.
        this.entries.clear();

        this.entries.add(1853059702, TypeUtil.typeOf(RectStub.class));

        this.entries.add(1734763373, TypeUtil.typeOf(Point2.class));

        // Several tags may share one element type: Item has two tags, Handle three and Grid two.
        // Each tag still builds a separate instance.
        this.entries.add(1684826470, TypeUtil.typeOf(Item.class));

        this.entries.add(1819044198, TypeUtil.typeOf(Item.class));

        this.entries.add(1819571567, TypeUtil.typeOf(Record.class));

        this.entries.add(1953657441, TypeUtil.typeOf(Handle.class));

        this.entries.add(2003989089, TypeUtil.typeOf(Handle.class));

        this.entries.add(2020766305, TypeUtil.typeOf(Handle.class));

        this.entries.add(2020565602, TypeUtil.typeOf(Rect2.class));

        this.entries.add(1633972076, TypeUtil.typeOf(Grid.class));

        this.entries.add(1784835948, TypeUtil.typeOf(Grid.class));

        this.entries.add(1952739440, TypeUtil.typeOf(IndexedBlock.class));

        this.entries.add(1684435572, TypeUtil.typeOf(Path.class));

        this.entries.add(544238946, TypeUtil.typeOf(Bitmap2.class));

        this.entries.add(1818850406, TypeUtil.typeOf(Group.class));

        this.entries.add(1953394534, TypeUtil.typeOf(Text.class));

        this.entries.add(1684959347, TypeUtil.typeOf(Counter.class));

        this.entries.add(1953264755, TypeUtil.typeOf(Label.class));

        this.entries.add(1836284020, TypeUtil.typeOf(Group2.class));

        this.entries.add(1952542838, TypeUtil.typeOf(Blob.class));

        this.entries.add(1718644066, TypeUtil.typeOf(Frame2.class));

        // 11000 is the one large tag outside the indexed range; it maps to Frame.
        this.entries.add(11000, TypeUtil.typeOf(Frame.class));

        this.entries.add(1347635524, TypeUtil.typeOf(ShapeStub.class));

        this.entries.add(1936157798, TypeUtil.typeOf(SectionBlock.class));

        this.entries.add(1684235113, TypeUtil.typeOf(ImageStub.class));

        this.entries.add(1685681267, TypeUtil.typeOf(BitmapStub.class));

        this.entries.add(1635017845, TypeUtil.typeOf(RecordStub.class));

        this.entries.add(1919183221, TypeUtil.typeOf(Leaf.class));

        // From version 400 on the indexed entries start at 1, before that at 0.
        if (version >= 400) {

            // Worked case for version 1700: tag 1 → Bounds and tag 6 → Branch, while tag 0 is
            // absent, so find(0) returns null.
            this.entries.add(1, TypeUtil.typeOf(Bounds.class));
            this.entries.add(2, TypeUtil.typeOf(Motion.class));
            this.entries.add(3, TypeUtil.typeOf(ByteBlock.class));

            this.entries.add(4, TypeUtil.typeOf(Transform.class));

            this.entries.add(5, TypeUtil.typeOf(Section.class));
            this.entries.add(6, TypeUtil.typeOf(Branch.class));
        } else {

            // Worked case for version 300: tag 0 → Bounds and tag 5 → Branch, while tag 6 is
            // absent, so find(6) returns null. Both layouts list the same six types in the same
            // order.
            this.entries.add(0, TypeUtil.typeOf(Bounds.class));
            this.entries.add(1, TypeUtil.typeOf(Motion.class));
            this.entries.add(2, TypeUtil.typeOf(ByteBlock.class));

            this.entries.add(3, TypeUtil.typeOf(Transform.class));

            this.entries.add(4, TypeUtil.typeOf(Section.class));
            this.entries.add(5, TypeUtil.typeOf(Branch.class));
        }

        // Tags 37 and 20 are the same in every version and lie outside both indexed ranges, 0–5
        // and 1–6, so no version shift can collide with them.
        this.entries.add(37, TypeUtil.typeOf(Mesh.class));
        this.entries.add(20, TypeUtil.typeOf(ByteHolder.class));
    }

    /**
     * Returns a new element on every call; the result is never shared.
     */
    public final Element2 find(int tag) {

        if (!(entries.containsKey(tag))) {
            // Callers must handle null for any tag not registered under the current version.
            return null;
        }

        TypeBase type = entries.get(tag);

        // The element is produced from its type through ReflectInvoker.invokeVarargs with no
        // arguments. The cast relies on every registered type being an Element2.
        return (Element2) ReflectInvoker.invokeVarargs(type);
    }
}
