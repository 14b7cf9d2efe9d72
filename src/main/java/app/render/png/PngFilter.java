/*
 * An empty Copyable type, used for the elements of EncoderState.filters.
 */
package app.render.png;

import css.values.Copyable;

public class PngFilter extends Copyable<PngFilter>
{
}
