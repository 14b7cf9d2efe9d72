/*
 * Holds the palette and delay time of one image frame. The only constructor fixes the frame and
 * sample counts at one, and dispose releases nothing.
 */
package app.image.metafile;

import app.array2.Disposable;

public final class ImageFrame implements Disposable {
	private ConstructorInfo palette;
	private int frameCount;
	private int sampleCount;
	private int delayTime;

	@Deprecated
	public ImageFrame(ConstructorInfo palette, int delayTime) {
		this.palette = palette;
		frameCount = 1;
		sampleCount = 1;
		this.delayTime = delayTime;
	}

	public final ConstructorInfo getPalette() {
		return palette;
	}


	@Deprecated
	public final int getDelayTime() {
		return delayTime;
	}

	public final int getFrameCount() {
		return frameCount;
	}

	@Override
	public final void dispose() {
	}

	public final int getSampleCount() {
		return sampleCount;
	}

	/** The value handed to the codec, as a long. */
	public final long getPayload() {
		return delayTime;
	}
	
	

}
