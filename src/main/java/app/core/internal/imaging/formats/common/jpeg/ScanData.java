/*
 * A mutable holder for one scan's values: component count and ids, the spectral start and end, the
 * successive high and low values, StreamState entries, weights, and position data. Getters and
 * setters store fields unchanged. componentCount is kept separately from the componentIds and
 * weights arrays, so nothing keeps their sizes in step.
 */
package app.core.internal.imaging.formats.common.jpeg;

public class ScanData {
    private int spectralEnd;
    private long position;
    private int componentCount;
    private int spectralStart;
    private int[] componentIds;
    private int successiveHigh;
    private int successiveLow;
    private StreamState[] values;
    private float[] weights;
    /**
     * length and markerOffset have setters but no getters, so nothing outside the class can read
     * them back.
     */
    private long length;
    private long markerOffset;

    public void setPosition(long position) {
        this.position = position;
    }

    public long getPosition() {
        return position;
    }

    public int getComponentCount() {
        return componentCount;
    }

    public void setComponentCount(int componentCount) {
        this.componentCount = componentCount;
    }

    public int getSpectralStart() {
        return spectralStart;
    }

    public void setSpectralStart(int spectralStart) {
        this.spectralStart = spectralStart;
    }

    public int getSpectralEnd() {
        return spectralEnd;
    }

    public void setSpectralEnd(int spectralEnd) {
        this.spectralEnd = spectralEnd;
    }

    /**
     * Keeps the caller's array reference; later edits to it show through getComponentIds.
     */
    public void setComponentIds(int[] componentIds) {
        this.componentIds = componentIds;
    }

    public int[] getComponentIds() {
        return componentIds;
    }

    public void setWeights(float[] weights) {
        this.weights = weights;
    }

    public float[] getWeights() {
        return weights;
    }

    public int getSuccessiveHigh() {
        return successiveHigh;
    }

    public void setSuccessiveHigh(int successiveHigh) {
        this.successiveHigh = successiveHigh;
    }

    public void setMarkerOffset(long markerOffset) {
        this.markerOffset = markerOffset;
    }

    public int getSuccessiveLow() {
        return successiveLow;
    }

    public void setSuccessiveLow(int successiveLow) {
        this.successiveLow = successiveLow;
    }

    public StreamState[] getValues() {
        return values;
    }

    /**
     * Stores the given StreamState array as is; a null is accepted and returned by getValues.
     */
    public void setValues(StreamState[] values) {
        this.values = values;
    }

    /** The streams are the values, and their count is the component count; callers use these names. */
    public StreamState[] getStreams() {
        return getValues();
    }

    public int getStreamCount() {
        return getComponentCount();
    }

    public void setLength(long length) {
        this.length = length;
    }

    /**
     * The component's samples: integers for the reversible path in componentIds, floats for the
     * irreversible one in weights. Callers use these names.
     */
    public int[] getIntSamples() {
        return getComponentIds();
    }

    public float[] getFloatSamples() {
        return getWeights();
    }
}
