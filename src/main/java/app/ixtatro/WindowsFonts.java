/*
 * Lists the values of the Windows font registry key by running console commands and reading their
 * output. The constructor runs chcp once and keeps the console code page, which listFonts later
 * uses to decode the output of reg query. If the code page could not be read, listFonts always
 * returns an empty array.
 */
package app.ixtatro;

import app.util.primitive.ByteList;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class WindowsFonts
{
	private final String charset;

	public WindowsFonts()
	{
		String tmp = "";

		try {
			Process chcp = Runtime.getRuntime().exec("chcp.com");
			chcp.waitFor();
			tmp = new String(readAll(chcp.getInputStream()));

			// Keeps the text after the last colon, so output such as "Active code page: 850"
			// yields " 850" before trimming.
			int start = tmp.lastIndexOf(':');

			if(start >= 0)
				tmp = tmp.substring(start + 1);
			else
				tmp = tmp.substring(tmp.length() - 5);
		}
		catch (IOException | InterruptedException e) {
			// The code page stays unknown.
		}

		// Strips every space, tab and line break, not only at the ends.
		if(!tmp.isEmpty())
			this.charset = tmp.trim().replaceAll("[\r\n\t ]", "");
		else
			this.charset = tmp;
	}

	/**
	 * Reads until end of stream in chunks of up to 16 MiB and always closes the stream; a read
	 * error ends the loop and returns whatever was collected so far.
	 */
	private static byte[] readAll(InputStream in)
	{
		ByteList temporary = new ByteList();
		byte[] buffer = new byte[1 << 24 /* 16 megabytes */];

		try {
			int read;
			do {
				read = in.read(buffer);

				if(read > 0)
					temporary.writeRange(buffer, 0, read);
			} while (read != -1);
		} catch(IOException ignored) {
		} finally {
			try {
				in.close();
			} catch (IOException ignored) {}
		}

		return temporary.drain();
	}

	public final String[] listFonts()
	{
		if(charset.isEmpty())
			return new String[0];

		String tmp;
		byte[] bytes;

		try {
			// The output is read fully before waitFor, so the process is never left blocked on a
			// full output pipe.
			Process reg = Runtime.getRuntime().exec("reg query \"HKLM\\SOFTWARE\\Microsoft\\Windows NT\\CurrentVersion\\Fonts\"");
			bytes = readAll(reg.getInputStream());
			reg.waitFor();

			tmp = null;
			try {
				if(Charset.isSupported(charset))
					tmp = new String(bytes, charset);
			} catch(UnsupportedEncodingException e) {
				// Falls back to the platform charset below.
			}

			if(tmp == null)
				tmp = new String(bytes);
		} catch(InterruptedException e) {
			return new String[0];
		} catch (IOException e) {
			return new String[0];
		}

		List<String> list = new ArrayList<>();

		// Each value line holds the name, the REG_SZ type and the data, with four spaces after the
		// type; only lines that split into exactly two parts count, and the data part is kept.
		for(String s : tmp.split("\r\n"))
		{
			String[] pair = s.split("REG_SZ {4}");

			if(pair.length == 2)
				list.add(pair[1]);
		}

		return list.toArray(new String[0]);
	}
}
