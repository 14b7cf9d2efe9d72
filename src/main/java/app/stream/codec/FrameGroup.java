/*
 * Groups frames with a grid size (rows and cols), a start and end time, a per-frame duration, an
 * index and flags. All values are plain accessors with no checks linking rows times cols to the
 * number of frames.
 */
package app.stream.codec;

public class FrameGroup {

	private int rows;
	private long endTime;
	private int cols;
	private long startTime;
	private long frameDuration;
	/**
	 * Always three slots, each null at first, and no setter replaces the array. Callers fill it
	 * through the live array that getFrames returns.
	 */
	private FrameRecord[] frames = new FrameRecord[3];
	private int groupIndex;
	private int flags;

	public void setStartTime( long startTime ) {
		this.startTime = startTime;
	}

	public int getCols() {
		return this.cols;
	}

	public void setFlags( int flags ) {
		this.flags = flags;
	}

	public void setCols( int cols ) {
		this.cols = cols;
	}

	public long getEndTime() {
		return this.endTime;
	}

	public int getGroupIndex() {
		return this.groupIndex;
	}

	public void setGroupIndex( int groupIndex ) {
		this.groupIndex = groupIndex;
	}

	public int getFlags() {
		return this.flags;
	}

	public void setRows( int rows ) {
		this.rows = rows;
	}

	public FrameRecord[] getFrames() {
		return this.frames;
	}

	public long getStartTime() {
		return this.startTime;
	}

	public void setEndTime( long endTime ) {
		this.endTime = endTime;
	}

	public int getRows() {
		return this.rows;
	}

	public long getFrameDuration() {
		return this.frameDuration;
	}

	public void setFrameDuration( long frameDuration ) {
		this.frameDuration = frameDuration;
	}
}
