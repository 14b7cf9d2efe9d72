/*
 * Process-wide font factory that finds font files in configured folders and serves faces and
 * families from a registry built from those files. Construction calls reload, which sets the
 * folders to the paths FontPathFinder reports, with subfolders included. Changing the folders only
 * drops the current registry. getRegistry rebuilds it lazily on the next create or lookup,
 * scanning the folders afresh.
 */
package app.net.block;

import app.collections2.ResizableList;
import app.arrays.Disposable;
import app.array2.ObjectArray;
import app.array2.StringUtils2;
import app.collections.CompareInfo;
import psd.error.ArgumentNullException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.FontPathFinder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.FontPathSource;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.FontProvider;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.PlatformDetector;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Directory;
import app.arrays.TypeUtil;

import java.util.Iterator;

public class SystemFonts extends FactoryBase {
   private static final SystemFonts instance = new SystemFonts();
   /**
    * Guards the folder list, the subfolder flag and the registry field together, so a rebuild
    * always sees a consistent folder list and flag.
    */
   private final Object lock = new Object();
   private volatile FontRegistry registry;
   private String[] fontFolders;
   private boolean includeSubfolders;
   /**
    * Cleared together with the registry whenever the folders change.
    */
   private FontFace cachedFace;

   /**
    * A failure in reload is swallowed so that creating the singleton does not throw.
    */
   private SystemFonts() {
      try {
         this.reload();
      } catch (RuntimeException e) {
         this.fontFolders = new String[0];
      }

   }

   /**
    * Records every file directly in path, keyed by its own path, then recurses into each subfolder
    * when asked; deeper levels always recurse. An unreadable folder ends only its own branch,
    * because the exception is caught at that level.
    */
   private static void collectFontFiles(String path, boolean includeSubfolders, CompareInfo target) {
      try {
         String[] files = Directory.getFiles(path);
         int i = 0;

         int length;
         for(length = files.length; i < length; ++i) {
            String file = files[i];
            target.putEntry(file, file);
         }

         if (includeSubfolders) {
            String[] directories = Directory.getDirectories(path);
            int index = 0;

            for(int count = directories.length; index < count; ++index) {
               collectFontFiles(directories[index], true, target);
            }
         }
      } catch (RuntimeException e) {
      }

   }

   public static SystemFonts getInstance() {
      return instance;
   }

   private FontRegistry buildRegistry() {
      String[] folders;
      boolean recursive;
      // Reads the folder list and the flag together under the lock so they match.
      synchronized(this.lock) {
         folders = this.getFontFolders();
         recursive = this.includeSubfolders;
      }

      CompareInfo files = FontProvider.getDefaultProvider();
      label35:
      for (String p : folders) {
         if (StringUtils2.isNotEmpty(p)) {
            collectFontFiles(p, recursive, files);
            // On platform type 0, when the folder is also one of FontPathFinder's own paths, the
            // collected file map is handed to the finder as its listener, and the scan moves on to
            // the next folder.
            if (PlatformDetector.getOsType() == 0) {
               for (String path3 : FontPathFinder.getInstance().getFontPaths()) {
                  if (StringUtils2.equalsOrSame(path3, p)) {
                     FontPathFinder.getInstance().setListener(files);
                     continue label35;
                  }
               }
            }
         }
      }

      // Each collected file path becomes one FontSource, and the FontRegistry constructor then
      // reads them all.
      ResizableList<FontSource> sources = new ResizableList<>();
      Iterator iterator = files.asSized().iterator();

      try {
         while(iterator.hasNext()) {
            String fileName = (String)iterator.next();
            sources.addItem(new FileSource(fileName));
         }
      } finally {
         if (TypeUtil.isInstance(iterator, Disposable.class)) {
            ((Disposable)iterator).dispose();
         }

      }

      return new FontRegistry(sources.toArray(new FontSource[0]));
   }

   @Override
   public FontFace create(String fontName, int fontStyle) {
      return this.getRegistry().resolveFace(fontName, fontStyle);
   }

   @Override
   public FontFamily lookup(String fontName) {
      return this.getRegistry().getFamily(fontName);
   }

   public final String[] getFontFolders() {
      return this.fontFolders.clone();
   }

   /**
    * Rejects null before touching any state. Clearing registry and cachedFace under the same lock
    * makes the next getRegistry rebuild from the new folders.
    */
   public final void setFontFolders(String[] fontsFolders, boolean includeSubfolders) {
      if (fontsFolders == null) {
         throw new ArgumentNullException("fontsFolders");
      } else {
         synchronized(this.lock) {
            this.fontFolders = fontsFolders;
            this.includeSubfolders = includeSubfolders;
            this.registry = null;
            this.cachedFace = null;
         }
      }
   }

   /**
    * Double-checked lazy build: the second null test under the lock stops two threads from
    * scanning the folders twice.
    */
   public FontRegistry getRegistry() {
      FontRegistry result = this.registry;
      if (result == null) {
         synchronized(this.lock) {
            if (this.registry == null) {
               this.registry = this.buildRegistry();
            }
            result = this.registry;
         }
      }

      return result;
   }

   public final void reload() {
      FontPathSource fontPathFinder = FontPathFinder.getInstance();
      String[] list = fontPathFinder.getFontPaths();
      this.setFontFolders(list, true);
   }
}
