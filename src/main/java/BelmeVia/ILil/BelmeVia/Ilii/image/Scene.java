/*
 * Node2 that, besides its child tree, keeps nine Integer-keyed dictionaries of resources, a list
 * of Counter values, two int counters, two doubles and a FontHolder. Callers fill the dictionaries
 * through the live references the getters return, since no method here copies them. On release,
 * every dictionary is emptied after each value that is an Entity is disposed. Then the Counter
 * list is cleared and Node2 releases the children, so the resources go before the tree.
 */
package BelmeVia.ILil.BelmeVia.Ilii.image;

import app.collections2.HashDictionary;
import app.collections2.MapEntry;
import app.collections2.ResizableList;
import app.arrays.TypeUtil;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import image.png.settings.FontHolder;
import java.util.Iterator;

public final class Scene extends Node2 {
	    private final HashDictionary<Integer, Handle> handles = new HashDictionary<Integer, Handle>();
	    private final HashDictionary<Integer, Bitmap2> frames = new HashDictionary<Integer, Bitmap2>();
	    private final HashDictionary<Integer, Item> markers = new HashDictionary<Integer, Item>();
	    private final HashDictionary<Integer, Text> texts = new HashDictionary<Integer, Text>();
	    private final HashDictionary<Integer, Record> nodes = new HashDictionary<Integer, Record>();
	    private final HashDictionary<Integer, Frame2> meshes = new HashDictionary<Integer, Frame2>();
	    private final HashDictionary<Integer, Label> materials = new HashDictionary<Integer, Label>();

	    /**
	     * Unlike the dictionaries, sequences is only cleared on release, so its Counter items are
	     * not disposed here.
	     */
	    private final ResizableList<Counter> sequences = new ResizableList<Counter>();

	    private final HashDictionary<Integer, Group2> groups = new HashDictionary<Integer, Group2>();
	    private final HashDictionary<Integer, Blob> blobs = new HashDictionary<Integer, Blob>();

	    /**
	     * revision and version are plain counters; nothing in this class increments them, so they
	     * stay 0 until set.
	     */
	    private int revision;
	    private int version;

	    private float pixelX;
	    private float pixelY;

	    private double scale;
	    private double angle;
	    private FontHolder context;

	    /**
	     * A null argument is replaced with a fresh FontHolder, so getContext never returns null,
	     * and no method here replaces the context later.
	     */
	    public Scene(FontHolder value) {
	        this.context = value == null ? new FontHolder() : value;
	    }

	    private static <T> void disposeAll(HashDictionary<Integer, T> value) {
	        for (Iterator iterator = value.iterator(); iterator.hasNext(); ) {
	            // Each entry value is passed through tryCast to Entity; when that yields null the
	            // value is skipped for disposal, but the clear below drops it anyway.
	            DisposableResource component = TypeUtil.tryCast(((MapEntry) iterator.next()).getValue(), Entity.class);

	            if (component != null) {
	                component.dispose();
	            }
	        }
	        value.clear();
	    }

	    public final FontHolder getContext() {
	        return this.context;
	    }

	    public final void setAngle(double value) {
	        this.angle = value;
	    }

	    public final double getAngle() {
	        return this.angle;
	    }

	    /** The page width in pixels, taken from the document's page size record. */
	    public final void setPixelX(float value) {
	        this.pixelX = value;
	    }

	    /** The page height in pixels, taken from the document's page size record. */
	    public final void setPixelY(float value) {
	        this.pixelY = value;
	    }

	    public final int getRevision() {
	        return this.revision;
	    }

	    // from version 400 on, the page count is one less than the stored revision
	    public final int getPageCount() {
	        return this.version >= 400 ? this.revision - 1 : this.revision;
	    }

	    public final HashDictionary<Integer, Blob> getBlobs() {
	        return this.blobs;
	    }

	    public final int getVersion() {
	        return this.version;
	    }

	    public final HashDictionary<Integer, Frame2> getMeshes() {
	        return this.meshes;
	    }

	    public final HashDictionary<Integer, Label> getMaterials() {
	        return this.materials;
	    }

	    public final HashDictionary<Integer, Group2> getGroups() {
	        return this.groups;
	    }

	    public final HashDictionary<Integer, Record> getNodes() {
	        return this.nodes;
	    }

	    public final HashDictionary<Integer, Text> getTexts() {
	        return this.texts;
	    }

	    public final double getScale() {
	        return this.scale;
	    }

	    public final void setScale(double value) {
	        this.scale = value;
	    }

	    public final HashDictionary<Integer, Item> getMarkers() {
	        return this.markers;
	    }

	    /** The markers, under the name the section readers use. */
	    public final HashDictionary<Integer, Item> getItems() {
	        return this.markers;
	    }

	    /** The nodes, under the name the section readers use. */
	    public final HashDictionary<Integer, Record> getRecords() {
	        return this.nodes;
	    }

	    public final ResizableList<Counter> getSequences() {
	        return this.sequences;
	    }

	    public final HashDictionary<Integer, Bitmap2> getFrames() {
	        return this.frames;
	    }

	    public final void setVersion(int value) {
	        this.version = value;
	    }

	    public final void setRevision(int value) {
	        this.revision = value;
	    }

	    @Override
	    protected final void releaseResources() {
	        // The dictionaries are disposed before super.releaseResources runs, so these resources
	        // are gone by the time the child tree is closed and detached.
	        disposeAll(handles);
	        disposeAll(frames);
	        disposeAll(markers);
	        disposeAll(texts);
	        disposeAll(nodes);
	        disposeAll(meshes);
	        disposeAll(materials);
	        disposeAll(groups);
	        disposeAll(blobs);

	        sequences.clear();

	        super.releaseResources();
	    }

}
