/*
 * Keeps one SharedStream wrapper per distinct ByteStream in a single process-wide map and counts
 * how many callers hold it. open and find either create an entry or raise its count. register
 * lowers the count by one and removes the entry once it reaches zero. release disposes a
 * SubStream, first handing back its shared wrapper's count when the SubStream does not own its
 * stream. Every map access runs under one lock object.
 */
package app.geometry;

import psd.error.ArgumentNullException;
import app.document.api.EntryStore;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import java.util.HashMap;

public class StreamCache implements EntryStore {
   private static final EntryStore INSTANCE = new StreamCache();
   /**
    * Each lookup builds a fresh StreamKey, so a hit depends on StreamKey equality rather than on
    * the identity of the key object.
    */
   private HashMap<SharedStream.StreamKey, SharedStream> entries = new HashMap();
   private final Object lock = new Object();
   private int counter = 0;

   protected StreamCache() {
   }

   public static void release(SubStream stream) {
      if (stream != null && !stream.isDisposed()) {
         // Locks on the stream's value so that the ownership check, the count drop and the dispose
         // happen as one step for that stream.
         synchronized(stream.value()) {
            if (!stream.getOwnsStream()) {
               SharedStream[] box = new SharedStream[]{null};
               boolean found = SharedStream.findSharedWrapper(stream, box);
               SharedStream aggregate = box[0];
               if (found) {
                  // Here register only gives back one reference; the wrapper leaves the map once
                  // its count falls to zero or below.
                  getInstance().register(aggregate);
               }
            }
            stream.dispose();
         }
      }
   }

   /**
    * The same as release, under the names the decoders use in their finally blocks.
    */
   public static void releaseStream(SubStream stream) {
      release(stream);
   }

   public static void closeQuietly(SubStream stream) {
      release(stream);
   }

   public static void closeFinally(SubStream stream) {
      release(stream);
   }

   public static EntryStore getInstance() {
      return INSTANCE;
   }

   @Override
   public SharedStream open(ByteStream stream, boolean disposeOnDup, boolean track) {
      if (stream == null) {
         throw new ArgumentNullException("stream");
      }
      synchronized(lock) {
         SharedStream.StreamKey key = new SharedStream.StreamKey(stream);
         SharedStream aggregate = entries.get(key);
         if (aggregate == null) {
            aggregate = new SharedStream(stream, track);
            entries.put(key, aggregate);
         } else {
            aggregate.incrementRefs();
         }
         // When an existing wrapper already holds a different stream object, the caller's
         // duplicate is disposed if disposeOnDup asks for it. The wrapper is returned and counted
         // either way.
         if (!stream.equals(aggregate.handle())) {
            if (disposeOnDup) stream.dispose();
         }
         return aggregate;
      }
   }

   @Override
   public SharedStream find(ByteStream stream) {
      return open(stream, false, false);
   }

   @Override
   public void register(SharedStream aggregate) {
      if (aggregate == null) {
         throw new ArgumentNullException("syncStream");
      } else {
         synchronized(lock) {
            ByteStream content = aggregate.handle();
            // A wrapper without a handle has no key to look up, so no count is lowered.
            if (content == null) return;
            else {
               SharedStream.StreamKey key = new SharedStream.StreamKey(content);
               SharedStream refined = entries.get(key);
               if (refined != null) {
                  int refCount = refined.decrementRefs();
                  if (refCount <= 0) {
                     entries.remove(key);
                  }
               }
            }
         }
      }
   }
}
