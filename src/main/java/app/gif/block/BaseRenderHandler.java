/*
 * Abstract base for render sinks that adds no members of its own.
 */
package app.gif.block;

public abstract class BaseRenderHandler implements RenderSink {}
