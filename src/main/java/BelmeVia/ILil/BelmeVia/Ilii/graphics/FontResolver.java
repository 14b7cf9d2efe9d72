/*
 * Resolves AWT text attributes, or a family, style and size, to a Font. When custom fonts
 * exist, a family name is mapped case-insensitively to an integer id. That id selects a four-slot
 * entry indexed by bold and italic, and the lookup falls back to the family's alias. Otherwise a
 * system font is built, and if AWT resolved it to the "Dialog" family the default font is derived
 * instead. createFont turns its arguments into an attribute map and delegates to
 * fontFromAttributes. Lookups are bracketed by beginLookup and endLookup, which keep a count of
 * active lookups.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import app.lib.core.internal.failures.AppFailure;
import app.array2.StringUtils2;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class FontResolver
{
	private static List<Object> customFonts;

	private static boolean allowSystemFonts;

	/**
	 * Maps a family id to another family id; resolveFamilyName follows exactly one step of it.
	 */
	private static Map<Integer, Integer> familyAliases;
   /**
    * Holds both the name as given and its lower-case form, each mapped to the same id.
    */
   private static Map<String, Integer> familyIds;
   /**
    * Keeps the first spelling seen for each id.
    */
   private static Map<Integer, String> familyNames;
   /**
    * Per family id, a slot array indexed 0 to 3 with bit 0 for bold and bit 1 for italic.
    */
   private static Map<Integer, SlotHolder> fontSlots;
   /**
    * Ids start at 1, since the counter begins at 0 and is incremented before use.
    */
   private static volatile int lastFamilyId;
   private static Font defaultFont;
   static
   {
       customFonts = new ArrayList<Object>();
       allowSystemFonts = true;
       familyAliases = new HashMap<Integer, Integer>();
       familyIds = new HashMap<String, Integer>();
       familyNames = new HashMap<Integer, String>();
       fontSlots = new HashMap<Integer, SlotHolder>();
       lastFamilyId = 0;
       defaultFont = new Font("Default", 0, 10);
   }

   private static int getOrAssignId(String s)
   {
       int id;
       // Exact match first, then the lower-case form. "Arial" seen first assigns 1 to "Arial" and
       // "arial"; a later "ARIAL" misses the exact key, finds "arial" and reuses 1 without adding
       // an entry.
       if (familyIds.containsKey(s))
       {
           id = familyIds.get(s);
       }
       else
       {
           String str = s.toLowerCase();
           if (!familyIds.containsKey(str))
           {
               int next = FontResolver.lastFamilyId + 1;
               FontResolver.lastFamilyId = next;
               familyIds.put(s, next);
               familyIds.put(str, next);
               familyNames.put(next, s);
               return next;
           }
           id = familyIds.get(str);
       }
       return id;
   }

   private static final Object lookupLock = new Object();
   private static final AtomicInteger activeLookups = new AtomicInteger(0);

   private static void beginLookup()
   {
       synchronized (lookupLock)
       {
           FontResolver.activeLookups.incrementAndGet();
       }
   }

   private static void endLookup()
   {
       synchronized (activeLookups)
       {
           AtomicInteger counter = FontResolver.activeLookups;
           counter.decrementAndGet();
           counter.notify();
       }
   }
   
   public static Font fontFromAttributes(Map<java.awt.font.TextAttribute, Object> map)
   {
       Map<java.awt.font.TextAttribute, Object> map1;
       try
       {
           // Copies the caller's map into a new instance of the same class, so the FAMILY removals
           // below leave the caller's map intact; a map class that cannot be instantiated this way
           // ends in AppFailure.
           map1 = (Map<java.awt.font.TextAttribute,Object>)map.getClass().newInstance();
       }
       catch (Exception ex)
       {
           throw new AppFailure(ex.getMessage(), ex);
       }

       map1.putAll(map);

       beginLookup();
       Font result;
       try
       {
           String family = (String)map1.get(java.awt.font.TextAttribute.FAMILY);
           if (!customFonts.isEmpty() && !(family == null) && !family.isEmpty())
           {
               int id = getOrAssignId(family);
               // slot index: bit 1 = italic, bit 0 = bold
               int index = 0;
               Float posture = (Float)map1.get(java.awt.font.TextAttribute.POSTURE);
               // Any non-null posture other than regular counts as italic, and a weight at or
               // above WEIGHT_BOLD counts as bold, so bold italic gives index 3.
               if (!(posture == null) && !posture.equals(java.awt.font.TextAttribute.POSTURE_REGULAR))
               {
                   index |= 2;
               }

               Float weight = (Float)map1.get(java.awt.font.TextAttribute.WEIGHT);
               if (!(weight == null) && weight >= java.awt.font.TextAttribute.WEIGHT_BOLD)
               {
                   index |= 1;
               }

               Font font = null;
               if (fontSlots.containsKey(id))
               {
                   font = fontSlots.get(id).slots[index];
               }

               if (font == null)
               {
                   // If the family has no font in that slot, the family named by its alias is
                   // tried.
                   int fontForFamily= getOrAssignId(resolveFamilyName(family));
                   if (fontSlots.containsKey(fontForFamily))
                   {
                       font = fontSlots.get(fontForFamily).slots[index];
                   }
               }

               if (font != null)
               {
                   // FAMILY is dropped so that deriveFont applies only the remaining attributes
                   // and keeps the custom font's face.
                   map1.remove(java.awt.font.TextAttribute.FAMILY);
                   Font derived = font.deriveFont(map1);
                   if (derived != null)
                   {
                       return derived;
                   }

               }

           }

           if (allowSystemFonts)
           {
               Font systemFont = new Font(map1);

               // A family of "Dialog" means AWT fell back from the requested name; unless the
               // default font is itself that family, the default font is derived instead.
               if (!(systemFont.getFamily().equalsIgnoreCase("Dialog")) || systemFont.getFamily().equals(defaultFont.getFamily()))
               {
                   return systemFont;
               }

               map1.remove(java.awt.font.TextAttribute.FAMILY);
               result = defaultFont.deriveFont(map1);

			  } else {
			       map1.remove(java.awt.font.TextAttribute.FAMILY);
			       result = defaultFont.deriveFont(map1);
		
				  }
       } finally {
           endLookup();
       }
       return result;
   }

   private static String resolveFamilyName(String familyName)
   {
       beginLookup();
       try
       {
           int id = getOrAssignId(familyName);
           if (familyAliases.containsKey(id))
           {
               int alias = familyAliases.get(id);
               // An alias id with no recorded name yields StringUtils2.EMPTY.
               return (familyNames.containsKey(alias)) ? familyNames.get(alias) : StringUtils2.EMPTY;
           }
           else
           {
               return familyName;
           }
       }
       finally
       {
           endLookup();
       }
   }
   
   public static Font createFont(String familyName, int fontStyle, int emSize)
   {
       beginLookup();
       try
       {
           if (!customFonts.isEmpty() && !(familyName == null) && !familyName.isEmpty())
           {
               Map<TextAttribute, Object> map = new HashMap<TextAttribute, Object>();
               map.put(TextAttribute.FAMILY, familyName);
               map.put(TextAttribute.SIZE, emSize);
               TextAttribute postureKey;
               Float postureValue;
               // Bit 1 of fontStyle selects oblique and bit 0 selects bold, matching the slot
               // index that fontFromAttributes computes.
               if ((fontStyle & 2) == 2)
               {
                   postureKey = TextAttribute.POSTURE;
                   postureValue = TextAttribute.POSTURE_OBLIQUE;
               }
               else
               {
                   postureKey = TextAttribute.POSTURE;
                   postureValue = TextAttribute.POSTURE_REGULAR;

                }
               map.put(postureKey, postureValue);
               TextAttribute weightKey;
               Float weightValue;
               if ((fontStyle & 1) == 1)
               {
                   weightKey = TextAttribute.WEIGHT;
                   weightValue = TextAttribute.WEIGHT_BOLD;

               }
               else
               {
                   weightKey = TextAttribute.WEIGHT;
                   weightValue = TextAttribute.WEIGHT_REGULAR;
               }
               map.put(weightKey, weightValue);
               map.put(TextAttribute.SIZE, emSize);
                return fontFromAttributes(map);
           }
           // With system fonts disabled, style and size are applied to the default font and the
           // family name is ignored.
           if (!allowSystemFonts)
           {
               return defaultFont.deriveFont(fontStyle, emSize);
           }
           Font systemFont = new Font(familyName, fontStyle, emSize);
           if (!systemFont.getFamily().equalsIgnoreCase("Dialog") || systemFont.getFamily().equals(defaultFont.getFamily()))
           {
               return systemFont;
           }
           
               return defaultFont.deriveFont(fontStyle, emSize);
		} finally {
         endLookup();
       }
   }
   

}
