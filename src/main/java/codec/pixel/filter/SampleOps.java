/*
 * Contract for scaling, pairwise combining and filter-driven application on float samples.
 */
package codec.pixel.filter;

public interface SampleOps {
    float scale(float value);

    float combine(float value, float other);

    void apply(float[] final_samples, SampleFilter sampleFilter);
}
