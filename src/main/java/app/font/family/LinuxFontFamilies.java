/*
 * Resolves the generic families serif, sans-serif and monospace to fonts on Linux and caches one
 * result per generic name. The family name is asked of fc-match first; if that yields nothing, the
 * 6?-*.conf files under /etc/fonts/conf.d/ are parsed for an alias preference. The chosen name
 * becomes a Font2 through FontFallback.tryCreateMetrics.
 */
package app.font.family;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Directory;
import app.canvas.Font2;
import app.file.LineReader;
import app.core.runtime.platform.system.lib.Contracts.Logger2;
import font.fallback.FontFallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class LinuxFontFamilies
{

    private static HashMap<String, Font2> familyCache = new HashMap<String, Font2>(3);


    public static Font2 getGenericFamily(int genericFamily)
    {
        String familyName = null;
        // 2 and every other value fall through to monospace, so out-of-range input still resolves
        // to a name.
        switch (genericFamily)
        {
            case 0:
                familyName = "serif";
                break;
            case 1:
                familyName = "sans-serif";
                break;
            case 2:
            default:
                familyName = "monospace";
                break;
        }

        if (!familyCache.containsKey(familyName))
        {
            // get actual family
            String familyValue = queryDefaultFamily(familyName);

            if (familyValue == null)
            {
                // Files are tried in the order Directory.getFiles returns them, and the loop stops
                // at the first one that names a preferred family.
                String[] files = Directory.getFiles("/etc/fonts/conf.d/", "6?-*.conf");
                for (String file : files)
                {
                    LineReader lines = new LineReader(file);
                    StringBuilder sb = new StringBuilder();
                    //obtain content
                    for (;;)
                    {
                        String line = lines.readLine();
                        if (line == null)
                        {
                            break;
                        }
                        else
                        {
                            // Lines containing a DOCTYPE declaration are left out of the text
                            // given to the parser, and the remaining lines are joined with no
                            // separator.
                            if (!line.contains("<!DOCTYPE"))
                            {
                                sb.append(line);
                            }
                        }
                    }
                    lines.close();
                    // A new handler is used for each file because its match state survives parse
                    // calls.
                    FontConfigHandler handler = new FontConfigHandler(familyName);
                    handler.parse(sb.toString());

                    familyValue = handler.getPreferredFamily();
                    if (familyValue != null)
                    {    
                        break;
                    }
                }

            }

            // The result is cached even when it is null, so neither fc-match nor the config files
            // are consulted again for this name.
            familyCache.put(familyName, FontFallback.tryCreateMetrics(familyValue));
        }

        return familyCache.get(familyName);
    }

    // use fc-match "serif"
    // use fc-match "sans-serif"
    // use fc-match "monospace"
    private static String queryDefaultFamily(String family)
    {
        String value = null;
        Process proc = null;
        try
        {
            // Runtime.exec splits the command string on whitespace, so the generic name becomes
            // the single argument to fc-match.
            proc = Runtime.getRuntime().exec("fc-match " + family);
            // Output is read only after the process exits, and only when it exits with status 0;
            // otherwise null is returned.
            proc.waitFor();
            if (proc.exitValue() == 0)
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
                StringBuilder sb = new StringBuilder();
                while (true)
                {
                    String line = reader.readLine();
                    if (line != null)
                    {
                        sb.append(line);
                    }
                    else
                    {
                        break;
                    }
                }
                reader.close();
                if (sb.length() > 0)
                {
                    String str = sb.toString();
                    // Example: for output file.ttf: "Alpha" "Regular" the text after the first
                    // colon is kept, the first two quotes give s=1 and e=7, and the result is
                    // Alpha.
                    if (str.indexOf(":") > 0)
                    {
                        str = str.substring(str.indexOf(":") + 1);

                        int s = -1;
                        int e = -1;
                        for (int i = 0; i < str.length(); i++)
                        {
                            if (str.charAt(i) == '"')
                            {
                                if (s >= 0)
                                {
                                    e = i;
                                    break;
                                }
                                else
                                {
                                    s = i;
                                }
                            }
                        }
                        // With fewer than two quotes e stays -1, so substring throws and the
                        // catch-all below logs it and leaves value null.
                        value = str.substring(s + 1, e);
                    }
                }
            }
        }
        catch (IOException e)
        {
            // Every failure is logged and swallowed, and null is returned so the caller falls back
            // to the config files.
            Logger2.print("Unexpected IOException in LinuxGenericFamilyHelper.getDefaultFontFamily." + e.getMessage());
        }
        catch (InterruptedException e)
        {
            Logger2.print("Unexpected InterruptedException in LinuxGenericFamilyHelper.getDefaultFontFamily." + e.getMessage());
        }
        catch (SecurityException e)
        {
            Logger2.print("Unexpected SecurityException in LinuxGenericFamilyHelper.getDefaultFontFamily." + e.getMessage());
        }
        catch (Exception e)
        {
            Logger2.print("Unexpected Exception in LinuxGenericFamilyHelper.getDefaultFontFamily." + e.getMessage());
        }
        finally
        {
            if (proc != null)
            {
                closeQuietly(proc.getInputStream());
                closeQuietly(proc.getOutputStream());
                closeQuietly(proc.getErrorStream());
            }
        }
        return value;
    }

    private static void closeQuietly(java.io.Closeable c)
    {
        try
        {
            c.close();
        }
        catch (IOException e)
        {
        }
    }
}
