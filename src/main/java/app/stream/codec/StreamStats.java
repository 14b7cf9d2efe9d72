/*
 * One progression order change of a tile: from which resolution and component to which
 * resolution, component and layer the given progression order applies. A tile keeps up to 32 of
 * them; the POC marker reader fills them.
 */
package app.stream.codec;

public class StreamStats {

	private long resolutionStart;
	private long componentStart;
	private long layerEnd;
	private long resolutionEnd;
	private long componentEnd;
	private int progressionOrder;

	public long getResolutionStart() {
		return this.resolutionStart;
	}

	public void setResolutionStart( long value ) {
		this.resolutionStart = value;
	}

	public long getComponentStart() {
		return this.componentStart;
	}

	public void setComponentStart( long value ) {
		this.componentStart = value;
	}

	public long getLayerEnd() {
		return this.layerEnd;
	}

	public void setLayerEnd( long value ) {
		this.layerEnd = value;
	}

	public long getResolutionEnd() {
		return this.resolutionEnd;
	}

	public void setResolutionEnd( long value ) {
		this.resolutionEnd = value;
	}

	public long getComponentEnd() {
		return this.componentEnd;
	}

	public void setComponentEnd( long value ) {
		this.componentEnd = value;
	}

	public int getProgressionOrder() {
		return this.progressionOrder;
	}

	public void setProgressionOrder( int value ) {
		this.progressionOrder = value;
	}
}
