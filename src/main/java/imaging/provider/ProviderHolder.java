/*
 * Wraps a given list of model elements so that an Options-derived marker reports that list as its
 * listeners, and ProviderRegistry resolves it as Options.
 */
package imaging.provider;

import app.collections2.List2;
import app.codec.serial.Marker;
import app.model.Options;

public class ProviderHolder extends Options implements Marker {

	private final List2<app.model.Marker> provider;

	public ProviderHolder(List2<app.model.Marker> provider) {
		this.provider = provider;
	}

	@Override
	public List2<app.model.Marker> getListeners() {
		return provider;
	}

}
