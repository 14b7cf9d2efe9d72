/*
 * Indexes font entries read from a set of sources and builds per-family face collections on
 * demand. The constructor reads every source once into a map keyed by style name. getFamily scans
 * that map for a family name, builds the faces and caches the result in familyCache under a lock.
 * resolveFace asks for a face by name and style and, on a miss, retries once with a substitute
 * name. addSource merges a later source into the same map and evicts the cached families it may
 * change, so the next getFamily rebuilds them.
 */
package app.net.block;

import app.collections2.HashDictionary;
import app.array2.AbstractStringComparator;
import app.arrays.Disposable;
import app.array2.StringUtils2;
import app.canvas.Font2;
import app.collections.CompareInfo;
import app.collections2.MapEntry;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.FontProvider;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.IgnoreCaseMatcher;
import css.keywords.KeywordTable;
import app.arrays.TypeUtil;

import java.util.HashSet;
import java.util.Iterator;

public class FontRegistry {
   /**
    * Positions matter: resolveFace maps the index found here to the substitute at the same
    * position, so Helvetica at 0 becomes Arial and Segoe at 4 becomes Segoe UI.
    */
   private static final KeywordTable fallbackFamilies = new KeywordTable("Helvetica", "Khmer", "Lao", "Meiryo", "Segoe");
   /**
    * Guards the load-and-store step of getFamily and the whole of addSource; the first read of
    * familyCache happens outside it.
    */
   private final Object lock;
   /**
    * Family name to built FontFamily; families that ended up with no faces are cached too, so a
    * name that matched nothing is not rescanned on every call.
    */
   private final CompareInfo familyCache;
   /**
    * Style name to entry, shared by buildEntries, loadFamily and addSource, so each style name has
    * exactly one entry.
    */
   private final HashDictionary<String, BlockCore> entriesByName;

   public FontRegistry(FontSource[] sources) {
      this.lock = new Object();
      this.familyCache = FontProvider.createProvider();
      this.entriesByName = buildEntries(sources);
   }

   /**
    * A source whose reading throws is skipped, so one unreadable source leaves the others in the
    * map. For duplicate style names the first non-embedded entry stays, and any embedded entry
    * overwrites whatever is there, including an earlier embedded one.
    */
   private static HashDictionary<String, BlockCore> buildEntries(FontSource[] sources) {
      HashDictionary<String, BlockCore> byName = new HashDictionary<>(AbstractStringComparator.reversedInstance());
      Point2F loader = new Point2F();
      int i = 0;

      for (int count = sources.length; i < count; ++i) {
         try {
            BlockCore[] entries = loader.getBlocks(sources[i]);
            if (entries != null) {
               for (BlockCore entry : entries) {
                  // An embedded entry replaces an existing one with the same style name.
                  BlockCore[] existing = new BlockCore[1];
                  byName.tryGetValue(entry.getStyleName(), existing);
                  if (existing[0] == null || entry.isEmbedded()) {
                     byName.put(entry.getStyleName(), entry);
                  }
               }
            }
         } catch (RuntimeException e) {
         }
      }

      return byName;
   }

   /**
    * Reports failure through the return value and also clears result[0], so a caller can read the
    * slot without checking the flag.
    */
   private static boolean tryGetFamilyName(String fontName, String[] result) {
      try {
         result[0] = new Font2(fontName).getFamily2();
         return true;
      } catch (RuntimeException e) {
         result[0] = null;
         return false;
      }
   }

   /**
    * Each matching entry is parsed again from its source through a fresh Point2F. A face joins the
    * family only if its own alias list also contains the requested name, ignoring case. An empty
    * family comes back when nothing matches, and the iterator is disposed in finally even if
    * parsing throws.
    */
   private FontFamily loadFamily(String familyName) {
      FontFamily family = new FontFamily(familyName);
      HashDictionary.ValueCollection.ValueEnumerator<String, BlockCore> values = this.entriesByName.getValues().typedIterator();

      try {
         while(values.hasNext()) {
            BlockCore entry = values.next();
            if (IgnoreCaseMatcher.equalsIgnoreCase(familyName, entry.getFamilyName())) {
               FontFace face = new Point2F().createFace(entry.getSource(), entry.getStyleName());
               if (face.hasAlias(familyName)) {
                  family.addFace(face);
               }
            }
         }
      } finally {
         if (TypeUtil.isInstance(values, Disposable.class)) {
            values.dispose();
         }
      }

      return family;
   }

   /**
    * Non-exact lookup, so when the exact style is not stored the family may return a face whose
    * style bits are a subset of the requested ones.
    */
   private FontFace findFace(String fontName, int style) {
      FontFamily family = this.getFamily(fontName);
      return family == null ? null : family.findFace(style, false);
   }

   /**
    * Tries the name as given, then once with a substitute, for example Helvetica becomes Arial.
    * For a name outside the table the substitute is the family Font2 resolves for it. If that
    * fails the name becomes null, the retry is skipped and null is returned. A substitute is never
    * substituted again.
    */
   public final FontFace resolveFace(String fontName, int style) {
      FontFace face = this.findFace(fontName, style);
      if (face == null) {
         // Known families fall back to a substitute, any other name to the family name Font2 resolves for it.
         byte fallbackIndex = -1;
         switch(fallbackFamilies.indexOf(fontName)) {
         case 0:
            fallbackIndex = 0;
            break;
         case 1:
            fallbackIndex = 1;
            break;
         case 2:
            fallbackIndex = 2;
            break;
         case 3:
            fallbackIndex = 3;
            break;
         case 4:
            fallbackIndex = 4;
            break;
         default:
            String[] familyName = new String[]{null};
            tryGetFamilyName(fontName, familyName);
            fontName = familyName[0];
         }

         switch(fallbackIndex) {
         case 0:
            fontName = "Arial";
            break;
         case 1:
            fontName = "Khmer UI";
            break;
         case 2:
            fontName = "Lao UI";
            break;
         case 3:
            fontName = "Meiryo UI";
            break;
         case 4:
            fontName = "Segoe UI";
         }

         if (StringUtils2.isNotEmpty(fontName)) {
            face = this.findFace(fontName, style);
         }
      }

      return face;
   }

   /**
    * Double-checked: the unlocked read serves cached families, and the locked re-read stops two
    * threads building the same family. If loading throws, nothing is cached and null is returned,
    * which findFace treats as not found.
    */
   public FontFamily getFamily(String familyName) {
      FontFamily family = (FontFamily)this.familyCache.getValue2(familyName);
      if (family == null) {
         synchronized(this.lock) {
            family = (FontFamily)this.familyCache.getValue2(familyName);
            if (family == null) {
               try {
                  family = this.loadFamily(familyName);
                  this.familyCache.putEntry(familyName, family);
               } catch (RuntimeException e) {
               }
            }
         }
      }

      return family;
   }

   /**
    * Uses the same replacement rule as buildEntries and records the family names of the entries it
    * stored. Any exception ends the whole step silently, possibly after some entries were stored
    * but before stale families were evicted.
    */
   final void addSource(FontSource source) {
      HashSet<String> added = new HashSet<>();
      HashSet<String> stale = new HashSet<>();
      Point2F loader = new Point2F();

      synchronized(this.lock) {
         try {
            BlockCore[] entries = loader.getBlocks(source);
            if (entries != null) {
               for (BlockCore entry : entries) {
                  BlockCore[] existing = new BlockCore[1];
                  this.entriesByName.tryGetValue(entry.getStyleName(), existing);
                  if (existing[0] == null || entry.isEmbedded()) {
                     this.entriesByName.put(entry.getStyleName(), entry);
                     added.add(entry.getFamilyName());
                  }
               }
            }

            // Collect cached families that the new entries make out of date.
            Iterator iterator = this.familyCache.iterator();
            while(iterator.hasNext()) {
               MapEntry cached = (MapEntry)iterator.next();
               for (String familyName : added) {
                  String key = (String)cached.getKey();
                  if (IgnoreCaseMatcher.equalsIgnoreCase(key, familyName)) {
                     stale.add(key);
                     continue;
                  }

                  FontFamily family = (FontFamily)cached.getValue();
                  if (family.getFaceCount() != 0) {
                     FontFace someFace = family.findFace(0, false);
                     if (someFace != null) {
                        for (String alias : someFace.getAliases()) {
                           if (IgnoreCaseMatcher.equalsIgnoreCase(familyName, alias)) {
                              stale.add(key);
                           }
                        }
                     }
                  }
               }
            }

            for (String familyName : stale) {
               this.familyCache.removeEntry(familyName);
            }
         } catch (RuntimeException e) {
         }
      }
   }
}
