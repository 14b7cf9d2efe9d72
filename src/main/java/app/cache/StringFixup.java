/*
 * Fixup that, once its target resolves, stores the target's value under a field name in the
 * owner's property store.
 */
package app.cache;

final class StringFixup extends FixupBase {
 public StringFixup(ObjectRecord parent, String memberName,
 ObjectRecord memberInfo) {
 super(parent, memberInfo);
 name = memberName;
 }

 private String name;

 protected final void applyFixup(ReferenceResolver resolver) {
 owner.recordFieldValue(name, this.target.value);
 }
}
