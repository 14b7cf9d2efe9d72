/*
 * Carries a model file's header values (magic, format, revision, flags, counts, offsets, scale and
 * bounds min/max) together with raw vertex and index bytes, an IntIndexRange and an array of
 * ModelInstance. Every member is a plain accessor with no validation, so offsets and counts are
 * never checked against the lengths of the byte arrays.
 */
package app.stream.codec;

public class ModelFile {

	private long extra;
	private long scale;
	private int vertexCount;
	private byte[] indexData;
	/**
	 * Stored by reference, so edits made through getBounds change the same IntIndexRange the
	 * caller passed to setBounds.
	 */
	private IntIndexRange bounds;
	private long boundsMax;
	private long indexOffset;
	private byte[] vertexData;
	private int flags;
	private long boundsMin;
	private long indexCount;
	private short format;
	private int layerCount;
	/**
	 * Starts at one rather than zero, so a file whose setRevision is never called still reports
	 * revision 1.
	 */
	private long revision = 1L;
	private long vertexOffset;
	private long magic;
	/**
	 * setModels keeps the caller's array itself, so replacing an element there also replaces it
	 * here. Each element is a ModelInstance whose own buffers may be shared with its copies.
	 */
	private ModelInstance[] models;

	public void setVertexCount( int vertexCount ) {
		this.vertexCount = vertexCount;
	}

	public long getScale() {
		return this.scale;
	}

	public void setBounds( IntIndexRange bounds ) {
		this.bounds = bounds;
	}

	public void setLayerCount( int layerCount ) {
		this.layerCount = layerCount;
	}

	public void setScale( long scale ) {
		this.scale = scale;
	}

	public void setIndexOffset( long indexOffset ) {
		this.indexOffset = indexOffset;
	}

	public long getRevision() {
		return this.revision;
	}

	public void setIndexData( byte[] indexData ) {
		this.indexData = indexData;
	}

	public void setFormat( short format ) {
		this.format = format;
	}

	public void setIndexCount( long indexCount ) {
		this.indexCount = indexCount;
	}

	public int getFlags() {
		return this.flags;
	}

	public int getLayerCount() {
		return this.layerCount;
	}

	public long getIndexOffset() {
		return this.indexOffset;
	}

	public void setFlags( int flags ) {
		this.flags = flags;
	}

	public ModelInstance[] getModels() {
		return this.models;
	}

	public int getVertexCount() {
		return this.vertexCount;
	}

	public long getBoundsMin() {
		return this.boundsMin;
	}

	public long getIndexCount() {
		return this.indexCount;
	}

	public long getVertexOffset() {
		return this.vertexOffset;
	}

	public long getExtra() {
		return this.extra;
	}

	public IntIndexRange getBounds() {
		return this.bounds;
	}

	public void setExtra( long extra ) {
		this.extra = extra;
	}

	public void setVertexData( byte[] vertexData ) {
		this.vertexData = vertexData;
	}

	public void setBoundsMax( long boundsMax ) {
		this.boundsMax = boundsMax;
	}

	public void setMagic( long magic ) {
		this.magic = magic;
	}

	public void setModels( ModelInstance[] models ) {
		this.models = models;
	}

	public void setVertexOffset( long vertexOffset ) {
		this.vertexOffset = vertexOffset;
	}

	public long getMagic() {
		return this.magic;
	}

	public long getBoundsMax() {
		return this.boundsMax;
	}

	public byte[] getIndexData() {
		return this.indexData;
	}

	public void setRevision( long revision ) {
		this.revision = revision;
	}

	public void setBoundsMin( long boundsMin ) {
		this.boundsMin = boundsMin;
	}

	/** One when PPM markers carry the packet headers of the main header. */
	private long ppm;
	/** The packet headers gathered from the PPM markers, and the array they started in. */
	private byte[] ppmData;
	private byte[] ppmDataFirst;
	/** Bytes the PPM chunks announced so far, and bytes of them already stored. */
	private long ppmLength;
	private long ppmStore;
	/** Where in ppmData the chunk being filled starts. */
	private int ppmPrevious;

	public long getPpm() {
		return this.ppm;
	}

	public void setPpm( long ppm ) {
		this.ppm = ppm;
	}

	public byte[] getPpmData() {
		return this.ppmData;
	}

	public void setPpmData( byte[] ppmData ) {
		this.ppmData = ppmData;
	}

	public void setPpmDataFirst( byte[] ppmDataFirst ) {
		this.ppmDataFirst = ppmDataFirst;
	}

	public long getPpmLength() {
		return this.ppmLength;
	}

	public void setPpmLength( long ppmLength ) {
		this.ppmLength = ppmLength;
	}

	public long getPpmStore() {
		return this.ppmStore;
	}

	public void setPpmStore( long ppmStore ) {
		this.ppmStore = ppmStore;
	}

	public int getPpmPrevious() {
		return this.ppmPrevious;
	}

	public void setPpmPrevious( int ppmPrevious ) {
		this.ppmPrevious = ppmPrevious;
	}
}
