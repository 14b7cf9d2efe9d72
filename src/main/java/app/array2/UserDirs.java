/*
 * Collects facts about the host for the rest of the program: an OS descriptor, a case-insensitive
 * table of environment variables, the host name, the user's home and name, and the paths of
 * well-known user folders. getOsVersion reads PlatformFlags and either maps a recognised Windows
 * flag to a fixed version or parses the raw version string with parseVersion. Environment lookups
 * go through getEnvValue, which fills envCache once and reuses it afterwards; resolveXdgDir and
 * getFolder both depend on it. On Windows, getFolder queries the registry through
 * runCommandOutput, which starts processes and decodes their output with the console code page.
 * Elsewhere it builds folders from the home directory and XDG settings.
 */
package app.array2;

import psd.error.InvalidOperationException;
import psd.error.SystemException;
import app.errors.io.ContextType;
import app.errors.io.FontSet;
import app.collections.Hashtable2;
import app.util.primitive.ByteList;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Alignment;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Directory;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.FileUtils2;
import app.platform.PlatformFlags;
import app.file.LineReader;
import app.collections2.ResizableList;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Map;
import app.array2.StringUtils2;

public class UserDirs
{
	/**
	 * Holds environment variables keyed by lower-cased name; it stays null until the first
	 * getEnvironment call fills it, and is reused after that.
	 */
	private static Hashtable2 envCache;

	private static Hashtable2 scratchMap = new Hashtable2();


	/**
	 * Simply delegates, so a failed host lookup surfaces as the SystemException thrown by
	 * getLocalHostName.
	 */
	public static String getHostNameDefault() {
		return getLocalHostName();
	}

	private static OsVersion createDescriptor(int platform, Version version, String suffix) {
		return new OsVersion(platform, version, suffix);
	}

	/**
	 * Splits the text into at most four numeric segments, taken in order as major, minor, build
	 * and revision. Characters before the first digit are dropped, and reading stops at the first
	 * space. For example, "10.0.19041" becomes "10.0.19041." and gives the parts
	 * ["10","0","19041"], so the result is Version(10,0,19041). With no parts, the result is
	 * Version(0,0).
	 */
	private static Version parseVersion(String input) {
		String trimmed = input.trim();
		// the trailing '.' flushes the last segment into the list
		String withMarker = trimmed + ".";
		ResizableList<String> parts = new ResizableList<>();
		String currentToken = StringUtils2.Empty;
		for (char character : withMarker.toCharArray()) {
			if (character == ' ') {
				break;
			}
			if ((character != '.' && character != '-') || StringUtils2.isNullOrEmpty(currentToken)) {
				if (parts.size() != 0 || Character.isDigit(character)) {
					currentToken = currentToken + character;
				}
			} else {
				parts.add(currentToken);
				currentToken = StringUtils2.Empty;
			}
		}

		// Unused slots stay 0, and a fifth or later part is ignored because segmentCount is capped
		// at 4.
		int[] digits = new int[]{0, 0, 0, 0};
		int segmentCount = parts.size();
		if (segmentCount > 4) {
			segmentCount = 4;
		}

		for (int i = 0; i < segmentCount; ++i) {
			String part = parts.get(i);
			// Each slot starts at 0, and the digit takes whatever tryParseDefault leaves there.
			int[] parsed = new int[]{0};
			NumberOps.tryParseDefault(part, parsed);
			digits[i] = parsed[0];
		}

		switch (segmentCount) {
			case 1:
				return new Version(digits[0], 0);
			case 2:
				return new Version(digits[0], digits[1]);
			case 3:
				return new Version(digits[0], digits[1], digits[2]);
			case 4:
				return new Version(digits[0], digits[1], digits[2], digits[3]);
			default:
				return new Version(0, 0);
		}
	}

	/**
	 * Looks up one XDG user directory in three steps: a non-empty environment variable wins;
	 * otherwise the matching entry in configDir's user-dirs.dirs is used; otherwise fallback is
	 * joined under homeDir.
	 */
	private static String resolveXdgDir(String configDir, String homeDir, String key, String fallback) {
		String envValue = getEnvValue(key);
		if (envValue != null && !StringUtils2.equalsIgnoreCase(envValue, StringUtils2.Empty)) {
			return envValue;
		}

		String userDirsFile = Alignment.join(configDir, "user-dirs.dirs");
		if (!FileUtils2.exists(userDirsFile)) {
			return Alignment.join(homeDir, fallback);
		}

		try {
			LineReader reader = new LineReader(userDirsFile);
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					String trimmed = StringUtils2.trim(line);
					int equalIndex = StringUtils2.indexOfChar(trimmed, '=');
					// Lines whose '=' is missing or sits within the first nine characters are
					// skipped, so only keys longer than eight characters can match.
					if (equalIndex <= 8) {
						continue;
					}

					String prefix = StringUtils2.substring(trimmed, 0, equalIndex);
					if (StringUtils2.equalsIgnoreCase(prefix, key)) {
						// Surrounding double quotes are trimmed from the value. A value that does
						// not start with '/' is joined under homeDir (a "$HOME/" start is dropped
						// first), while one starting with '/' is returned unchanged.
						String value = StringUtils2.trimChars(StringUtils2.substringFrom(trimmed, equalIndex + 1), '"');
						boolean isRelative = false;
						if (value.startsWith("$HOME/")) {
							value = StringUtils2.substringFrom(value, 6);
							isRelative = true;
						} else if (!value.startsWith("/")) {
							isRelative = true;
						}

						return isRelative ? Alignment.join(homeDir, value) : value;
					}
				}
			}
			finally {
				// The reader is disposed even when a match returns early from inside the loop.
				reader.dispose();
			}
		} catch (ContextType ignored) {
		}

		return Alignment.join(homeDir, fallback);
	}

	/**
	 * Wraps major and minor into a two-part Version before building the descriptor.
	 */
	private static OsVersion createDescriptorVersion(int platform, int major, int minor, String suffix) {
		return createDescriptor(platform, new Version(major, minor), suffix);
	}

	/**
	 * The first argument of each descriptor is a platform code that is passed straight through.
	 * Windows flags are tested in a fixed order and the first true flag wins. A Windows flag that
	 * is not listed falls back to parsing osVersion, as Mac, Unix, Linux and other platforms do.
	 */
	/** The descriptor of the operating system this program runs on, as getOsVersion. */
	public static OsVersion forCurrentOs()
	{
		return getOsVersion();
	}

	public static OsVersion getOsVersion()
	{
		String osName = PlatformFlags.osName;
		String version = PlatformFlags.osVersion;
		String suffix = PlatformFlags.osSuffix;

		if( PlatformFlags.isWindows )
		{
			if( PlatformFlags.isWindows95 ) {
				return createDescriptorVersion(1, 4, 0, suffix);
			}
			if( PlatformFlags.isWindows98 ) {
				return createDescriptorVersion(1, 4, 10, suffix);
			}
			if( PlatformFlags.isWindowsMe ) {
				return createDescriptorVersion(1, 4, 90, suffix);
			}
			if( PlatformFlags.isWindowsCe ) {
				return createDescriptorVersion(3, 3, 0, suffix);
			}
			if( PlatformFlags.isWindowsNt ) {
				// NT reporting exactly "4.0" gets 4.0; any other NT version string is given 3.51.
				if( version.equals("4.0") ) {
					return createDescriptorVersion(2, 4, 0, suffix);
				}
				return createDescriptorVersion(2, 3, 51, suffix);
			}
			if( PlatformFlags.isWindowsXp ) {
				return createDescriptorVersion(2, 5, 1, suffix);
			}
			if( PlatformFlags.isWindowsVista ) {
				return createDescriptorVersion(2, 6, 0, suffix);
			}
			if( PlatformFlags.isWindows7 ) {
				return createDescriptorVersion(2, 6, 1, suffix);
			}
			if( PlatformFlags.isWindows8 ) {
				return createDescriptorVersion(2, 6, 2, suffix);
			}
			if( PlatformFlags.isWindows81 ) {
				return createDescriptorVersion(2, 6, 3, suffix);
			}
			if( PlatformFlags.isWindows2000 ) {
				return createDescriptorVersion(2, 5, 0, suffix);
			}
			if( PlatformFlags.isWindowsServer2003 ) {
				return createDescriptorVersion(2, 5, 2, suffix);
			}
			if( PlatformFlags.isWindowsServer2008 ) {
				return createDescriptorVersion(2, 6, 0, suffix);
			}
			if( PlatformFlags.isWindowsServer2008R2 ) {
				return createDescriptorVersion(2, 6, 1, suffix);
			}
			if( PlatformFlags.isWindowsServer2012 ) {
				return createDescriptorVersion(2, 6, 2, suffix);
			}
			return createDescriptor(2, parseVersion(version), suffix);
		}

		if( PlatformFlags.isMac ) {
			return createDescriptor(6, parseVersion(version), suffix);
		}
		if( PlatformFlags.isUnix ) {
			return createDescriptor(4, parseVersion(version), suffix);
		}
		if( PlatformFlags.isLinux ) {
			return createDescriptor(7, parseVersion(version), suffix);
		}
		// Only a platform that matches none of the flags, not even isOtherPlatform, throws.
		if( !PlatformFlags.isOtherPlatform ) {
			throw new InvalidOperationException(StringUtils2.format("Unrecognized OS: {0}, {1}, {2}",
					osName, version, suffix));
		}
		return createDescriptor(8, parseVersion(version), suffix);
	}

	/**
	 * Fills the cache on the first call only; later calls return the same table. Keys are
	 * lower-cased so that lookups ignore case.
	 */
	private static Hashtable2 getEnvironment()
	{
		if( envCache == null )
		{
			envCache = new Hashtable2();
			Map<String,String> env = System.getenv();

			for( Map.Entry<String,String> entry : env.entrySet() )
			{
				envCache.put( entry.getKey().toLowerCase(), entry.getValue() );
			}

			// If System.getenv returned nothing, the variables are read instead from the output of
			// a shell command chosen by os.name: command.com on "windows 9" systems, cmd.exe on
			// other Windows or NT systems, and env otherwise.
			if( !envCache.isEmpty() )
			{
				return envCache;
			}

			Runtime runtime = Runtime.getRuntime();
			Process process;

			String osName = System.getProperty( "os.name" ).toLowerCase() ;
			String cmd =  osName.contains("windows 9") ? "command.com /c set" :
					(osName.contains("nt") || osName.contains("windows")) ? "cmd.exe /c set" : "env" ;

			try
			{
				process = runtime.exec( cmd );

				String line;
				BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

				while( (line = reader.readLine()) != null )
				{
					// Each output line is split at its first '=', so a value may itself contain
					// '='.
					int split = line.indexOf( '=' );
					String name = line.substring(0, split);
					String value = line.substring(split + 1);

					envCache.putEntry(name.toLowerCase(), value );
				}
			}
			catch( java.io.IOException e )
			{
				// I/O failures while starting or reading the process are rethrown unchecked as an
				// I/O exception (FontSet).
				throw new FontSet( e.getMessage(), e );
			}
		}

		return envCache;
	}

	/**
	 * The name is lower-cased to match the cache keys, so "Path" and "PATH" find the same entry; a
	 * null name throws a NullPointerException.
	 */
	public static String getEnvValue( String name )
	{
		return (String)getEnvironment().getValue2(name.toLowerCase());
	}

	public static String getLocalHostName()
	{
		try
		{
			return InetAddress.getLocalHost().getHostName();
		}
		catch( UnknownHostException e )
		{
			// An unresolvable local host is rethrown as SystemException instead of returning a
			// placeholder.
			throw new SystemException(e.getMessage(), e);
		}
	}



	/**
	 * The line separator of the host, copied from PlatformFlags when the class initialises; the
	 * field is public and not final, and getUserHome returns its current value.
	 */
	public static String lineSeparator = PlatformFlags.lineSeparator;


	public static String getUserHome()
	{
		return lineSeparator;
	}


	public static boolean isWindows = PlatformFlags.isWindows;


	public static String getUserName()
	{
		return PlatformFlags.userName;
	}

	/**
	 * Maps a numeric folder code to a path. Codes with no mapping give an empty string.
	 */
	public static String getFolder( int specialFolder )
	{
		String path;

		if(isWindows)
		{
			path = "";

			switch( specialFolder )
			{
			// Every listed case falls through to default, so each code on Windows reaches the
			// inner switch below.
			case 0:
			case 35:
			case 2:
			case 11:
			case 5:
			case 37:
			case 39:
			case 16:
			case 17:
			case 43:
			case 38:
			case 32:
			case 33:
			case 7:
			case 13:
			case 21:
			case 28:
			case 8:
			case 34:
			case 9:
			case 26:
			case 6:
			default:
				StringBuilder folderCmd = new StringBuilder();
				folderCmd.append("reg query ");
				// The command queries the per-user Shell Folders registry key for the value name
				// appended next; runCommandOutput extracts the path from the reply.
				folderCmd.append("\"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v ");

				switch( specialFolder )
				{
				case 0:
				case 16:
					folderCmd.append("Desktop");
					break;
				case 2:
					folderCmd.append("Programs");
					break;
				case 5:
					folderCmd.append("Personal");
					// If the registry answer is null or empty, the path falls back to USERPROFILE
					// plus "Documents"; AppData and Local AppData below fall back to other
					// environment variables in the same way.
					path = UserDirs.runCommandOutput(folderCmd.toString());
					if (path == null || path.isEmpty()) {
						path = System.getenv("USERPROFILE") + File.separator + "Documents";
					}
					return path;
				case 6:
					folderCmd.append("Favorites");
					break;
				case 7:
					folderCmd.append("Startup");
					break;
				case 8:
					folderCmd.append("Recent");
					break;
				case 9:
					folderCmd.append("SendTo");
					break;
				case 11:
					folderCmd.append("\"Start Menu\"");
					break;
				case 13:
					folderCmd.append("\"My Music\"");
					break;
				case 21:
					folderCmd.append("Templates");
					break;
				case 26:
				case 35:
					folderCmd.append("AppData");
					path = UserDirs.runCommandOutput(folderCmd.toString());
					if (path == null || path.isEmpty()) {
						path = System.getenv("ALLUSERSPROFILE");
					}
					return path;
				case 28:
					folderCmd.append("\"Local AppData\"");
					path = UserDirs.runCommandOutput(folderCmd.toString());
					if (path == null || path.isEmpty()) {
						path = System.getenv("LOCALAPPDATA");
					}
					return path;
				case 32:
					folderCmd.append("Cache");
					break;
				case 33:
					folderCmd.append("Cookies");
					break;
				case 34:
					folderCmd.append("History");
					break;
				case 37:
					return UserDirs.getEnvValue("SystemRoot") + "\\System32";
				case 38:
					return UserDirs.getEnvValue("ProgramFiles");
				case 39:
					folderCmd.append("\"My Pictures\"");
					break;
				case 43:
					return UserDirs.getEnvValue("CommonProgramFiles");
				default:
					// An unknown code returns the empty path set above, without running any
					// command.
					return path;
				}

				path = UserDirs.runCommandOutput(folderCmd.toString());
				break;
			}
		}
		else
		{
			path = "";

			String homeDir = PlatformFlags.userHomeDir;
			String dataDir = Alignment.join(Alignment.join(homeDir, ".local"), "share");
			String configDir = Alignment.join(homeDir, ".config");
			// Mac and Linux use fixed paths under the home directory for pictures, music,
			// applications, caches and favorites. Other non-Windows systems use the XDG lookup or
			// return an empty string for those codes.
			boolean unixLike = PlatformFlags.isLinux || PlatformFlags.isMac;
			String externalDir;

			switch( specialFolder )
			{
			case 0:
			case 16:
				// The desktop always goes through the XDG lookup, even on Mac and Linux.
				return resolveXdgDir(configDir, homeDir, "XDG_DESKTOP_DIR", "Desktop");
			case 2:
			case 11:
				return StringUtils2.Empty;
			case 43:
				return StringUtils2.Empty;
			case 17:
				return StringUtils2.Empty;
			case 5:
				return homeDir;
			case 39:
				if( !unixLike ) {
					return resolveXdgDir(configDir, homeDir, "XDG_PICTURES_DIR", "Pictures");
				}
				externalDir = Alignment.join(homeDir, "Pictures");
				break;
			case 38:
				if( !unixLike ) {
					return StringUtils2.Empty;
				}
				externalDir = "/Applications";
				break;
			case 32:
				if( !unixLike ) {
					return StringUtils2.Empty;
				}
				externalDir = Alignment.join(Alignment.join(homeDir, "Library"), "Caches");
				break;
			case 33:
				return StringUtils2.Empty;
			case 34:
				return StringUtils2.Empty;
			case 7:
				return StringUtils2.Empty;
			case 13:
				if( !unixLike ) {
					return resolveXdgDir(configDir, homeDir, "XDG_MUSIC_DIR", "Music");
				}
				externalDir = Alignment.join(homeDir, "Music");
				break;
			case 21:
				return resolveXdgDir(configDir, homeDir, "XDG_TEMPLATES_DIR", "Templates");
			case 26:
				// Codes 26 and 28 map to homeDir/.config and homeDir/.local/share, as built with
				// Alignment.join above.
				return configDir;
			case 28:
				return dataDir;
			case 8:
				return StringUtils2.Empty;
			case 9:
				return StringUtils2.Empty;
			case 6:
				if( !unixLike ) {
					return StringUtils2.Empty;
				}
				externalDir = Alignment.join(Alignment.join(homeDir, "Library"), "Favorites");
				break;
			case 35:
				externalDir = "/usr/share";
				break;
			default:
				externalDir = StringUtils2.Empty;
				break;
			}

			path = externalDir;
		}

		return path;
	}

	// Runs the command and returns the last column of its output, decoded with the console code page reported by chcp.
	private static String runCommandOutput(String program)
	{
		// Any exception in this method makes it return an empty string in place of a path,
		// so callers that check for null or empty use their fallbacks.
		try
		{
			Process chcpProcess= Runtime.getRuntime().exec("chcp.com");
			chcpProcess.waitFor();
			InputStream inputStream=chcpProcess.getInputStream();
			byte[] buff = readAllBytes(inputStream);
			inputStream.close();
			String chcpV= new String(buff);
			// The code page is taken from the text after the last ':', or from the last five
			// characters if there is no ':'. All whitespace is then removed.
			int idx=chcpV.lastIndexOf(':');
			if(idx<0)
			{
				idx=chcpV.length()-5;
			}
			else ++idx;
			chcpV=chcpV.substring(idx,chcpV.length()).trim()
					.replaceAll("[\r\n\t ]","");

			Process process= Runtime.getRuntime().exec(program);
			process.waitFor();
			inputStream=process.getInputStream();
			buff=readAllBytes(inputStream);
			inputStream.close();
			String outString=null;
			try
			{
				// The code page is used as a charset name only if Java supports it; otherwise the
				// platform default charset decodes the output.
				if(!chcpV.isEmpty() && Charset.isSupported(chcpV))
					outString= new String(buff,chcpV);
			}
			catch(UnsupportedEncodingException ignore){}
			if(outString==null) outString=new String(buff);
			String[] rows=outString.split("\\s\\s+");
			outString="";
			if(rows.length==0) return outString;
			String[] cols=rows[rows.length-1].split("\\t");
			outString="";
			if(cols.length==0) return outString;
			outString=cols[cols.length-1];

			return outString;
		}
		catch( Exception e )
		{
			return "";
		}
	}

	/**
	 * Reads in 1024-byte chunks until the stream reports -1, copying only positive counts. An
	 * IOException ends the loop, and the bytes read so far are returned.
	 */
	private static byte[] readAllBytes(InputStream stream) {
		ByteList buffer = new ByteList();
		byte[] chunk = new byte[1024];
		int transferred;
		try {
			do {
				transferred = stream.read(chunk);
				if (transferred > 0) {
					buffer.writeRange(chunk, 0, transferred);
				}
			}
			while (transferred != -1);
		}
		catch (IOException ignored) {
		}

		return buffer.drain();
	}

	/**
	 * Delegates to Directory.getCurrentDirectory on every platform.
	 */
	public static String getCurrentDirectory()
	{
		return Directory.getCurrentDirectory();
	}

}
