/*
 * Flag holder whose values are the names registered by SizeStrategyConfig.
 */
package array.pool;

import image.png.util.BitFlags;

public final class ArrayStrategies extends BitFlags {

	static {
		register(new SizeStrategyConfig(ArrayStrategies.class, Integer.class));
	}

	private ArrayStrategies() {

	}

}
