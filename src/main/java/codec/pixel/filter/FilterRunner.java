/*
 * Contract for running a filter together with sample operations over float samples.
 */
package codec.pixel.filter;

public interface FilterRunner {
    void run(float[] samples, SampleFilter sampleFilter, SampleOps sampleOps);
}
