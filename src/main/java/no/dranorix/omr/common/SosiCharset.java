/*
 * Looks up a charset by name in SosiCharsetProvider first, and falls back to the platform's
 * Charset.forName only when the provider returns null.
 */
package no.dranorix.omr.common;

import java.nio.charset.Charset;
import java.util.Objects;

abstract class SosiCharset extends Charset {

	public SosiCharset(String canonicalName) {
		super(canonicalName,null);
	}

	public SosiCharset(String canonicalName, String[] aliases) {
		super(canonicalName, aliases);
	}
	

	public static Charset forName(String charsetName) {
		Charset charset = null;
		SosiCharsetProvider provider = new SosiCharsetProvider();
		charset = provider.charsetForName(charsetName);
		// A new provider is built on every call; a name unknown to both makes Charset.forName
		// throw.
		if (Objects.isNull(charset)) {
			charset = Charset.forName(charsetName);
		}
		return charset ;
	}

}
