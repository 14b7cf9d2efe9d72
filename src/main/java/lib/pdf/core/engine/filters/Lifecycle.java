/*
 * Declares a begin and end pair that take no arguments and return nothing.
 */
package lib.pdf.core.engine.filters;

public interface Lifecycle
{
    void begin();

    void end();
}
