package no.dranorix.omr.util;

/**
 * UML export read by Visio, which cuts attribute names at 64 characters.
 */
public class UmlSyntaxVisio extends UmlSyntax {

	public UmlSyntaxVisio() {
		super();
	}

	@Override
	public int maxAttrNameLength() {
		return 64;
	}
}
