/*
 * Builds a property holder whose Base entry exposes a nested TransformSettings holder's properties
 * and can record a box taken from the given rectangle. It also re-runs update whenever that nested
 * holder notifies its observers.
 */
package app.psd.metadata;

import app.array2.Marker2;
import app.collections2.ResizableList;
import app.document.resources.CodecRegistry;
import app.document.resources.PropertyHolder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;

public class BoxBoundsProperties extends PropertyHolder {
	private PropertyHolder holder = new TransformSettings();
	private int mode;

	public BoxBoundsProperties(Rect2 bounds) {
		setProperty("Base", this.holder.getProperties());
		// When isZero reports true, BoxBounds stays unset; otherwise the box starts at the origin,
		// so a 100 by 40 rectangle gives [0, 0, 100, 40].
		if (!bounds.isZero()) {
			ResizableList<Double> list = new ResizableList<>();
			list.add5(Double.valueOf(0.0D));
			list.add5(Double.valueOf(0.0D));
			list.add5(Double.valueOf(bounds.getWidth()));
			list.add5(Double.valueOf(bounds.getHeight()));
			setBoxBounds(list);
		}
		this.mode = 1;
		registerListener();
	}
	
	private void registerListener() {
		this.holder.observers.addListener(new StyleSheetListener(this));
	}

	static void onChange(BoxBoundsProperties owner, Object sender, Marker2 context) {
		owner.markDirty();
	}

	public final void setBoxBounds(ResizableList<Double> values) {
		setProperty("BoxBounds", CodecRegistry.copyAll(getOrCreateProperty(ResizableList.class, "BoxBounds"), values));
	}
}
