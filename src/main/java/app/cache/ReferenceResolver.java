/*
 * Rebuilds an object graph whose parts refer to each other by positive long IDs. Callers queue
 * fixups with the add...Fixup methods and register each object with addFixupTarget, in any order;
 * every ID gets an ObjectRecord in objectTable, and registered records are chained in registration
 * order through their parent field. resolveFixups then walks that chain, completing each record's
 * fixups and moving records that cannot be finished yet to the end of the chain. finishFixups must
 * run afterwards, since it calls class hooks and ValueAcceptor callbacks on the records that
 * resolveFixups collected.
 */
package app.cache;

import app.array2.JavaType;
import app.array2.MessageFormat;
import app.array2.ObjectUtil;
import app.collections.GrowableList;
import app.collections.Hashtable2;
import app.errors.serialization.FontListener;
import app.reflect.Member;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;

/**
 * Represents a reference resolver.
 */
public class ReferenceResolver
{
  /**
   * Head and tail of the chain of registered records, linked through ObjectRecord.parent;
   * resolveFixups reorders the chain by moving deferred records behind lastEntry.
   */
  private ObjectRecord firstEntry;

  private ObjectRecord lastEntry;

  /**
   * Filled by resolveFixups: objectFixups with completed records whose root object is a
   * ValueAcceptor, memberFixups with those whose class cache has hooks; finishFixups consumes
   * both.
   */
  private GrowableList objectFixups;

  private GrowableList memberFixups;

  private Hashtable2 objectTable;

  /**
   * True only while resolveFixups runs; getOrCreateEntry then refuses to create records or to
   * return unregistered ones.
   */
  private boolean resolving;

  private StateHolder context;

  /**
   * Counts first registrations only; resolveFixups compares it with objectTable.size(), so every
   * ID named in a fixup must also have been registered.
   */
  private int registeredCount;

  private MemberFactory surrogateSelector;

  /**
   * Initializes a new instance.
   *
   * @param surrogateSelector the surrogate selector to use
   * @param context the streaming context
   */
  public ReferenceResolver(MemberFactory surrogateSelector, StateHolder context)
  {
    super();
    firstEntry = (ObjectRecord)null;
    lastEntry = (ObjectRecord)null;
    objectFixups = new GrowableList();
    memberFixups = new GrowableList();
    objectTable = new Hashtable2();
    resolving = false;
    // The resolver keeps its own StateHolder and fills it through the caller's copyTo; later steps
    // read this.context, and a null context argument fails at that call.
    this.context = new StateHolder();
    registeredCount = 0;
    this.surrogateSelector = surrogateSelector;
    context.copyTo(this.context);
    return;
  }

  /**
   * Queues the specified fixup on both of its records.
   *
   * @param fixup the fixup to queue
   */
  private static void queueFixup(FixupBase fixup)
  {
    // Each fixup is attached to both ends, with true on the record being fixed and false on the
    // record it needs, the same two flag values registerObject later passes to resolveFixups.
    fixup.owner.addFixup(fixup, true);
    fixup.target.addFixup(fixup, false);
    return;
  }

  /**
   * Adds the fixup for a class member.
   *
   * @param objectToBeFixed the ID of the object that needs fixing up
   * @param member the field where the object will be assigned
   * @param objectRequired the ID of the object that needs to be assigned
   */
  public void addFieldFixup(long objectToBeFixed, Member member, long objectRequired)
  {
    MemberFixup memberFixup;
    ObjectRecord objectToBeFixedRecord;
    ObjectRecord objectRequiredRecord;
    if (objectToBeFixed <= 0L)
      throw new ArgumentOutOfRangeException("objectToBeFixed", "The objectToBeFixed parameter is less than or equal to zero");
    if (objectRequired <= 0L)
      throw new ArgumentOutOfRangeException("objectRequired", "The objectRequired parameter is less than or equal to zero");
    if (member == null)
      throw new ArgumentNullException("member");
    // Records are created for IDs not yet registered, so fixups may be queued before their objects
    // arrive; the registeredCount check in resolveFixups catches IDs that never are registered.
    objectToBeFixedRecord = getOrCreateEntry(objectToBeFixed);
    objectRequiredRecord = getOrCreateEntry(objectRequired);
    memberFixup = new MemberFixup(objectToBeFixedRecord, member, objectRequiredRecord);
    queueFixup(memberFixup);
    return;
  }

  /**
   * Performs all recorded fixups. Records that cannot be completed yet are moved
   * to the end of the list and retried.
   */
  public void resolveFixups()
  {
    ObjectRecord logCurrent;
    boolean isAlreadyCompleted;
    ObjectRecord current;
    boolean isLastRun;

    resolving = true;
    try
    {
      // Example: fixups name IDs 1, 2 and 3 but only 1 and 2 went through addFixupTarget, so
      // registeredCount is 2 against three table entries and resolution throws here.
      if (registeredCount < objectTable.size())
        throw new FontListener("There are some fixups that refer to objects that have not been registered");
      // The tail as it stands now marks the end of the first pass; when the walk reaches it,
      // isLastRun turns false and records appended after it belong to later passes.
      ObjectRecord lastEntrySnapshot = lastEntry;
      current = firstEntry;
      isLastRun = true;
      do
      {
        if (current == null)
          break;
        ObjectRecord next;
        isAlreadyCompleted = false;
        // In the first pass incomplete records are not attempted and go straight to the deferral
        // branch; from the second pass on, every record is tried.
        if ((!current.isIncomplete()) || (!isLastRun))
          isAlreadyCompleted = true;
        if (isAlreadyCompleted)
          isAlreadyCompleted = current.resolveFixups(true, this, true);
        if (isAlreadyCompleted)
          isAlreadyCompleted = current.resolve(this, context.copy());
        // A record counts as done only if both its own fixups and its resolve step succeed.
        if (isAlreadyCompleted)
        {
          // Done records stay in the chain; they are only noted for finishFixups, and the walk
          // moves on to their successor.
          if ((current.rootObject instanceof ValueAcceptor))
            objectFixups.indexOf2(current);
          MemberCache logCaches = MemberCache.getInstance(ObjectUtil.classOf(current.rootObject));
          if (logCaches.memoized != null)
            memberFixups.indexOf2(current);
          next = current.parent;
        }
        else
        {
          if ((current.value instanceof ObjectReference))
          {
            // An ObjectReference that fails in a later pass is given status 2, and failing again
            // while status 2 is already set throws, which ends retries for such records.
            if (!isLastRun)
            {
              if (current.status == 2)
                throw new FontListener(MessageFormat.concatObjects("The object with ID ", Long.valueOf(current.valueId), " could not be resolved"));
              current.status = 2;
            }
          }
          ObjectRecord logLastEntry = lastEntry;
          // A deferred record is unlinked and appended after the tail, and the walk continues from
          // its old successor; if it already is the tail, next stays on it and it is tried again
          // at once.
          if (current != logLastEntry)
          {
            next = current.parent;
            current.parent = (ObjectRecord)null;
            logLastEntry.parent = current;
            lastEntry = current;
          }
          else
            next = current;
        }
        if (current == lastEntrySnapshot)
          isLastRun = false;
        current = next;
      }
      while (true);
      return;
    }
    finally
    {
      // Reset in finally so that after a thrown resolution error getOrCreateEntry can create
      // records again.
      resolving = false;
    }
  }

  /**
   * Returns the registered object with the specified ID.
   *
   * @param objectId the ID of the object to be returned
   * @return the object, or null if it has not been registered
   */
  public Object getObject(long objectId)
  {
    ObjectRecord record;
    if (objectId <= 0L)
      throw new ArgumentOutOfRangeException("objectID", "The objectID parameter is less than or equal to zero");
    // Both unknown IDs and records created by fixups but never registered yield null.
    record = ((ObjectRecord)objectTable.getValue2(objectId));
    if ((record != null) && (record.isActive()))
      return record.value;
    return null;
  }

  private void registerObject(Object obj, ObjectRecord record)
  {
    if (obj == null)
      throw new ArgumentNullException("obj");
    // Registering the same object again under its ID returns without counting or relinking; a
    // different object under an already active ID throws.
    if (record.isActive())
    {
      if (record.rootObject != obj)
        throw new FontListener(MessageFormat.concatObjects("An object with Id ", Long.valueOf(record.valueId), " has already been registered"));
      return;
    }
    record.value = obj;
    record.rootObject = obj;
    // Object references, and below any object that receives a surrogate, get status 1; all other
    // objects get status 3.
    if ((obj instanceof ObjectReference))
      record.status = 1;
    else
      record.status = 3;
    MemberFactory logSurrogateSelector = surrogateSelector;
    if (logSurrogateSelector != null)
    {
      // The record's current parentFixup goes in as the single slot of factories; create may
      // overwrite that slot with the selector that supplied the surrogate, and the slot's final
      // value is written back.
      MemberFactory surrogateFactory = record.parentFixup;
      MemberFactory[] factories = new MemberFactory[1];
      factories[0] = surrogateFactory;
      JavaType objJtype = ObjectUtil.classOf(obj);
      StateHolder snapshotStore = context.copy();
      Surrogate surrogateHandler = logSurrogateSelector.create(objJtype, snapshotStore, factories);
      record.surrogateHandler = surrogateHandler;
      record.parentFixup = factories[0];
      if (surrogateHandler != null)
        record.status = 1;
    }
    // Called for both flag values used by queueFixup, true then false, now that the record holds
    // its value; the last argument is false here, whereas resolveFixups passes true.
    record.resolveFixups(true, this, false);
    record.resolveFixups(false, this, false);
    registeredCount += 1;
    // Appends the record to the chain that resolveFixups walks, which keeps registration order.
    if (firstEntry == null)
      firstEntry = record;
    else
      lastEntry.parent = record;
    lastEntry = record;
    return;
  }

  /**
   * Adds an array element fixup.
   *
   * @param arrayToBeFixed the ID of the array where the resulting value needs to be inserted
   * @param index the index of the element to be fixed
   * @param objectRequired the ID of the value required to complete the fixup
   */
  public void addArrayElementFixup(long arrayToBeFixed, int index, long objectRequired)
  {
    ObjectRecord objectToBeFixedRecord;
    ObjectRecord objectRequiredRecord;
    IntFixup arrayFixup;
    if (arrayToBeFixed <= 0L)
      throw new ArgumentOutOfRangeException("arrayToBeFixed", "The arrayToBeFixed parameter is less than or equal to zero");
    if (objectRequired <= 0L)
      throw new ArgumentOutOfRangeException("objectRequired", "The objectRequired parameter is less than or equal to zero");
    objectToBeFixedRecord = getOrCreateEntry(arrayToBeFixed);
    objectRequiredRecord = getOrCreateEntry(objectRequired);
    arrayFixup = new IntFixup(objectToBeFixedRecord, index, objectRequiredRecord);
    queueFixup(arrayFixup);
    return;
  }

  /**
   * Arranges to perform a fixup on an array element.
   *
   * @param arrayToBeFixed the ID of the array where the resulting value needs to be inserted
   * @param indices the indexes for the array element to be fixed
   * @param objectRequired the ID of the value required to complete the fixup
   */
  public void addArrayFixup(long arrayToBeFixed, int[] indices, long objectRequired)
  {
    ObjectRecord arrayToBeFixedRecord;
    ObjectRecord objectRequiredRecord;
    ArrayFixup arrayFixup;
    if (arrayToBeFixed <= 0L)
      throw new ArgumentOutOfRangeException("arrayToBeFixed", "The arrayToBeFixed parameter is less than or equal to zero");
    if (objectRequired <= 0L)
      throw new ArgumentOutOfRangeException("objectRequired", "The objectRequired parameter is less than or equal to zero");
    if (indices == null)
      throw new ArgumentNullException("indices");
    arrayToBeFixedRecord = getOrCreateEntry(arrayToBeFixed);
    objectRequiredRecord = getOrCreateEntry(objectRequired);
    arrayFixup = new ArrayFixup(arrayToBeFixedRecord, indices, objectRequiredRecord);
    queueFixup(arrayFixup);
    return;
  }

  /**
   * Arranges to perform a fixup on a field in an object.
   *
   * @param objectToBeFixed the ID of the object where the resulting value needs to be inserted
   * @param memberName the name of the field to complete the fixup on
   * @param objectRequired the ID of the value required to complete the fixup
   */
  public void addNamedFieldFixup(long objectToBeFixed, String memberName, long objectRequired)
  {
    ObjectRecord objectToBeFixedRecord;
    ObjectRecord objectRequiredRecord;
    StringFixup stringFixup;
    if (objectToBeFixed <= 0L)
      throw new ArgumentOutOfRangeException("objectToBeFixed", "The objectToBeFixed parameter is less than or equal to zero");
    if (objectRequired <= 0L)
      throw new ArgumentOutOfRangeException("objectRequired", "The objectRequired parameter is less than or equal to zero");
    if (memberName == null)
      throw new ArgumentNullException("memberName");
    objectToBeFixedRecord = getOrCreateEntry(objectToBeFixed);
    objectRequiredRecord = getOrCreateEntry(objectRequired);
    stringFixup = new StringFixup(objectToBeFixedRecord, memberName, objectRequiredRecord);
    queueFixup(stringFixup);
    return;
  }

  /**
   * Registers an object as a fixup target.
   *
   * @param obj the object to register
   * @param fieldId the ID of the object
   * @param store the object that contains the additional data
   * @param parentFixup the field ID stored on the record
   * @param memberInfo the member stored on the record
   * @param arrayIndices the array indices stored on the record
   */
  public void addFixupTarget(Object obj, long fieldId, PropertyStore store, long parentFixup, Member memberInfo, int[] arrayIndices)
  {
    ObjectRecord fixupTarget;
    if (obj == null)
      throw new ArgumentNullException("obj", "The obj parameter is null.");
    if (fieldId <= 0L)
      throw new ArgumentOutOfRangeException("objectID", "The objectID parameter is less than or equal to zero");
    fixupTarget = getOrCreateEntry(fieldId);
    // These fields are set before registerObject runs, so they are overwritten even when the ID is
    // already active and registerObject then returns early or throws.
    fixupTarget.store = store;
    fixupTarget.fieldId = parentFixup;
    fixupTarget.memberInfo = memberInfo;
    fixupTarget.arrayIndices = arrayIndices;
    registerObject(obj, fixupTarget);
    return;
  }

  /**
   * Executes additional procedures after all the objects in a graph have been resolved.
   *
   * @warning This function or method is not thread-safe.
   */
  public void finishFixups()
  {
    int i;

    // Hook records are processed first, then ValueAcceptor callbacks, each list from its last
    // entry back to its first, which is the reverse of the order resolveFixups completed them;
    // empty lists are skipped.
    i = (memberFixups.size() - 1);
    while (i >= 0)
    {
      ObjectRecord memberFixup = (ObjectRecord)memberFixups.get4(i);
      Object obj = memberFixup.rootObject;
      MemberCache cache = MemberCache.getInstance(ObjectUtil.classOf(obj));
      StateHolder snapshot = context.copy();
      MemberCache.invokeHooks(cache.memoized, obj, snapshot.copy());
      i--;
    }
    i = (objectFixups.size() - 1);
    while (i >= 0)
    {
      Object obj = ((ObjectRecord)objectFixups.get4(i)).rootObject;
      ValueAcceptor va;
      if ((obj instanceof ValueAcceptor))
        va = (ValueAcceptor)obj;
      else
        va = (ValueAcceptor)null;
      if (va != null)
        va.accept(this);
      i--;
    }
    return;
  }

  /**
   * Invokes the fixup hooks of the object's class on the object.
   *
   * @param o the object to process
   */
  public void reapplyFixups(Object o)
  {
    MemberCache cache = MemberCache.getInstance(ObjectUtil.classOf(o));
    StateHolder snapshot = context.copy();
    // Unlike finishFixups, this runs the class cache's fixups list rather than its hooks, and it
    // takes any object, registered or not.
    MemberCache.invokeHooks(cache.traced, o, snapshot.copy());
    return;
  }

  /**
   * Returns the record for the specified ID, creating it when not resolving.
   *
   * @param objectId the ID of the object
   * @return the record
   */
  final ObjectRecord getOrCreateEntry(long objectId)
  {
    ObjectRecord record = (ObjectRecord)objectTable.getValue2(objectId);
    if (record == null)
    {
      // While resolving, an ID with no record means a fixup refers to an object that was never
      // registered, so this throws instead of adding an empty record.
      if (resolving)
        throw new FontListener(MessageFormat.concatObjects("The object with Id ", Long.valueOf(objectId), " has not been registered"));
      record = new ObjectRecord();
      record.valueId = objectId;
      objectTable.putEntry(objectId, record);
    }
    // A record that exists but was only created by a fixup and never registered is also rejected
    // while resolving.
    if ((!record.isActive()) && resolving)
      throw new FontListener(MessageFormat.concatObjects("The object with Id ", Long.valueOf(objectId), " has not been registered"));
    return record;
  }

}
