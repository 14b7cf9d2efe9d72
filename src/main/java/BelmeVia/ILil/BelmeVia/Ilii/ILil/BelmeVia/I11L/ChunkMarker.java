/*
 * Marks the navigation (outline) of a multi-page document: the NAVM chunk read from the stream, or
 * the outline a document builds over its pages when the stream carries none.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.I11L;

/**
 * Marker interface for a document's navigation data, such as {@link app.atoms.OffsetEntry} and
 * {@link outline.PageOutlineBuilder}.
 */
public interface ChunkMarker {}
