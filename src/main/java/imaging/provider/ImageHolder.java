/*
 * Exposes a given list of model elements as the listeners of a Binding-derived marker, which
 * ProviderRegistry maps to the Binding renderer.
 */
package imaging.provider;

import app.collections2.List2;
import app.codec.serial.Marker;
import app.model.Binding;

public class ImageHolder extends Binding implements Marker { 
	
	private final List2<app.model.Marker> image;
	
	public ImageHolder(List2<app.model.Marker> image) {
		this.image = image;
	}

	@Override
	public List2<app.model.Marker> getListeners() {
		return image;
	}

}
