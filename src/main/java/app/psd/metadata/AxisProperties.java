/*
 * Holds Axis and XY lists as properties, either wrapping an existing dictionary or, with no
 * arguments, seeding Axis as [1, 1, 1] and XY as [0, 0].
 */
package app.psd.metadata;

import app.collections2.HashDictionary;
import app.collections2.ResizableList;
import app.document.resources.CodecRegistry;
import app.document.resources.PropertyHolder;

public final class AxisProperties extends PropertyHolder {
	public AxisProperties(HashDictionary<String, Object> dict) {
		super(dict);
	}

	public AxisProperties() {
		ResizableList<Double> axis = new ResizableList<>();
		axis.add5(Double.valueOf(1.0D));
		axis.add5(Double.valueOf(1.0D));
		axis.add5(Double.valueOf(1.0D));
		setAxis(axis);
		ResizableList<Double> xy = new ResizableList<>();
		xy.add5(Double.valueOf(0.0D));
		xy.add5(Double.valueOf(0.0D));
		setXY(xy);
	}

	public final void setXY(ResizableList<Double> values) {
		// The list under XY is fetched or created first, CodecRegistry.copyAll combines it with
		// values, and the result is stored back under the same key.
		setProperty("XY", CodecRegistry.copyAll(getOrCreateProperty(ResizableList.class, "XY"), values));
	}

	public final void setAxis(ResizableList<Double> values) {
		setProperty("Axis", CodecRegistry.copyAll(getOrCreateProperty(ResizableList.class, "Axis"), values));
	}
}
