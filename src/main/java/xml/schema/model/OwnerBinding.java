/*
 * List of BitmapImage items that registers a ChildVisitor on its owner's entityListener when
 * created.
 */
package xml.schema.model;

import app.collect.ItemList;

final class OwnerBinding extends ItemList<BitmapImage>
{
	private DocumentImpl owner;

	OwnerBinding(DocumentImpl owner)
	{
		this.owner = owner;
		owner.entityListener = new ChildVisitor(this);
	}

}
// OwnerBinding
