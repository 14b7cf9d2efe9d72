/*
 * Lets a given element list act as a Component's listeners; the Marker interface makes
 * ProviderRegistry resolve it by its Component base type.
 */
package imaging.provider;

import app.collections2.List2;
import app.codec.serial.Marker;
import app.model.Component;

public class ItemHolder extends Component implements Marker {

	private final List2<app.model.Marker> item;
	
	public ItemHolder(List2<app.model.Marker> items) {
		this.item = items;
	}

	@Override
	public List2<app.model.Marker> getListeners() {
		return item;
	}

}
