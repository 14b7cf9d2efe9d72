/*
 * The flags chunk of a document object: an element with no members of its own, which the tag
 * table builds for the "flgs" tag; no converter reads or draws it, so the loader skips its data.
 */
package app.core.base.doc.image;

import BelmeVia.ILil.BelmeVia.Ilii.image.Entity;

public class SectionBlock extends Entity
{
}
