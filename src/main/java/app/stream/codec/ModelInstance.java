/*
 * Carries the mutable state of one model instance: timing and loop values, float, double and byte
 * buffers, two queues and a ByteList resource, all exposed through getters and setters. The
 * constructor pre-allocates the key arrays and bone slots, copy builds a new instance that shares
 * every reference, reset zeroes part of the playback state, and recycleResource swaps the resource
 * for an empty list. Getters hand out the stored arrays and lists themselves, so a change made
 * through one reaches every instance that holds the same reference.
 */
package app.stream.codec;

import app.cache.array.Allocators;
import app.collections2.ResizableList;
import app.util.primitive.ByteList;
import image.jpeg2000.Settings;

public class ModelInstance {

	private long endTime;
	private long duration;
	private ResizableList<Settings> transformQueue;
	private ChannelInfo[] channelArray;
	private StreamStats[] bones;
	private float[] blendWeightsAlt;
	private long position;
	private long speed;
	private ByteList resource;
	private float[] blendWeights;
	private ResizableList<TableHolder> eventQueue;
	private long phase;
	private long timeScale;
	private double[] samples;
	private byte[] rawData;
	private long sampleIndex;
	private long offset;
	private float[] keyTimes;
	private byte[] auxData;
	private long weight;
	private long currentTime;
	private float[] keyValues;
	private long frameIndex;
	private long startTime;
	private String[] labels;
	private long loopEnd;
	private boolean looping;
	private int state;
	private long loopStart;

	/**
	 * Arrays come from allocator 1: keyTimes and keyValues are requested with size 100 and bones
	 * with 32 slots. frameIndex starts at 1 and looping starts at true. eventQueue, channelArray,
	 * resource and the remaining buffers stay null until their setters run.
	 */
	public ModelInstance() {
		this.keyTimes = (float[]) Allocators.getAllocator(1).allocateSingle(float.class,100L);
		this.bones = Allocators.getAllocator(1).allocateArray(StreamStats.class,32L);
		this.keyValues = (float[]) Allocators.getAllocator(1).allocateSingle(float.class,100L);
		this.transformQueue = new ResizableList<>();
		this.frameIndex = 1L;
		this.looping = true;
		this.labels = null;
	}

	public void setEndTime( long endTime ) {
		this.endTime = endTime;
	}

	public ResizableList<Settings> getTransformQueue() {
		return this.transformQueue;
	}

	public void setCurrentTime( long currentTime ) {
		this.currentTime = currentTime;
	}

	public void setDuration( long duration ) {
		this.duration = duration;
	}

	public void setLoopStart( long loopStart ) {
		this.loopStart = loopStart;
	}

	// Shallow copy: arrays, lists and the resource are shared with the original.
	public Object copy() {
		// The new instance runs the constructor first, so it allocates its own key arrays, bones
		// and transform queue. The assignments below then replace all of them with this instance's
		// references, and every field assigned below is carried over.
		ModelInstance instance = new ModelInstance();
		instance.currentTime = this.currentTime;
		instance.labels = this.labels;
		instance.resource = this.resource;
		instance.phase = this.phase;
		instance.keyValues = this.keyValues;
		instance.looping = this.looping;
		instance.timeScale = this.timeScale;
		instance.position = this.position;
		instance.eventQueue = this.eventQueue;
		instance.startTime = this.startTime;
		instance.blendWeightsAlt = this.blendWeightsAlt;
		instance.blendWeights = this.blendWeights;
		instance.samples = this.samples;
		instance.transformQueue = this.transformQueue;
		instance.speed = this.speed;
		instance.loopStart = this.loopStart;
		instance.endTime = this.endTime;
		instance.loopEnd = this.loopEnd;
		instance.sampleIndex = this.sampleIndex;
		instance.auxData = this.auxData;
		instance.rawData = this.rawData;
		instance.weight = this.weight;
		instance.offset = this.offset;
		instance.frameIndex = this.frameIndex;
		instance.state = this.state;
		instance.bones = this.bones;
		instance.keyTimes = this.keyTimes;
		instance.channelArray = this.channelArray;
		instance.duration = this.duration;
		instance.codingStyle = this.codingStyle;
		instance.progressionOrder = this.progressionOrder;
		instance.layers = this.layers;
		instance.decodedLayers = this.decodedLayers;
		instance.mct = this.mct;
		instance.pocCount = this.pocCount;
		instance.poc = this.poc;
		// The result is typed as Object, so callers cast it back to ModelInstance.
		return instance;
	}

	public byte[] getRawData() {
		return this.rawData;
	}

	public void setPosition( long position ) {
		this.position = position;
	}

	public void setState( int state ) {
		this.state = state;
	}

	public void setSpeed( long speed ) {
		this.speed = speed;
	}

	public void setTransformQueue( ResizableList<Settings> transformQueue ) {
		this.transformQueue = transformQueue;
	}

	public void setLoopEnd( long loopEnd ) {
		this.loopEnd = loopEnd;
	}

	public void setResource( ByteList resource ) {
		this.resource = resource;
	}

	public void setChannels( ChannelInfo[] channelArray ) {
		this.channelArray = channelArray;
	}

	/**
	 * Zeroes currentTime, phase, timeScale, position, speed and loopStart, sets looping to false
	 * (the constructor default is true) and nulls keyValues. endTime, duration, frameIndex, state,
	 * weight and every other buffer and queue keep their values. Because copy shares references, a
	 * copy taken earlier still holds the old keyValues array after this call.
	 */
	public void reset() {
		this.currentTime = 0L;
		this.phase = 0L;
		this.keyValues = null;
		this.looping = false;
		this.timeScale = 0L;
		this.position = 0L;
		this.speed = 0L;
		this.loopStart = 0L;
	}

	public boolean isLooping() {
		return this.looping;
	}

	public void setBlendWeights( float[] blendWeights ) {
		this.blendWeights = blendWeights;
	}

	public long getFrameIndex() {
		return this.frameIndex;
	}

	public void setSampleIndex( long sampleIndex ) {
		this.sampleIndex = sampleIndex;
	}

	public void setStartTime( long startTime ) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return this.endTime;
	}

	public ChannelInfo[] getChannels() {
		return this.channelArray;
	}

	public void setOffset( long offset ) {
		this.offset = offset;
	}

	public long getPhase() {
		return this.phase;
	}

	public void setLabels( String[] labels ) {
		this.labels = labels;
	}

	public ResizableList<TableHolder> getEventQueue() {
		return this.eventQueue;
	}

	public void setFrameIndex( long frameIndex ) {
		this.frameIndex = frameIndex;
	}

	public long getLoopStart() {
		return this.loopStart;
	}

	public ByteList getResource() {
		return this.resource;
	}

	public void setTimeScale( long timeScale ) {
		this.timeScale = timeScale;
	}

	public float[] getBlendWeights() {
		return this.blendWeights;
	}

	public void setRawData( byte[] rawData ) {
		this.rawData = rawData;
	}

	/**
	 * Returns the stored array, not a copy. Writes into it are seen by every instance that shares
	 * it through copy.
	 */
	public StreamStats[] getBones() {
		return this.bones;
	}

	public String[] getLabels() {
		return this.labels;
	}

	public long getStartTime() {
		return this.startTime;
	}

	public byte[] getAuxData() {
		return this.auxData;
	}

	public long getTimeScale() {
		return this.timeScale;
	}

	public void setPhase( long phase ) {
		this.phase = phase;
	}

	public long getSpeed() {
		return this.speed;
	}

	public void setEventQueue( ResizableList<TableHolder> eventQueue ) {
		this.eventQueue = eventQueue;
	}

	public long getDuration() {
		return this.duration;
	}

	public void setLooping( boolean looping ) {
		this.looping = looping;
	}

	public long getLoopEnd() {
		return this.loopEnd;
	}

	public long getSampleIndex() {
		return this.sampleIndex;
	}

	public int getState() {
		return this.state;
	}

	public void setWeight( long weight ) {
		this.weight = weight;
	}

	public long getCurrentTime() {
		return this.currentTime;
	}

	public void setAuxData( byte[] auxData ) {
		this.auxData = auxData;
	}

	public long getOffset() {
		return this.offset;
	}

	public long getWeight() {
		return this.weight;
	}

	public long getPosition() {
		return this.position;
	}

	// Clears the current resource and replaces it with a fresh one, if any is set.
	public void recycleResource() {
		// When no resource is set, nothing happens and phase also stays as it was.
		if( this.resource != null ) {
			// The old list is emptied before it is dropped. A copy that still points at the same
			// ByteList therefore sees it cleared.
			this.resource.clear();
			this.resource = null;
			this.resource = new ByteList();
			// Phase returns to zero exactly when a fresh resource replaces the old one.
			this.phase = 0L;
		}
	}

	/** Coding style flags of the COD marker. */
	private long codingStyle;
	/** Progression order of the COD marker. */
	private int progressionOrder;
	/** Number of quality layers. */
	private long layers;
	/** Number of layers to decode: the layer limit asked for, or all layers. */
	private long decodedLayers;
	/** One when a multiple component transform is applied. */
	private long mct;
	/** Index of the last progression order change read. */
	private long pocCount;
	/** One when PPT markers carry the packet headers of this tile. */
	private long ppt;
	/** The packet headers gathered from the PPT markers, and the array they started in. */
	private byte[] pptData;
	private byte[] pptDataFirst;
	/** Bytes announced by the PPT markers, and bytes of them stored. */
	private long pptLength;
	private long pptStore;
	/** Number of tile-parts of the tile, 0 while unknown. */
	private long tilePartCount;
	/** Used and allocated transform records, and allocated component collections. */
	private long mctRecordCount;
	private long mctCapacity;
	private long mccCapacity;

	public long getCodingStyle() {
		return this.codingStyle;
	}

	public void setCodingStyle( long codingStyle ) {
		this.codingStyle = codingStyle;
	}

	public void setProgressionOrder( int progressionOrder ) {
		this.progressionOrder = progressionOrder;
	}

	public long getLayers() {
		return this.layers;
	}

	public void setLayers( long layers ) {
		this.layers = layers;
	}

	public void setDecodedLayers( long decodedLayers ) {
		this.decodedLayers = decodedLayers;
	}

	public long getMct() {
		return this.mct;
	}

	public void setMct( long mct ) {
		this.mct = mct;
	}

	public long getPocCount() {
		return this.pocCount;
	}

	public void setPocCount( long pocCount ) {
		this.pocCount = pocCount;
	}

	public void setPpt( long ppt ) {
		this.ppt = ppt;
	}

	public byte[] getPptData() {
		return this.pptData;
	}

	public void setPptData( byte[] pptData ) {
		this.pptData = pptData;
	}

	public void setPptDataFirst( byte[] pptDataFirst ) {
		this.pptDataFirst = pptDataFirst;
	}

	public long getPptLength() {
		return this.pptLength;
	}

	public void setPptLength( long pptLength ) {
		this.pptLength = pptLength;
	}

	public long getPptStore() {
		return this.pptStore;
	}

	public void setPptStore( long pptStore ) {
		this.pptStore = pptStore;
	}

	public long getTilePartCount() {
		return this.tilePartCount;
	}

	public void setTilePartCount( long tilePartCount ) {
		this.tilePartCount = tilePartCount;
	}

	public long getMctRecordCount() {
		return this.mctRecordCount;
	}

	public void setMctRecordCount( long mctRecordCount ) {
		this.mctRecordCount = mctRecordCount;
	}

	public long getMctCapacity() {
		return this.mctCapacity;
	}

	public void setMctCapacity( long mctCapacity ) {
		this.mctCapacity = mctCapacity;
	}

	public long getMccCapacity() {
		return this.mccCapacity;
	}

	public void setMccCapacity( long mccCapacity ) {
		this.mccCapacity = mccCapacity;
	}

	/** True once a POC marker was read for this tile or the defaults. */
	private boolean poc;

	public boolean hasPoc() {
		return this.poc;
	}

	public void setPoc( boolean poc ) {
		this.poc = poc;
	}
}
