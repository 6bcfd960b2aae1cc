package no.dranorix.omr.common;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Writer that passes text on to another writer, but writes each character that the subclass
 * says needs escaping as a numeric character reference ("&#248;"). The encoding is the one the
 * target writer writes in.
 */
public abstract class TextWriter extends FilterWriter
{
	protected String encoding;

	protected TextWriter(Writer out, String encoding)
	{
		super(out);
		this.encoding = encoding;
	}

	abstract boolean needsEscaping(char c);

	private int pendingHigh = -1;

	public void write(int c) throws IOException
	{
		if (pendingHigh >= 0)
		{
			int high = pendingHigh;
			pendingHigh = -1;
			if (Character.isLowSurrogate((char) c))
			{
				out.write("&#" + Character.toCodePoint((char) high, (char) c) + ";");
				return;
			}
			out.write("&#" + high + ";");
		}
		if (Character.isHighSurrogate((char) c) && needsEscaping((char) c))
			pendingHigh = c;
		else if (needsEscaping((char) c))
			out.write("&#" + c + ";");
		else
			out.write(c);
	}

	public void write(char[] cbuf, int off, int len) throws IOException
	{
		for (int i = off; i < off + len; i++)
			write(cbuf[i]);
	}

	public void write(String str, int off, int len) throws IOException
	{
		for (int i = off; i < off + len; i++)
			write(str.charAt(i));
	}

	public void close() throws IOException
	{
		if (pendingHigh >= 0)
		{
			out.write("&#" + pendingHigh + ";");
			pendingHigh = -1;
		}
		super.close();
	}
}
