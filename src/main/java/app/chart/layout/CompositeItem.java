/*
 * A scene node that owns an ordered list of children and forwards accept and transformPoints to
 * each child in index order. addChild, setChild and removeChild keep each child's parent link
 * pointing at this container. accept turns any failure thrown while a child is visited into an
 * ArgumentException whose text holds the child's class, the message and a formatted stack trace.
 */
package app.chart.layout;

import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.canvas.FloatPoint;
import app.collections2.ResizableList;
import drawing.paint.Matrix;
import image.png.util.Registered;
import psd.error.ArgumentException;

@Registered
public abstract class CompositeItem extends SceneNode {
	private final ResizableList<SceneNode> children;
	
	public CompositeItem() {
		super();
		this.children = new ResizableList<SceneNode>();
	}
	
	/**
	 * Each frame becomes "class.method", then a newline and a tab, then "line in file", ending in
	 * a newline.
	 */
	private static String getStackTraceString(Throwable e) {
		StringBuilder sb = new StringBuilder(1000);
		for (StackTraceElement ste : e.getStackTrace()) {
			sb.append(ste.getClassName());
			sb.append('.');
			sb.append(ste.getMethodName());
			sb.append("\n\t");
			sb.append(ste.getLineNumber());
			sb.append(" in ");
			sb.append(ste.getFileName());
			sb.append('\n');
		}
		return sb.toString();
	}
	
	@Override
	public void accept(ElementVisitor i) {
		if (isVisible()) {
			// The count is read once before the loop, so children appended during the visit are
			// not visited in this pass.
			int count = getChildCount();
			for (int ix = 0; ix < count; ix++) {
				SceneNode ii = getChild(ix);
				try {
					ii.accept(i);
				} catch (Throwable ex) {
					throw new ArgumentException(StringUtils2.concatObjects(ObjectUtil.classOf(ii), " : ", ex.getMessage(), "[ ", getStackTraceString(ex), "]"));
				}
			}
		}
	}

	/**
	 * The old occupant's parent is cleared before the new child is linked, and either one may be
	 * null, so passing null clears the slot.
	 */
	public void setChild(int i, SceneNode child) {
		SceneNode current = this.children.get5(i);
		if (current != null) {
			current.setParent(null);
		}
		if (child != null) {
			child.setParent(this);
		}
		this.children.set2(i, child);
	}

	@Override
	public void transformPoints(FloatPoint[] src, FloatPoint[] dst, Matrix tx) {
		super.transformPoints(src, dst, tx);
		int count = getChildCount();
		for (int i = 0 ; i < count; i++) {
			SceneNode child = getChild(i);
			child.transformPoints(src, dst, tx);
		}
	}

	/**
	 * A node not in the list is ignored, and its parent link is left as it was.
	 */
	public void removeChild(SceneNode g) {
		int index = this.children.indexOf(g);
		if (index != -1) {
			g.setParent(null);
			this.children.removeAt(index);
		}
	}

	/**
	 * Returns the new child's index, which is size minus one after adding; the third child added
	 * returns 2.
	 */
	public int addChild(SceneNode g) {
		g.setParent(this);
		this.children.add(g);
		return this.children.size() - 1;
	}

	public SceneNode getChild(int index) {
		return this.children.get5(index);
	}
	
	public int getChildCount() {
		return this.children.size();
	}
	
	/**
	 * Empties the list without touching the removed children's parent links.
	 */
	public void clearChildren() {
		this.children.clear();
	}
	
}
