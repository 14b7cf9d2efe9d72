/*
 * ValueBase holding one LayerInfo reference, stored and returned unchanged.
 */
package app.anim;

public final class RecordHolder extends ValueBase
{
	public final LayerInfo getRecord()
	{
		return this.record;
	}

	public final void setRecord(LayerInfo arg)
	{
		this.record = arg;
	}

	private LayerInfo record;

}
