/*
 * Group node whose transform is read from a single "Attributes" value slot backed by the reader
 * and whose children live in the given list. The constructor gives every slot a ChildLongSetter,
 * so a Long reported by a slot reaches the patcher under that slot's key. addChild clears a
 * child's parent when storing it, and getChild sets the parent to this group each time the child
 * is fetched.
 */
package app.image.core.formats.vector.model.groups;

import app.collections2.HashDictionary;
import app.collections2.List2;
import app.collections2.MapEntry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters.ObjectSerializer;
import app.arrays.Disposable;
import app.array2.JavaType;
import app.chart.layout.DataOverlay;
import app.chart.layout.ElementList;
import app.chart.layout.SceneNode;
import app.arrays.TypeUtil;
import app.codec.serial.Marker;
import app.codec.serial.ValueSlot;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class ShapeGroup extends DataOverlay implements Marker
{
    private final HashDictionary<String, ValueSlot> attributeMap = new HashDictionary();
    private final List2<SceneNode> children;
    
    public ShapeGroup(BinaryReader attrs, List2<SceneNode> children, ObjectSerializer.SlotPatcher proxy)
    {
        this.attributeMap.add("Attributes", new ValueSlot(attrs));
        // each slot reports its changes to the patcher under the slot's key
        HashDictionary.Enumerator entries = this.attributeMap.typedIterator();
        try
        {
            while (entries.hasNext())
            {
                MapEntry entry = (MapEntry)entries.next();
                ((ValueSlot)entry.getValue()).setListener(new ChildLongSetter(this, proxy, entry));
            }
        }
        finally
        {
            // The enumerator is disposed in finally, when TypeUtil.getDouble reports it as
            // Disposable, even if attaching a listener throws.
            if (TypeUtil.getDouble(entries, Disposable.class)) {
                entries.dispose();
            }
        }
        this.children = children;
    }
    
    /**
     * Looks up the slot by its key, such as "Attributes", and moves it to location l read as type.
     */
    public final void setAttribute(String s, long l, JavaType type){
        (attributeMap.get(s)).setLocation(l, type);
    }
    
    @Override
    public int addChild(SceneNode elem)
    {
        elem.setParent(null);
        this.children.add(elem);
        // The new child is last, so with three children before the call the result is 3.
        return getChildCount() - 1;
    }
    
    @Override
    public ElementList getTransform()
    {
        return (ElementList)(this.attributeMap.get("Attributes")).read();
    }
    
    @Override
    public SceneNode getChild(int n)
    {
        SceneNode m = this.children.get(n);
        m.setParent(this);
        return m;
    }
    
    @Override
    public int getChildCount()
    {
        return this.children.size();
    }
}
