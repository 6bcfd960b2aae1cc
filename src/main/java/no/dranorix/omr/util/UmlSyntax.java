package no.dranorix.omr.util;

/**
 * What a UML model export must respect in the tool that reads it.
 */
public class UmlSyntax {

	/** Maximum length of attribute names. */
	public int maxAttrNameLength() {
		return 250;
	}
}
