/*
 * Links an id, settable only, to a PaddedBlock target that can be set and read.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.params;

public class LinkNode extends LinkRecord {
	private int id;
	private PaddedBlock target;

	public final void setTarget(final PaddedBlock value) {
		this.target = value;
	}
	
	public final PaddedBlock getTarget() {
		return this.target;
	}

	public final void setId(final int value) {
		this.id = value;
	}
}
