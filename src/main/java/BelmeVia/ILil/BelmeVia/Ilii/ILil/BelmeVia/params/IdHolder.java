/*
 * BaseUnit that carries one readable and writable int identifier.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class IdHolder extends BaseUnit {
	private int id;

	public final int getId() {
		return id;
	}

	public final void setId(final int value) {
		this.id = value;
	}

	public IdHolder() {
	}
}
