/*
 * Wraps a text block dictionary and builds child sections from its Editor, ParagraphRun, StyleRun
 * and Rendered entries, plus a grid-info holder read from a bundled text resource. Each child gets
 * its own listener on its observers. Every callback here, whether onChange, onUpdate, onRefresh,
 * onInvalidate or onModified, runs update on the block, so a change in any child refreshes the
 * parent.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.collections2.HashDictionary;
import app.document.resources.PropertyHolder;
import app.document.resources.ResourceDict;
import app.imaging.resources.TextResourceLoader;

public final class TextBlockProperties extends PropertyHolder {
	private EditorProperties editor;
	private LayerRunSection paragraphRun;
	private PropertyHolder styleRun;
	private PropertyHolder gridInfo;
	private PropertyHolder rendered;

	public TextBlockProperties(HashDictionary<String, Object> dict) {
		super(dict);
		this.editor = new EditorProperties((HashDictionary) dict.get("Editor"));
		this.paragraphRun = new LayerRunSection((HashDictionary) dict.get("ParagraphRun"));
		this.styleRun = new RunArrayDataSection((HashDictionary) dict.get("StyleRun"));
		// Grid info is never taken from dict; it is always rebuilt from the DefaultTyShGridInfo
		// resource.
		this.gridInfo = new ResourceDict(TextResourceLoader.readText("DefaultTyShGridInfo"));
		this.rendered = new ShapesSection((HashDictionary) dict.get("Rendered"));
		// Must run after all five fields are assigned, because wireListeners dereferences each
		// one.
		wireListeners();
	}

	// Each child section forwards its change notifications to this block.
	static void onChange(TextBlockProperties owner, Object sender, Marker2 context) {
		owner.markDirty();
	}

	private void wireListeners() {
		this.editor.observers.addListener(new RunListener(this));
		this.paragraphRun.observers.addListener(new ParagraphRunListener(this));
		this.styleRun.observers.addListener(new SectionListener(this));
		this.gridInfo.observers.addListener(new LayerListener(this));
		this.rendered.observers.addListener(new RenderedListener(this));
	}

	static void onUpdate(TextBlockProperties owner, Object sender, Marker2 context) {
		owner.markDirty();
	}

	static void onRefresh(TextBlockProperties owner, Object sender, Marker2 context) {
		owner.markDirty();
	}

	static void onInvalidate(TextBlockProperties owner, Object sender, Marker2 context) {
		owner.markDirty();
	}

	static void onModified(TextBlockProperties owner, Object sender, Marker2 context) {
		owner.markDirty();
	}
}
