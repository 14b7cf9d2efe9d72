/*
 * Clipped group node with three value slots backed by the same reader. "Attributes" supplies the
 * transform. "Clip" holds the clipping shape, which getShape reads and setOwner writes.
 * "Hyperlink" holds the value that getFill reads and setFill writes. Each slot reports Long values
 * through an AttributeLongSetter to the patcher, keyed by the slot name. Children have their
 * parent cleared when stored and set to this group when fetched.
 */
package app.image.core.formats.vector.model.groups;

import app.collections2.HashDictionary;
import app.collections2.List2;
import app.collections2.MapEntry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.adapters.ObjectSerializer;
import app.arrays.Disposable;
import app.array2.JavaType;
import psd.error.ArgumentNullException;
import app.chart.layout.ElementList;
import app.chart.layout.GlyphGroup;
import app.chart.layout.SceneNode;
import app.chart.layout.ShapeElement;
import app.chart.layout.ValueKey;
import app.arrays.TypeUtil;
import app.codec.serial.Marker;
import app.codec.serial.ValueSlot;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;

public class ClippedGroup extends ShapeElement implements Marker
{
    private final HashDictionary<String, ValueSlot> attributeMap = new HashDictionary();
    private final List2<SceneNode> children;
    
    public ClippedGroup(BinaryReader attrs, List2<SceneNode> childList, ObjectSerializer.SlotPatcher proxy)
    {
        this.attributeMap.add("Attributes", new ValueSlot(attrs));
        this.attributeMap.add("Clip", new ValueSlot(attrs));
        this.attributeMap.add("Hyperlink", new ValueSlot(attrs));
        // each slot reports its changes to the patcher under the slot's key
        HashDictionary.Enumerator entries = this.attributeMap.typedIterator();
        try
        {
            while (entries.hasNext())
            {
                MapEntry entry = (MapEntry)entries.next();
                ((ValueSlot)entry.getValue()).setListener(new AttributeLongSetter(this, proxy, entry));
            }
        }
        finally
        {
            // Disposal runs in finally, so the enumerator is released even if a listener cannot be
            // attached, but only when TypeUtil.getDouble reports it as Disposable.
            if (TypeUtil.getDouble(entries, Disposable.class)) {
                entries.dispose();
            }
        }
        this.children = childList;
    }
    
    /**
     * Repositions the slot named s, one of "Attributes", "Clip" or "Hyperlink", to location l read
     * as type.
     */
    public final void setAttribute(String s, long l, JavaType type){
        (attributeMap.get(s)).setLocation(l, type);
    }
    
    @Override
    public int addChild(SceneNode elem)
    {
        elem.setParent(null);
        this.children.add(elem);
        // Returns the new child's index, which is the last one: with two children before the call,
        // the result is 2.
        return getChildCount() - 1;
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
    
    @Override
    public void setChild(int n, SceneNode elem)
    {
        // A null element is rejected before the list is touched, so position n keeps its old
        // child.
        if (elem == null) {
            throw new ArgumentNullException();
        }
        // The parent is cleared on store, as in addChild; getChild assigns it again on access.
        elem.setParent(null);
        this.children.set(n, elem);
    }
    
    @Override
    public void removeChild(SceneNode elem){
        int index = this.children.indexOf(elem);
        if (index != -1) {
            this.children.removeAt(index);
        }
    }
    
    @Override
    public ValueKey getFill()
    {
        return (ValueKey)(this.attributeMap.get("Hyperlink")).read();
    }
    
    @Override
    public void setFill(ValueKey paint){
        (this.attributeMap.get("Hyperlink")).write(paint);
    }
    
    @Override
    public ElementList getTransform()
    {
        return (ElementList)(this.attributeMap.get("Attributes")).read();
    }
    
    @Override
    public GlyphGroup getShape()
    {
        return (GlyphGroup)(this.attributeMap.get("Clip")).read();
    }
    
    @Override
    public void setOwner(GlyphGroup obj){
        (this.attributeMap.get("Clip")).write(obj);
    }
}
