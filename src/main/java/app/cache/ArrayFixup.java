/*
 * Fixup that writes its resolved target's value into the owner's array at the stored indices
 * through populateArray.
 */
package app.cache;

final class ArrayFixup extends FixupBase {
 public ArrayFixup(ObjectRecord parent, int[] indices, ObjectRecord childInfo) {
 super(parent, childInfo);
 this.indices = indices;
 }

 private int[] indices;

 protected final void applyFixup(ReferenceResolver resolver) {
 owner.populateArray(this.target.value, this.indices);
 }
}
