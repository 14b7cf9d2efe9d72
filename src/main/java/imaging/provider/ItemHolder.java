/*
 * Lets a given element list act as a Component's listeners; the Marker interface makes
 * ProviderRegistry resolve it by its Component base type.
 */
package imaging.provider;

import app.collections2.List2;
import app.codec.serial.Marker;
import app.model.Component;
import app.graphics.imaging.core.model.ModelElement;

public class ItemHolder extends Component implements Marker {

	private final List2<ModelElement> item;
	
	public ItemHolder(List2<ModelElement> items) {
		this.item = items;
	}

	@Override
	public List2<ModelElement> getListeners() {
		return item;
	}

}
