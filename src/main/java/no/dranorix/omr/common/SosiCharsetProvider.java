package no.dranorix.omr.common;

import java.nio.charset.Charset;
import java.nio.charset.spi.CharsetProvider;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Provider of the SOSI charsets (the SosiCharset subclasses). None is registered here, so every
 * name is left to Charset.forName.
 */
public class SosiCharsetProvider extends CharsetProvider
{
	private final List<Charset> charsets = new ArrayList<Charset>();

	public Charset charsetForName(String charsetName)
	{
		for (Charset c : charsets)
			if (c.name().equalsIgnoreCase(charsetName) || c.aliases().contains(charsetName))
				return c;
		return null;
	}

	public Iterator<Charset> charsets()
	{
		return charsets.iterator();
	}
}
