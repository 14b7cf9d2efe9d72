/*
 * The options of one metafile playback, handed unchanged to every record handler together with
 * the image, the record and the render context. The handlers here append the record and do not
 * read them.
 */
package app.canvas;

/**
 * Playback options passed to RenderContext.RenderHandler.apply.
 */
public final class RenderOptions {
}
