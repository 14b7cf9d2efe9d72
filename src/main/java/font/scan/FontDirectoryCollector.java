/*
 * Finds the fc-list tool on PATH, runs it to list every font file, and reduces the readable .otf,
 * .ttf and .ttc paths to their parent directories. The sorted directory set is then pruned, so
 * that only top-level directories that are not excluded are added to the result. Any failure is
 * logged and ends the scan, keeping the entries already added.
 */
package font.scan;

import app.collections2.ResizableList;
import app.core.runtime.platform.system.lib.Contracts.Logger2;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.TreeMap;

/**
 * Collect the font directories reported by fc-list.
 */
public final class FontDirectoryCollector
{
   /**
    * Collect the directories that contain the fonts listed by fc-list.
    *
    * @param excludes the path prefixes of the directories to ignore
    * @param result the receiver list
    */
   public static void collectFontDirs
      ( final String[] excludes
      , final ResizableList<String> result)
   {
      String fontconfig = null;
      final String[] pathValue =
         System.getenv("PATH").split(File.pathSeparator);
      // The first PATH entry that contains fc-list wins.
      for (final String elem : pathValue)
      {
         final File fontconfigExe = new File(elem + File.separator + "fc-list");
         if (!fontconfigExe.exists())
            continue;
   
         fontconfig = fontconfigExe.getAbsolutePath();
         break;
      }
   
      // Without fc-list, the result is left unchanged.
      if (fontconfig == null)
         return;
   
      try
      {
         final String userHome = System.getProperty("user.home");
         final ProcessBuilder builder =
            new ProcessBuilder
               (fontconfig, ":", "file");
   
         final Process process = builder.start();
         final InputStream stdout = process.getInputStream();
         final BufferedReader reader =
            new BufferedReader
               (new InputStreamReader(stdout));
   
         String line = reader.readLine();
         final TreeMap<String, String> dirs = new TreeMap<String, String>();
   
         while (line != null)
         {
            if ((line.contains( ".otf") ||
                 line.contains( ".ttf") ||
                 line.contains( ".ttc")))
            {
               if (line.startsWith( "~"))
                  line = line.replace( "~", userHome);
   
               // The path ends at the last colon. If there is no colon, the last two characters
               // are dropped.
               int end = line.lastIndexOf(':');
               if (end == -1)
                  end = line.length() - 2;
   
               final File file = new File(line.substring( 0, end));
               if (file.exists() && file.isFile() && file.canRead())
               {
                  final String fileName = file.getParent();
                  // The TreeMap removes duplicate directories and keeps them in sorted order,
                  // which the pruning loop below depends on.
                  dirs.put( fileName, fileName);
               }
               else
                  Logger2.log
                     ("Does not exists or have no access to font: "+
                      file.getPath());
            }
   
            line = reader.readLine();
         }
   
         // All output has already been read, so waiting here cannot block on a full output pipe.
         process.waitFor();

         String previous = null;
         for (final String fontDir : dirs.keySet())
         {
            // Sorting puts a directory before its subdirectories, so any entry that starts with
            // the last kept or excluded directory is skipped. For example,
            // /usr/share/fonts/truetype is skipped after /usr/share/fonts. previous is not updated
            // on a skip, so deeper entries are skipped too.
            if ((previous != null) && (fontDir.startsWith(previous)))
               continue;

            String current = fontDir.startsWith("~")
               ? fontDir.replace("~", userHome)
               : fontDir;

            // Exclusions are plain string prefixes, compared against the path after tilde
            // expansion.
            for (final String exclude : excludes)
               if (current.startsWith(exclude))
               {
                  current = null;
                  break;
               }

            if (current != null)
               result.add( current);
            previous = fontDir;
         }
      }
      catch (final Exception e)
      {
         // Only the message is logged, and the directories added before the failure stay in the
         // result.
         Logger2.log("Error during the font directory collecting: "+e.getMessage());
      }
   }
}
