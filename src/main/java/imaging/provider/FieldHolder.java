/*
 * Presents a given list of Options as the options of a Metrics-derived marker, so ProviderRegistry
 * maps it to the Metrics renderer.
 */
package imaging.provider;

import app.collections2.List2;
import app.codec.serial.Marker;
import app.model.Metrics;
import app.model.Options;

public class FieldHolder extends Metrics implements Marker{
	
	private final List2<Options> field;

	public FieldHolder(List2<Options> field){
		this.field = field;
	}

	@Override
	public List2<Options> getOptions() {
		return field;
	}

}
