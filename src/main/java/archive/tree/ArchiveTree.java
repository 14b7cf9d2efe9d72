/*
 * Reads an archive's index from a stream and answers path queries against it: whether an entry
 * exists, which names sit under a prefix, and the bytes of one entry copied into a sink. The index
 * is read only when the stream has one, so the query methods need isIndexed() to be true.
 * Iterators over the entries are disposed in finally blocks, and releaseResources disposes the
 * index.
 */
package archive.tree;

import app.array2.Disposable;
import app.array2.StringUtils2;
import app.collections2.ResizableList;
import app.file.ByteSink;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import app.stream.ArchiveIndex;
import app.stream.IndexEntry;
import app.arrays.TypeUtil;

import java.util.Iterator;

public class ArchiveTree extends DisposableResource {
   private final ArchiveIndex index;
   private boolean indexed;

   public ArchiveTree(ByteStream stream) {
      ArchiveIndex archiveIndex2;
      // The stream is rewound before the read, since the hasIndex check may have moved its
      // position.
      if (ArchiveIndex.hasIndex(stream, false)) {
         stream.setPosition(0L);
         archiveIndex2 = ArchiveIndex.read(stream);
         this.indexed = true;
      } else {
         archiveIndex2 = null;
      }

      this.index = archiveIndex2;
   }

   public final ByteSink openEntry(String path) {
      IndexEntry entry = this.index.lookup(path);
      ByteSink sink = new ByteSink((int)entry.size());
      entry.writeTo(sink);
      // Rewound so the caller reads the entry from its first byte.
      sink.setPosition(0L);
      return sink;
   }

   public final boolean containsEntry(String path) {
      // The query is trimmed, lowercased and has backslashes turned into forward slashes; stored
      // paths are only trimmed and lowercased before the comparison.
      String searchable = StringUtils2.toLower(StringUtils2.trim(path));
      searchable = StringUtils2.replace(searchable, "\\", "/");
      Iterator iterator = this.index.entries().createIterator();

      try {
         while (iterator.hasNext()) {
            IndexEntry entry = (IndexEntry)iterator.next();
            if (StringUtils2.equalsOrSame(searchable, StringUtils2.toLower(StringUtils2.trim(entry.getPath())))) {
               return true;
            }
         }
      } finally {
         if (TypeUtil.isInstance(iterator, Disposable.class)) {
            ((Disposable)iterator).dispose();
         }
      }

      return false;
   }

   public final boolean isIndexed() {
      return this.indexed;
   }

   public final ResizableList<String> listChildren(String startString, boolean isFlat) {
      ResizableList<String> list = new ResizableList<>();
      int startLength = startString.length();
      Iterator iterator = this.index.entries().createIterator();

      try {
         while (iterator.hasNext()) {
            IndexEntry entry = (IndexEntry)iterator.next();
            if (entry != null && entry.getPath() != null) {
               String entryPath = entry.getPath();
               // Only entries whose path starts with startString are considered; the slash search
               // starts just past that prefix.
               if (StringUtils2.indexOfComparison(entryPath, startString, (short)4) == 0) {
                  int slashIndex = StringUtils2.indexOfFromComparison(entryPath, "/", startLength, (short)4);
                  // With isFlat true only entries with a slash after the prefix pass, and the name
                  // up to that slash is listed; with isFlat false only entries with no further
                  // slash pass, and the rest of the path is listed.
                  if ((slashIndex <= 0 || isFlat) && (slashIndex >= 0 || !isFlat)) {
                     if (slashIndex < 0) {
                        slashIndex = entryPath.length();
                     }

                     // The third argument is the segment length, e.g. prefix "a/" and "a/b/c.txt"
                     // give slash 3 and child "b"; duplicates are skipped below.
                     String child = StringUtils2.substring(entryPath, startLength, slashIndex - startLength);
                     if (list.indexOf(child) < 0) {
                        list.add(child);
                     }
                  }
               }
            }
         }
      } finally {
         if (TypeUtil.isInstance(iterator, Disposable.class)) {
            ((Disposable)iterator).dispose();
         }
      }

      return list;
   }

   @Override
   protected final void releaseResources() {
      // The index is null when the stream had none, so there is nothing to dispose then.
      if (this.index != null) {
         this.index.dispose();
      }
   }
}
