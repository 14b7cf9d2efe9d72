/*
 * Tracks one object being rebuilt from a stream: its value, its parse status and the pending
 * fixups that link it to other records. Fixups hang in two singly linked chains, one through next
 * from firstFixup and one through previous from lastFixup. Resolving a fixup from one chain also
 * unlinks it from the opposite chain of the record at its other end. Once a value is ready,
 * fixupValue and resolve push it into the record named by fieldId, either as a member (memberInfo)
 * or as an array element (arrayIndices), so completion moves upward through the holders.
 */
package app.cache;

import app.array2.ObjectArray;
import app.array2.ObjectUtil;
import app.array2.StringUtils2;
import app.array2.TypeBase;
import app.reflect.member.ConstructorMember;
import app.reflect.ExecutableMember2;
import app.reflect.FieldMember;
import app.reflect.Member;
import psd.error.NullReferenceException;
import app.errors.serialization.FontListener;
import app.arrays.TypeUtil;

class ObjectRecord {
 public Object value;
 public Object rootObject;
 public PropertyStore store;
 public MemberFactory parentFixup;
 public FixupBase lastFixup;
 public ObjectRecord parent;
 public Member memberInfo;
 public long valueId;
 /**
  * Id of the record that holds this one; resolve and fixupValue fetch it with getOrCreateEntry to
  * hand this value upward.
  */
 public long fieldId;
 /**
  * Position of this value in the holder's array, used only when memberInfo is null.
  */
 public int[] arrayIndices;
 public Surrogate surrogateHandler;
 /**
  * Head of the chain linked through next; addFixup(true) pushes onto it, while addFixup(false)
  * pushes onto lastFixup through previous.
  */
 public FixupBase firstFixup;
 // Parse state of the object: 0 means not started, 3 means completely parsed,
 // any other value means started but incomplete

 public byte status = 0;

 /**
  * Unlinks oo, given its predecessor last in the chosen chain; a null last means oo is the head,
  * so the head moves to oo's successor. For example, in the chain A->B->C, removing B with last A
  * sets A.next to C.
  */
 private void removeFixups(FixupBase oo, FixupBase last, boolean first) {
 if(last == null) {
  if(first)
   this.firstFixup = oo.next;
  else
   this.lastFixup = oo.previous;
 }
 else {
  if(first)
   last.next = oo.next;
  else
   last.previous = oo.previous;
 }
 }

 //Stores a value into a member of this object, then passes this object on to the record that refers to it
 public void fixupValue(ReferenceResolver resolver, Member memInfo, Object oValue) {
 // Value-like results arrive wrapped in an ObjectArray and are unwrapped with getArray before they
 // are stored.
 if(ObjectUtil.classOf(oValue).isValueTypeLike())
  oValue = ObjectArray.getArray((ObjectArray)oValue);
 if(memInfo instanceof FieldMember) {
  FieldMember fi = (FieldMember)memInfo;
  fi.getField().setAccessible(true);  // Allow access to values we handle internally
  fi.setValue(this.value, oValue);
 }
 else if(memInfo instanceof ExecutableMember2) {
  ExecutableMember2 mb = (ExecutableMember2)memInfo;
  mb.setValue(this.value, oValue, null);
 }
 else
  throw new FontListener("Cannot perform fixup");
 // After storing, this object's own value is handed on to its holder, but only if the holder has
 // started.
 if(this.memberInfo != null) {
  ObjectRecord oReference = resolver.getOrCreateEntry(this.fieldId);  // This is the field that was referenced again
  if(oReference.isActive())  // If the value is available
   oReference.fixupValue(resolver, this.memberInfo, this.value);  // Join this value to this object
 }
 else if(this.arrayIndices != null) {
  ObjectRecord oReference = resolver.getOrCreateEntry(this.fieldId);  // This is the field that was referenced again
  if(oReference.isActive())  // If the value is available
   oReference.populateArray(this.value, this.arrayIndices);
 }
 }

 /**
  * Requires a property store and records the value together with its runtime class.
  */
 public void recordFieldValue(String fieldName, Object value) {
 if(this.store == null)
  throw new FontListener("Cannot perform fixup");
 else
  this.store.putValue(fieldName, value, ObjectUtil.classOf(value));
 }

 /**
  * Searches the next chain when other is true and the previous chain otherwise, removing only the
  * first match; a fixup that is not found leaves the chain unchanged.
  */
 public void removeFixup(FixupBase oo, boolean other) {
 FixupBase last = null;
 FixupBase cur = other ? this.firstFixup : this.lastFixup;
 while(cur != null) {
  if(cur == oo) {  // This fixup has been resolved -- discard it
   this.removeFixups(cur, last, other);
   break;
  }
  last = cur;
  cur = other ? cur.next : cur.previous;
 }
 }

 /**
  * For a started and fully parsed record, true when the value's class is not a core type, or when
  * it has neither pending fixups nor a property store.
  */
 public boolean needsFixupPass() {
 if(!this.isActive())  // The object was not started -- perfectly fine
  return false;
 if(this.isIncomplete())  // The object hasn't be completely parsed -- it is not ready yet
  return false;
 return !ObjectUtil.classOf(this.value).isCoreType() || !this.hasFixups()
  && this.store == null;
 }

 public void populateArray(Object cur, int[] arrayIndices) {
 ((ObjectArray)this.value).setValue(cur, arrayIndices);
 }

 /**
  * Pushes oo at the head, so the newest fixup is the first one visited by resolveFixups and
  * removeFixup.
  */
 public void addFixup(FixupBase oo, boolean other) {
 if(other) {
  oo.next = this.firstFixup;
  this.firstFixup = oo;
 }
 else {
  oo.previous = this.lastFixup;
  this.lastFixup = oo;
 }
 }

 public boolean hasFixups() {
 return this.firstFixup != null;
 }

 public boolean isIncomplete() {
 return this.status != 3;
 }

 /**
  * Walks the next chain on the final pass and the previous chain otherwise. Each fixup whose
  * checkFixup succeeds is unlinked here and from the opposite chain of the record at its other
  * end; a fixup that fails stays linked and becomes the predecessor. Returns true only if every
  * walked fixup succeeded, so an empty chain also returns true.
  */
 public boolean resolveFixups(boolean finalPass, ReferenceResolver oReferencer, boolean copy) {
 FixupBase last = null;
 FixupBase cur = finalPass ? this.firstFixup : this.lastFixup;
 boolean result = true;
 while(cur != null) {
  if(cur.checkFixup(oReferencer, copy)) {
   this.removeFixups(cur, last, finalPass);  // Discard this item
   // Remove this member from the dependent value as well
   if(finalPass)
    cur.target.removeFixup(cur, false);
   else
    cur.owner.removeFixup(cur, true);
   } else {
    last = cur;
    result = false;
   }
  cur = finalPass ? cur.next : cur.previous;
 }
 return result;
 }

 /**
  * Finishes the record: it first rebuilds the value from the property store if one is present,
  * then follows ObjectReference values, then hands the result to the holding record. Returns false
  * only when resolving a reference throws NullReferenceException.
  */
 public boolean resolve(ReferenceResolver resolver, StateHolder ds) {
 if(this.store != null) {
  if(this.surrogateHandler != null) {
   // The surrogate may return a replacement value; a null result keeps the current one.
   Object replacement = this.surrogateHandler.resolveObject(this.value, this.store, ds.copy(), this.parentFixup);
   if(replacement != null)
    this.value = replacement;
   status = (byte)3;
  }
  else if(this.value instanceof SurrogateSelector) {
   Object selector =this.value;
   Object[] args = new Object[] { this.store, ds };
   // Looks up a constructor taking (PropertyStore, StateHolder) on the value's class and invokes
   // it with the store and state; a missing constructor raises an error.
   ConstructorMember mm = ObjectUtil
    .classOf(selector)
    .findConstructor(52,
     null,
     new TypeBase[] {
    TypeUtil.fromClass(PropertyStore.class),
    TypeUtil.fromClass(StateHolder.class)
     }, null);
   if(mm == null)
    throw new FontListener(StringUtils2.concatStrings("The constructor to deserialize an object of type ",
     ObjectUtil.classOf(value).getFullName(), " was not found."));
   if(!mm.getRawConstructor().isAccessible())
    mm.getRawConstructor().setAccessible(true);
   this.value = mm.newInstance(args);
  }
  else
   throw new FontListener(StringUtils2.concatStrings("No surrogate selector was found for type ",
    ObjectUtil.classOf(value).getFullName()));
  // Dropping the store marks the property-based step as done, and needsFixupPass also checks that
  // the store is null.
  this.store = null;  
 }
 ObjectReference objectReference = null;
 Object local = this.value;
 // Status 3 means the value is already final, so reference resolution runs at most once for each
 // record.
 if(local instanceof ObjectReference && status != 3) {
  objectReference =(ObjectReference)local;
  try {
   value = objectReference.resolveReference(ds.copy());
   int recursionLimit = 100;
   // Follows chained references at most 100 times, and a reference that returns itself ends the
   // loop before the counter drops. For example, if A resolves to B and B resolves to a plain
   // object, there are two calls and the limit ends at 99.
   while(value instanceof ObjectReference && recursionLimit > 0) { // In case this returns the same object, which implements object reference
    Object nts = ((ObjectReference)value).resolveReference(ds.copy());
    if(nts == value)
     break;
    value = nts;
    recursionLimit--;
   }
   if(recursionLimit == 0)
    throw new FontListener("The implementation of the IObjectReference interface returns too many nested references to other objects that implement IObjectReference.");
   status = (byte)3;
  }
  catch(NullReferenceException e) {
   return false;
  }
 }
 // Unlike fixupValue, this hand-off does not check that the holder has started.
 if(memberInfo != null) {
  ObjectRecord oReference = resolver.getOrCreateEntry(this.fieldId);  // This is the field that was referenced again
  oReference.fixupValue(resolver, this.memberInfo, this.value);  // Join this value to this object
 }
 else if(arrayIndices != null) {
  ObjectRecord oReference = resolver.getOrCreateEntry(this.fieldId);  // This is the field that was referenced again
  oReference.populateArray(this.value, this.arrayIndices);
 }
 return true;
 }

 // True once reading of the object has started
 public boolean isActive() {
 return status != 0;
 }
}
