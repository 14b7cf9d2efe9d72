/*
 * A mutable record that gathers a transform, a float block, an indexed link, a handler, a child
 * slot and several numeric values. Object fields are held by reference, so the caller and this
 * record share them. No setter checks ranges or relations between fields; for example, index is
 * never compared with maxIndex.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.AffineTransform2;

public class Sprite extends LinkRecord {
    /**
     * A plain stored value; nothing here keeps index or count at or below it.
     */
    private int maxIndex;
    private AffineTransform2 transform;
    /**
     * Written by setData but read back only through getData2.
     */
    private FloatBlock data;
    private int index;
    private float scale;
    private int duration;
    private float rotation;
    /**
     * Written by setTarget and read back through getData, despite that getter's name.
     */
    private IndexedLink target;
    private Handler2 handler;
    private int count;
    private ChildSlot list;
    private int priority;
    private int layer;

    public final void setLayer(int layer) {
        this.layer = layer;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final AffineTransform2 getTransform() {
        return this.transform;
    }

    /**
     * Returns the IndexedLink given to setTarget, not the FloatBlock given to setData; that block
     * comes back from getData2 instead.
     */
    public final IndexedLink getData() {
        return this.target;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public final void setTarget(IndexedLink target) {
        this.target = target;
    }

    public final void setTransform(AffineTransform2 transform) {
        this.transform = transform;
    }

    public final void setList(ChildSlot list) {
        this.list = list;
    }

    public final void setMaxIndex(int maxIndex) {
        this.maxIndex = maxIndex;
    }

    public final int getMaxIndex() {
        return this.maxIndex;
    }

    public final ChildSlot getList() {
        return this.list;
    }

    public final int getLayer() {
        return this.layer;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final float getScale() {
        return this.scale;
    }

    /**
     * Stores into the field that getData2 reads, not the one that getData returns.
     */
    public final void setData(FloatBlock data) {
        this.data = data;
    }

    public final int getIndex() {
        return this.index;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void setHandler(Handler2 handler) {
        this.handler = handler;
    }

    public final int getPriority() {
        return this.priority;
    }

    /**
     * Counterpart of setData; mixing this up with getData yields an IndexedLink of a different
     * type.
     */
    public final FloatBlock getData2() {
        return this.data;
    }

    public final float getRotation() {
        return this.rotation;
    }

    public final Handler2 getHandler() {
        return this.handler;
    }
}
