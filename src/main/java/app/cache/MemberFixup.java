/*
 * Fixup that assigns the resolved target's value to a field or executable member of the owner
 * through fixupValue, which then passes it upward.
 */
package app.cache;

import app.reflect.Member;

final class MemberFixup extends FixupBase {
 public MemberFixup(ObjectRecord parent, Member memberInfo,
 ObjectRecord childInfo) {
 super(parent, childInfo);
 this.member = memberInfo;
 }

 private Member member;

 protected final void applyFixup(ReferenceResolver resolver) {
 owner.fixupValue(resolver, this.member, this.target.value);
 }
}
