/*
 * Records a bone index with a short weight and a long timestamp, each assigned through its own
 * setter.
 */
package app.stream.codec;

public class BoneInfluence {

	private int boneIndex;
	private short weight;
	private long timestamp;

	public void setWeight( short weight ) {
		this.weight = weight;
	}

	public void setBoneIndex( int boneIndex ) {
		this.boneIndex = boneIndex;
	}

	public void setTimestamp( long timestamp ) {
		this.timestamp = timestamp;
	}
}
