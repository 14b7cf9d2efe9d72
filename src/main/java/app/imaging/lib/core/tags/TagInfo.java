/*
 * A caller-supplied colour converter that a ColorConverter takes in initialize: one maps indexed
 * source entries to destination entries, the other converts whole pixels in licensed mode. The
 * converters only check that one was handed in; ImageMetadata carries one for the full image and
 * one for a preview.
 */
package app.imaging.lib.core.tags;

public interface TagInfo {
}
