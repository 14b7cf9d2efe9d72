/*
 * Exposes a given list of model elements as the listeners of a Binding-derived marker, which
 * ProviderRegistry maps to the Binding renderer.
 */
package imaging.provider;

import app.collections2.List2;
import app.codec.serial.Marker;
import app.model.Binding;
import app.graphics.imaging.core.model.ModelElement;

public class ImageHolder extends Binding implements Marker { 
	
	private final List2<ModelElement> image;
	
	public ImageHolder(List2<ModelElement> image) {
		this.image = image;
	}

	@Override
	public List2<ModelElement> getListeners() {
		return image;
	}

}
