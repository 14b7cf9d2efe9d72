/*
 * Copies PDF objects from other cross-reference tables into the document given to the constructor,
 * so they can be used there. `copy` and `copyObject` enter `copyValue`, which rebuilds direct
 * values and sends indirect ones through `copyReference`. `copyReference` keeps a cache from
 * (foreign table, offset) to the location of the local copy, so each object is copied once. Stream
 * objects can be matched against streams already in the document through `ReferenceIndex` and
 * `StreamDeduper`, by content digest and dictionary comparison. When `copyAll` is set, pages
 * become null placeholders, and `pendingByPage` records which copied holders point at them so
 * `registerCopy` can redirect those references later.
 */
package app.layout;

import app.crypto.digest.Sha256Digest;
import pdf.factory.PdfObjectFactory;
import lib.pdf.core.engine.filters.Filter2;
import lib.pdf.core.engine.filters.FilterChain;
import app.collect.Types;
import app.arrays.SystemException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import pdf.reader.xref.XRefEntry;
import pdf.reader.xref.XRefTable;
import app.codec.number.ArrayHolder;
import app.codec.number.ArrayNode;
import app.codec.number.BooleanNode;
import app.codec.number.AbstractNode;
import app.codec.number.CosDocument;
import app.codec.number.LazyArray;
import app.codec.number.LazyStream;
import app.codec.number.NullNode;
import app.codec.number.NumberValue;
import app.codec.number.PdfComment;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfName2;
import app.codec.number.PdfNumber;
import app.codec.number.PdfObject;
import app.codec.number.PdfString;
import app.codec.number.PdfString2;
import app.codec.number.PdfStringModel;
import app.codec.number.WrappedDictionary;
import java.util.Iterator;

public class PageCopier {
   /**
    * Maps `cacheKey(table, offset)` of a foreign object to an int array holding the offset and
    * length of its local copy, which `PdfObjectFactory.resolve` turns back into an object.
    */
   private NetHashtable cache = new NetHashtable();
   /**
    * Dictionary keys that `copyEntries` leaves out of copied dictionaries; null means every key is
    * copied.
    */
   private String[] skipKeys = null;
   /**
    * Groups the document's stream objects by data position, for reuse of identical streams during
    * deep copies.
    */
   private PageCopier.ReferenceIndex index = new PageCopier.ReferenceIndex((byte)0);
   /**
    * Set here and never changed in this class, so the constructor scan and the stream reuse in
    * `copyReference` are always active.
    */
   private boolean scanOnCreate = true;
   private boolean copyFlag = false;
   /**
    * The most recent holder created by `copyReference` before its entries were filled;
    * `trackCopied` files it under the object it refers to.
    */
   private PdfStringModel lastCopied = null;
   /**
    * Maps a local object offset to an ObjectList of copied holders that reference it;
    * `registerCopy` rewrites those references.
    */
   private NetHashtable pendingByPage = new NetHashtable();
   /**
    * When true, foreign Page objects are not copied but replaced by null placeholders whose
    * referrers are tracked.
    */
   private boolean copyAll = false;
   /**
    * The document that receives every copy; each new indirect object is created in its
    * cross-reference table.
    */
   private CosDocument source;
   // While set, a failed copy is replaced by a null object instead of being thrown.
   private boolean rethrowErrors = true;

   /**
    * Records every stream object already in the document, so later deep copies can reuse an equal
    * stream instead of adding a new one.
    */
   public PageCopier(CosDocument document) {
      this.source = document;
      if (this.scanOnCreate) {
         Iterator iterator = java.util.Arrays.asList(document.getXref().getEntries()).iterator();

         while(iterator.hasNext()) {
            XRefEntry entry = (XRefEntry)iterator.next();

            try {
               PdfStringModel object = document.getXref().readObject(entry);
               if (object != null && object.getEncoder() != null) {
                  this.recordRef(object);
               }
            } catch (SystemException ignored) {
               // Objects that cannot be loaded are skipped.
            }
         }
      }

   }

   /**
    * Returns the local counterpart of a foreign indirect object, either from the cache, a matching
    * existing stream, a page placeholder, or a fresh copy.
    */
   private PdfStringModel copyReference(PdfStringModel reference, boolean deep) {
      // An object that already belongs to the target table needs no copy and is returned as is.
      if (reference.getXref() == this.source.getXref()) {
         return reference;
      } else {
         int offset = reference.getObjectNumber();
         int length = reference.getGeneration();
         PdfStringModel copied = null;
         // Keyed by the foreign table as well as the offset, so equal offsets from different
         // tables do not share an entry.
         Object key = cacheKey(reference.getXref(), offset);
         if (this.cache.containsKey(key)) {
            int[] location = Types.cast(this.cache.get(key), int[].class);
            copied = PdfObjectFactory.resolve(this.source, location[0], location[1]);
         }

         // A cached copy with a pending list is a page placeholder, so the holder now being filled
         // is recorded as one of its referrers.
         if (this.isCopyAll() && copied != null && this.pendingByPage.get(Integer.valueOf(copied.getObjectNumber())) != null) {
            this.trackCopied(copied);
         }

         if (copied == null) {
            try {
               // Stream reuse is only tried on deep copies; a match is returned without being
               // cached.
               if (reference.getEncoder() != null && this.scanOnCreate && deep) {
                  PdfStringModel duplicate = this.index.find(reference);
                  if (duplicate != null) {
                     return duplicate;
                  }
               }

               String typeName = getTypeName(reference);
               if ("Page".equals(typeName) && this.isCopyAll()) {
                  // A page is not copied here; a null object takes its place.
                  NullNode placeholder = new NullNode();
                  copied = PdfObjectFactory.wrap(this.source, this.source.getXref().getObjectNumberBase(), 0, placeholder);
                  this.registerCopy(reference.getXref(), offset, length, copied);
                  this.trackCopied(copied);
                  return copied;
               }

               // The container is made empty here (shallow), so it can be registered before its
               // children are copied.
               PdfObject value = this.copyValue(Types.cast(reference.getValue(), PdfObject.class), true, deep);
               copied = PdfObjectFactory.wrap(this.source, this.source.getXref().getObjectNumberBase(), 0, value);
               // Registering before `copyEntries` means a cycle that leads back to this object
               // finds the cache entry instead of recursing without end.
               this.registerCopy(reference.getXref(), offset, length, copied);
               this.lastCopied = copied;
               this.copyEntries(Types.cast(reference.getValue(), PdfObject.class), value, deep);
               // A newly copied stream is indexed, so later copies of equal streams reuse it.
               if (reference.getEncoder() != null && this.scanOnCreate && deep) {
                  this.recordRef(copied);
               }
            } catch (SystemException exception) {
               if (!this.rethrowErrors) {
                  throw exception;
               }

               // The placeholder is cached, so later requests for the same foreign object get the
               // null object and do not retry.
               NullNode placeholder = new NullNode();
               copied = PdfObjectFactory.wrap(this.source, this.source.getXref().getObjectNumberBase(), 0, placeholder);
               this.registerCopy(reference.getXref(), offset, length, copied);
            }
         }

         return copied;
      }
   }

   /**
    * Gives the text of the dictionary's Type name, for example "Page", or null when the object is
    * not a dictionary, has no Type, or Type is not a name.
    */
   private static String getTypeName(PdfObject object) {
      PdfDictionary dictionary = object.asDictionary();
      if (dictionary != null && dictionary.hasEntry("Type")) {
         PdfObject type = dictionary.getEntry("Type");
         if (type.getNameObject() != null) {
            return type.getNameObject().toString();
         }

         // Never reached: the condition repeats the one above.
         if (type.getNameObject() != null) {
            return type.asText().getEncoding();
         }
      }

      return null;
   }

   private void recordRef(PdfStringModel reference) {
      this.index.record(reference);
   }

   /**
    * Requires both dictionaries to have the same key set, apart from the ignored keys, and equal
    * values under each compared key; any null dictionary gives false.
    */
   static boolean matchDictionary(PdfDictionary first, PdfDictionary second, int depth) {
      if (first == null | second == null) {
         return false;
      } else {
         Iterator keys = second.getKeys().iterator();

         String key;
         while(keys.hasNext()) {
            key = (String)keys.next();
            if (!first.hasEntry(key)) {
               return false;
            }
         }

         // The first pass only proved that second's keys are a subset; this pass checks the
         // remaining direction and the values.
         keys = first.getKeys().iterator();

         while(keys.hasNext()) {
            key = (String)keys.next();
            // Parent and P links and the Name of an XObject are not compared.
            boolean ignored = key.equals("Name") && first.hasEntry("Type") && first.getEntry("Type").getNameObject().toString().equals("XObject")
                  || key.equals("Parent") || key.equals("P");
            if (!ignored) {
               if (!second.hasEntry(key)) {
                  return false;
               }

               // Values are compared one level lower; `depth` only limits how far references are
               // followed in `objectsEqual`.
               if (!objectsEqual(first.getEntry(key), second.getEntry(key), depth - 1)) {
                  return false;
               }
            }
         }

         return true;
      }
   }

   /**
    * Walks arrays and dictionaries nested directly in `object`, and points every reference whose
    * target offset equals `oldTarget`'s at `newTarget`; referenced objects themselves are not
    * entered.
    */
   private void replaceRefs(PdfObject object, PdfStringModel oldTarget, PdfStringModel newTarget) {
      ArrayNode array = object.toArray();
      String key;
      int position;
      if (array != null) {
         ArrayNode items = object.toArray();
         ObjectList matches = new ObjectList();

         // Positions are collected first and replaced after the loop, so the array is not changed
         // while it is scanned.
         for(position = 0; position < items.getCount(); ++position) {
            if (items.get(position).asStringModel() != null) {
               if (items.get(position).asStringModel().getObjectNumber() == oldTarget.getObjectNumber()) {
                  matches.addItem(position);
               }
            } else {
               this.replaceRefs(items.get(position), oldTarget, newTarget);
            }
         }

         Iterator iterator = matches.iterator();

         while(iterator.hasNext()) {
            position = (Integer)iterator.next();
            items.removeAt(position);
            items.setAt(newTarget, position);
         }

      } else if (object.asDictionary() != null) {
         PdfDictionary dictionary = object.asDictionary();
         // Entries are copied into a list before any `putEntry`, so the dictionary is not changed
         // while its key set is iterated.
         ObjectList entries = new ObjectList();
         Iterator iterator = dictionary.getKeys().iterator();

         while(iterator.hasNext()) {
            key = (String)iterator.next();
            entries.addItem(new Object[]{key, dictionary.getEntry(key)});
         }

         iterator = entries.iterator();

         while(iterator.hasNext()) {
            Object[] entry = (Object[])iterator.next();
            key = Types.cast(entry[0], String.class);
            PdfObject value = Types.cast(entry[1], PdfObject.class);
            if (value.asStringModel() != null) {
               if (value.asStringModel().getObjectNumber() == oldTarget.getObjectNumber()) {
                  dictionary.putEntry(key, newTarget);
               }
            } else {
               this.replaceRefs(value, oldTarget, newTarget);
            }
         }

      }
   }

   // Combines the table identity and the object number into one key.
   private static Object cacheKey(XRefTable table, int objectNumber) {
      // Example: a table hash of 3 and object number 7 give (3 << 31) + 7 = 6442450951.
      return ((long)table.hashCode() << 31) + (long)objectNumber;
   }

   /**
    * Compares by kind of `first`: reference targets by offset, then by value while depth allows;
    * strings by their encoding text; numbers by double value; dictionaries and arrays
    * structurally.
    */
   private static boolean objectsEqual(PdfObject first, PdfObject second, int depth) {
      boolean equal = false;
      boolean result = true;
      if (first.asStringModel() != null) {
         PdfStringModel firstTarget = first.asStringModel();
         PdfStringModel secondTarget = second.asStringModel();
         // Each reference step costs two levels: with depth 3, nextDepth is 2, so the targets are
         // compared with depth 1, and at that depth a further reference is compared by offset
         // only.
         int nextDepth = depth - 1;
         if (firstTarget != null && secondTarget != null) {
            equal = firstTarget.getObjectNumber() == secondTarget.getObjectNumber();
            if (!equal && nextDepth > 0) {
               equal = objectsEqual(Types.cast(firstTarget.getValue(), PdfObject.class), Types.cast(secondTarget.getValue(), PdfObject.class), nextDepth - 1);
            }
         }
      } else if (first.asText() != null) {
         PdfString firstText = first.asText();
         PdfString secondText = second.asText();
         if (firstText != null && secondText != null) {
            equal = firstText.getEncoding().equals(secondText.getEncoding());
         }
      } else if (first.asNumber() == null) {
         if (first.asDictionary() != null) {
            equal = matchDictionary(first.asDictionary(), second.asDictionary(), depth - 1);
            return equal;
         }

         if (first.toArray() != null) {
            ArrayNode firstArray = first.toArray();
            ArrayNode secondArray = second.toArray();
            int nextDepth = depth - 1;
            // Arrays must have the same count; the first unequal element returns false, since
            // `equal` is still false there.
            if (firstArray != null && secondArray != null && firstArray.getCount() == secondArray.getCount()) {
               for(int i = 0; i < firstArray.getCount(); ++i) {
                  if (!objectsEqual(firstArray.get(i), secondArray.get(i), nextDepth - 1)) {
                     return equal;
                  }
               }

               equal = true;
            }

            return equal;
         }

         // Other kinds of objects count as equal.
         return result;
      } else {
         PdfNumber firstNumber = first.asNumber();
         PdfNumber secondNumber = second.asNumber();
         // Numbers match by double value, so an integer 2 and a real 2.0 count as equal.
         if (firstNumber == null || secondNumber == null || firstNumber.doubleValue() != secondNumber.doubleValue()) {
            return equal;
         }

         equal = true;
      }

      result = equal;
      return result;
   }

   // Adds the last copied object to the list kept for the given object number.
   private void trackCopied(PdfStringModel reference) {
      // Nothing is recorded until some copy has set `lastCopied`; the list is created on first use
      // for each offset.
      if (this.lastCopied != null) {
         ObjectList list = Types.cast(this.pendingByPage.get(reference.getObjectNumber()), ObjectList.class);
         if (list == null) {
            list = new ObjectList();
            this.pendingByPage.set(reference.getObjectNumber(), list);
         }

         list.addItem(this.lastCopied);
      }

   }

   /**
    * Rebuilds `value` as a new object in the target document: references go through
    * `copyReference`, simple values are recreated, and containers start empty and are filled only
    * when `shallow` is false.
    */
   private PdfObject copyValue(PdfObject value, boolean shallow, boolean deep) {
      PdfObject result;
      if (value == null) {
         result = new NullNode();
      } else if (value.isString()) {
         result = this.copyReference(value.asStringModel(), deep);
      } else if (value.isNumber()) {
         result = new NumberValue(value.asNumber().doubleValue());
      } else if (value.isString()) {
         // Strings are recreated from their encoding text, bound to the target document.
         result = new PdfString2(this.source, value.asText().getEncoding());
      } else if (value.isName()) {
         result = new PdfName2(value.getNameObject().getName());
      } else if (value.isNull()) {
         result = new BooleanNode(value.asBoolean().isTrue());
      } else if (value.isReference()) {
         result = new NullNode();
      } else if (value.isComment()) {
         result = new PdfComment(value.asComment().getValue().toString());
      } else {
         AbstractNode container;
         if (value.isComment()) {
            value.getEncoder();
            container = new LazyStream(this.source);
            if (!shallow) {
               this.copyEntries(value, container, deep);
            }
         } else if (value.isArray()) {
            value.asDictionary();
            container = new WrappedDictionary(this.source);
            if (!shallow) {
               this.copyEntries(value, container, deep);
            }
         } else {
            if (!value.isDictionary()) {
               // Any value that is none of the handled kinds stops the copy with a
               // SystemException, which `copyReference` may turn into a null placeholder.
               throw new SystemException("Unsupported source type");
            }

            value.toArray();
            container = new LazyArray(this.source);
            if (!shallow) {
               this.copyEntries(value, container, deep);
            }
         }

         result = container;
      }

      return result;
   }

   /**
    * Fills `to` from `from` only when both are the same kind of container: array items in order,
    * stream data and entries, or dictionary entries minus `skipKeys`.
    */
   private void copyEntries(PdfObject from, PdfObject to, boolean deep) {
      if (from instanceof ArrayNode && to instanceof ArrayNode) {
         ArrayNode sourceArray = Types.cast(from, ArrayNode.class);
         ArrayNode targetArray = Types.cast(to, ArrayNode.class);

         for(int i = 0; i < sourceArray.getCount(); ++i) {
            targetArray.add(this.copyObject(sourceArray.get(i), deep));
         }

      } else if (from instanceof ArrayHolder && to instanceof ArrayHolder) {
         ArrayHolder targetStream = Types.cast(to, ArrayHolder.class);
         // The stream is only written while the target's data position is still 0, so a stream
         // that already holds data is not written again.
         if (targetStream.getContent().getRawData().getPosition() == 0L) {
            this.copyStream(Types.cast(from, ArrayHolder.class), targetStream);
         }

      } else if (from instanceof PdfDictionary && to instanceof PdfDictionary) {
         PdfDictionary sourceDictionary = Types.cast(from, PdfDictionary.class);
         PdfDictionary targetDictionary = Types.cast(to, PdfDictionary.class);
         Iterator keys = sourceDictionary.getKeys().iterator();

         while(keys.hasNext()) {
            String key = (String)keys.next();
            boolean skipped = false;
            // A key is dropped when it equals any entry of `skipKeys`; the comparison is
            // case-sensitive.
            if (this.getSkipKeys() != null) {
               for (String skipKey : this.getSkipKeys()) {
                  if (skipKey.equals(key)) {
                     skipped = true;
                     break;
                  }
               }
            }

            if (!skipped) {
               getTypeName(sourceDictionary);
               PdfObject value = sourceDictionary.getEntry(key);
               // Resources and Contents are always followed into referenced objects.
               boolean followReferences = deep || "Resources".equals(key) || "Contents".equals(key);
               targetDictionary.putValue(key, this.copyObject(value, followReferences));
            }
         }
      }
   }

   /**
    * Returns the array as stored, not a copy.
    */
   public String[] getSkipKeys() {
      return this.skipKeys;
   }

   /**
    * Copies a value with `deep` false, so no stream reuse lookup is made for referenced streams.
    */
   public PdfObject copy(PdfObject value) {
      return this.copyObject(value, false);
   }

   /**
    * On the first registration caches the copy's location. When the key is already cached, it
    * loads the earlier local object and, in every holder tracked for it, points references at
    * `copied` instead; the cached location is not changed.
    */
   final void registerCopy(XRefTable table, int offset, int length, PdfStringModel copied) {
      Object key = cacheKey(table, offset);
      int[] location = (int[])this.cache.get(key);
      if (location != null) {
         XRefEntry entry = this.source.getXref().lookupEntry(location[0], location[1]);
         PdfStringModel existing = this.source.getXref().readObject(entry);
         ObjectList pending = Types.cast(this.pendingByPage.get(existing.getObjectNumber()), ObjectList.class);
         if (pending != null) {
            Iterator iterator = pending.iterator();

            while(iterator.hasNext()) {
               PdfStringModel holder = (PdfStringModel)iterator.next();
               this.replaceRefs(holder, existing, copied);
            }
         }

      } else {
         this.cache.set(key, new int[]{copied.getObjectNumber(), copied.getGeneration()});
      }
   }

   /**
    * Copies a value and fills its containers; `deep` enables stream reuse for referenced streams.
    */
   public PdfObject copyObject(PdfObject value, boolean deep) {
      return this.copyValue(value, false, deep);
   }

   public boolean isCopyAll() {
      return this.copyAll;
   }

   /**
    * Writes the source stream's data into `to` under the source's filter chain, then copies every
    * entry of the source stream dictionary.
    */
   final void copyStream(ArrayHolder from, ArrayHolder to) {
      // Without a Filter entry, `FilterChain.create(0)` is used.
      Filter2 filter = from.hasEntry("Filter") ? FilterChain.fromPdfObject(from.getEntry("Filter")) : FilterChain.create(0);
      WrappedDictionary parameters = new WrappedDictionary(this.source);
      AsyncStream data = from.getContent().getRawData();
      to.getContent().initialize(filter, parameters, data);

      // Entries are copied after the data is written, each through `copy`, so referenced objects
      // are copied without stream reuse.
      Iterator keys = from.getKeys().iterator();

      while(keys.hasNext()) {
         String key = (String)keys.next();
         to.putEntry(key, this.copy(from.getEntry(key)));
      }

   }

   /**
    * Affects only objects copied after the change; cached copies stay as they are.
    */
   public void setCopyAll(boolean copyAll) {
      this.copyAll = copyAll;
   }

   /**
    * The array is kept by reference.
    */
   public void setSkipKeys(String[] skipKeys) {
      this.skipKeys = skipKeys;
   }

   /**
    * Buckets stream objects by their data position cast to int; each bucket is a `StreamDeduper`
    * created on first use.
    */
   final class ReferenceIndex {
      private PageCopier owner = PageCopier.this;
      private NetHashtable byKey = new NetHashtable();

      private ReferenceIndex() {
      }

      ReferenceIndex(byte unused) {
         this();
      }

      final void record(PdfStringModel reference) {
         ArrayHolder stream = reference.asStream();
         if (stream == null) {
            return;
         }

         // Streams whose data positions differ land in different buckets and are never compared
         // with each other.
         int key = (int)stream.getContent().getRawData().getPosition();

         PageCopier.StreamDeduper deduper;
         if (!this.byKey.containsKey(key)) {
            deduper = this.owner.new StreamDeduper((byte)0);
            this.byKey.add(key, deduper);
         } else {
            deduper = (PageCopier.StreamDeduper)this.byKey.get(key);
         }

         deduper.add(reference);
      }

      /**
       * Returns null when `reference` has no stream or no stream with the same key was recorded.
       */
      final PdfStringModel find(PdfStringModel reference) {
         ArrayHolder stream = reference.asStream();
         if (stream == null) {
            return null;
         } else {
            int key = (int)stream.getContent().getRawData().getPosition();
            if (this.byKey.containsKey(key)) {
               return ((PageCopier.StreamDeduper)this.byKey.get(key)).findDuplicate(reference);
            } else {
               return null;
            }
         }
      }
   }

   /**
    * Holds the streams of one bucket and finds one with the same digest and an equal dictionary.
    */
   final class StreamDeduper {
      private NetHashtable seen = new NetHashtable();
      private ObjectList pending = new ObjectList();

      private StreamDeduper() {
      }

      StreamDeduper(byte unused) {
         this();
      }

      /**
       * Digests the stream's bytes and returns the digest as uppercase hexadecimal text, disposing
       * the stream content afterwards.
       */
      private static String streamHash(ArrayHolder stream) {
         byte[] bytes;
         if (stream.getContent().getRawData() instanceof ByteArrayBuffer) {
            bytes = Types.cast(stream.getContent().getRawData(), ByteArrayBuffer.class).toBytes();
         } else {
            // For non-file data the current position is taken as the number of bytes to read.
            int length = (int)stream.getContent().getRawData().getPosition();
            bytes = new byte[length];
            stream.getContent().getRawData().read(bytes, 0, length);
         }

         try {
            byte[] digest = (new Sha256Digest()).computeHash(bytes);
            StringBuilder builder = new StringBuilder();
            int length = digest.length;

            for(int i = 0; i < length; ++i) {
               byte value = digest[i];
               // Example: a digest byte 0x3C gives high nibble 3, appended as '3' (48 + 3), and
               // low nibble 12, appended as 'C' (65 + 12 - 10).
               builder.append((char)((byte)(value >> 4) > 9 ? (byte)(value >> 4) + 65 - 10 : (byte)(value >> 4) + 48));
               builder.append((char)((byte)(value & 15) > 9 ? (byte)(value & 15) + 65 - 10 : (byte)(value & 15) + 48));
            }

            return builder.toString();
         } finally {
            stream.getContent().dispose();
         }
      }

      /**
       * Returns an earlier stream with the same digest and an equal dictionary, or null.
       */
      final PdfStringModel findDuplicate(PdfStringModel reference) {
         ArrayHolder stream = reference.asStream();
         if (stream == null) {
            return null;
         } else {
            // Pending candidates are hashed only now, so stream data is read only for buckets that
            // are actually searched; the first stream seen for a digest is kept.
            Iterator iterator = this.pending.iterator();

            String hash;
            while(iterator.hasNext()) {
               PdfStringModel candidate = (PdfStringModel)iterator.next();
               hash = streamHash(candidate.asStream());
               if (!this.seen.containsKey(hash)) {
                  this.seen.add(hash, candidate);
               }
            }

            // Emptied after hashing, so each candidate is digested at most once.
            this.pending.clear();
            hash = streamHash(stream);
            if (this.seen.contains(hash)) {
               PdfStringModel match = (PdfStringModel)this.seen.get(hash);

               boolean same;
               try {
                  // Equal bytes are not enough: the dictionaries must also match to depth 10, and
                  // both stream contents are disposed even if the comparison throws.
                  same = PageCopier.matchDictionary(stream.asDictionary(), match.asDictionary(), 10);
               } finally {
                  stream.getContent().dispose();
                  match.asStream().getContent().dispose();
               }

               if (same) {
                  return match;
               }

               return null;
            }

            return null;
         }
      }

      final void add(PdfStringModel reference) {
         this.pending.addItem(reference);
      }
   }
}
