package no.dranorix.omr.common;

import java.io.Writer;

/**
 * Character filter for a TextWriter that writes Latin-6. The escape format and the encoding
 * handling are left to TextWriter; this class only answers yes or no per character.
 */
public class Latin6Writer extends TextWriter
{
	/**
	 * Package-private, so only classes in this package can create one. The encoding name goes
	 * straight to TextWriter.
	 */
	Latin6Writer(Writer out, String encoding)
	{
		super(out, encoding);
	}
	
			
	/**
	 * Returns true when c must be escaped. The full rule: every char up to 160 passes through.
	 * Chars 161 to 382 follow the table below, and 8213 passes. Everything else is escaped, so
	 * each new character to let through needs its own case here.
	 */
	boolean needsEscaping(char c)
	{
		
		// char is unsigned, so this covers 0 to 160, including the control characters and no-break
		// space. None of these is ever escaped, and the table starts at 161.
		if (c <= 160)
			return false;

		// Case labels are decimal code points, and the trailing comments give the hex value. Keep
		// each label unique, since the compiler rejects a duplicate.
		switch (c)
		{
			case 161: return true; // <Unicode: 00A1, Name:INVERTED EXCLAMATION MARK>
			case 162: return true; // <Unicode: 00A2, Name:CENT SIGN>
			case 163: return true; // <Unicode: 00A3, Name:POUND SIGN>
			case 164: return true; // <Unicode: 00A4, Name:CURRENCY SIGN>
			case 165: return true; // <Unicode: 00A5, Name:YEN SIGN>
			case 166: return true; // <Unicode: 00A6, Name:BROKEN BAR>
			
			// Section sign is the only one of 161 to 172 that passes unescaped.
			case 167: return false; // <Unicode: 00A7, Name:SECTION SIGN>
			
			case 168: return true; // <Unicode: 00A8, Name:DIAERESIS>
			case 169: return true; // <Unicode: 00A9, Name:COPYRIGHT SIGN>
			case 170: return true; // <Unicode: 00AA, Name:FEMININE ORDINAL INDICATOR>
			case 171: return true; // <Unicode: 00AB, Name:LEFT-POINTING DOUBLE ANGLE QUOTATION MARK>
			case 172: return true; // <Unicode: 00AC, Name:NOT SIGN>
			
			// Soft hyphen and degree sign (176) pass, while their neighbours 174, 175 and 177 are
			// escaped.
			case 173: return false; // <Unicode: 00AD, Name:SOFT HYPHEN>
			
			case 174: return true; // <Unicode: 00AE, Name:REGISTERED SIGN>
			case 175: return true; // <Unicode: 00AF, Name:MACRON>
			
			case 176: return false; // <Unicode: 00B0, Name:DEGREE SIGN> 
			
			case 177: return true; // <Unicode: 00B1, Name:PLUS-MINUS SIGN>
			
			case 178: return true; // <Unicode: 00B2, Name:SUPERSCRIPT TWO>
			case 179: return true; // <Unicode: 00B3, Name:SUPERSCRIPT THREE>
			case 180: return true; // <Unicode: 00B4, Name:ACUTE ACCENT>
			case 181: return true; // <Unicode: 00B5, Name:MICRO SIGN>
			case 182: return true; // <Unicode: 00B6, Name:PILCROW SIGN>
			
			// Middle dot passes, while every other symbol from 177 to 191 is escaped.
			case 183: return false; // <Unicode: 00B7, Name:MIDDLE DOT>
			
			case 184: return true; // <Unicode: 00B8, Name:CEDILLA>
			case 185: return true; // <Unicode: 00B9, Name:SUPERSCRIPT ONE>
			case 186: return true; // <Unicode: 00BA, Name:MASCULINE ORDINAL INDICATOR>
			
			
			case 187: return true; // <Unicode: 00BB, Name:RIGHT-POINTING DOUBLE ANGLE QUOTATION MARK>
			case 188: return true; // <Unicode: 00BC, Name:VULGAR FRACTION ONE QUARTER>
			case 189: return true; // <Unicode: 00BD, Name:VULGAR FRACTION ONE HALF>
			case 190: return true; // <Unicode: 00BE, Name:VULGAR FRACTION THREE QUARTERS>
			case 191: return true; // <Unicode: 00BF, Name:INVERTED QUESTION MARK>
			
			// Letters with a grave accent are escaped throughout: 192, 200, 204, 210, 217, 224,
			// 232, 236, 242 and 249.
			case 192: return true; // <Unicode: 00C0, Name:LATIN CAPITAL LETTER A WITH GRAVE>
			case 193: return false; // <Unicode: 00C1, Name:LATIN CAPITAL LETTER A WITH ACUTE>
			case 194: return false; // <Unicode: 00C2, Name:LATIN CAPITAL LETTER A WITH CIRCUMFLEX>
			case 195: return false; // <Unicode: 00C3, Name:LATIN CAPITAL LETTER A WITH TILDE>
			case 196: return false; // <Unicode: 00C4, Name:LATIN CAPITAL LETTER A WITH DIAERESIS>
			case 197: return false; // <Unicode: 00C5, Name:LATIN CAPITAL LETTER A WITH RING ABOVE>
			case 198: return false; // <Unicode: 00C6, Name:LATIN CAPITAL LETTER AE>
			
			case 199: return true; // <Unicode: 00C7, Name:LATIN CAPITAL LETTER C WITH CEDILLA>
			case 200: return true; // <Unicode: 00C8, Name:LATIN CAPITAL LETTER E WITH GRAVE>
			case 201: return false; // <Unicode: 00C9, Name:LATIN CAPITAL LETTER E WITH ACUTE>
			case 202: return true; // <Unicode: 00CA, Name:LATIN CAPITAL LETTER E WITH CIRCUMFLEX>
			case 203: return false; // <Unicode: 00CB, Name:LATIN CAPITAL LETTER E WITH DIAERESIS>
			case 204: return true; // <Unicode: 00CC, Name:LATIN CAPITAL LETTER I WITH GRAVE>
			case 205: return false; // <Unicode: 00CD, Name:LATIN CAPITAL LETTER I WITH ACUTE>
			case 206: return false; // <Unicode: 00CE, Name:LATIN CAPITAL LETTER I WITH CIRCUMFLEX>
			case 207: return false; // <Unicode: 00CF, Name:LATIN CAPITAL LETTER I WITH DIAERESIS>
			
			case 208: return false; // <Unicode: 00D0, Name:LATIN CAPITAL LETTER ETH>
			
			case 209: return true; // <Unicode: 00D1, Name:LATIN CAPITAL LETTER N WITH TILDE>
			case 210: return true; // <Unicode: 00D2, Name:LATIN CAPITAL LETTER O WITH GRAVE>
			case 211: return false; // <Unicode: 00D3, Name:LATIN CAPITAL LETTER O WITH ACUTE>
			case 212: return false; // <Unicode: 00D4, Name:LATIN CAPITAL LETTER O WITH CIRCUMFLEX>
			case 213: return false; // <Unicode: 00D5, Name:LATIN CAPITAL LETTER O WITH TILDE>
			case 214: return false; // <Unicode: 00D6, Name:LATIN CAPITAL LETTER O WITH DIAERESIS>
			// Multiplication sign is escaped even though both its neighbours pass. Division sign
			// (247) is handled the same way.
			case 215: return true; // <Unicode: 00D7, Name:MULTIPLICATION SIGN>
			case 216: return false; // <Unicode: 00D8, Name:LATIN CAPITAL LETTER O WITH STROKE>
			
			case 217: return true; // <Unicode: 00D9, Name:LATIN CAPITAL LETTER U WITH GRAVE>
			case 218: return false; // <Unicode: 00DA, Name:LATIN CAPITAL LETTER U WITH ACUTE>
			case 219: return false; // <Unicode: 00DB, Name:LATIN CAPITAL LETTER U WITH CIRCUMFLEX>
			case 220: return false; // <Unicode: 00DC, Name:LATIN CAPITAL LETTER U WITH DIAERESIS>
			case 221: return false; // <Unicode: 00DD, Name:LATIN CAPITAL LETTER Y WITH ACUTE>
			
			case 222: return false; // <Unicode: 00DE, Name:LATIN CAPITAL LETTER THORN>
			
			case 223: return false; // <Unicode: 00DF, Name:LATIN SMALL LETTER SHARP S>
			
			// The lowercase letters 225 to 254 mirror the capital rules: c cedilla, e grave, e
			// circumflex, i grave, n tilde, o grave and u grave are escaped.
			case 224: return true; // <Unicode: 00E0, Name:LATIN SMALL LETTER A WITH GRAVE>
			
			case 225: return false; // <Unicode: 00E1, Name:LATIN SMALL LETTER A WITH ACUTE>
			case 226: return false; // <Unicode: 00E2, Name:LATIN SMALL LETTER A WITH CIRCUMFLEX>
			case 227: return false; // <Unicode: 00E3, Name:LATIN SMALL LETTER A WITH TILDE>
			case 228: return false; // <Unicode: 00E4, Name:LATIN SMALL LETTER A WITH DIAERESIS>
			case 229: return false; // <Unicode: 00E5, Name:LATIN SMALL LETTER A WITH RING ABOVE>
			case 230: return false; // <Unicode: 00E6, Name:LATIN SMALL LETTER AE>
			
			case 231: return true; // <Unicode: 00E7, Name:LATIN SMALL LETTER C WITH CEDILLA>
			case 232: return true; // <Unicode: 00E8, Name:LATIN SMALL LETTER E WITH GRAVE>
			
			case 233: return false; // <Unicode: 00E9, Name:LATIN SMALL LETTER E WITH ACUTE>
			
			case 234: return true; // <Unicode: 00EA, Name:LATIN SMALL LETTER E WITH CIRCUMFLEX>
			
			case 235: return false; // <Unicode: 00EB, Name:LATIN SMALL LETTER E WITH DIAERESIS>
			
			case 236: return true; // <Unicode: 00EC, Name:LATIN SMALL LETTER I WITH GRAVE>
			
			case 237: return false; // <Unicode: 00ED, Name:LATIN SMALL LETTER I WITH ACUTE>
			case 238: return false; // <Unicode: 00EE, Name:LATIN SMALL LETTER I WITH CIRCUMFLEX>
			case 239: return false; // <Unicode: 00EF, Name:LATIN SMALL LETTER I WITH DIAERESIS>
			case 240: return false; // <Unicode: 00F0, Name:LATIN SMALL LETTER ETH>
			
			case 241: return true; // <Unicode: 00F1, Name:LATIN SMALL LETTER N WITH TILDE>
			case 242: return true; // <Unicode: 00F2, Name:LATIN SMALL LETTER O WITH GRAVE>
			
			case 243: return false; // <Unicode: 00F3, Name:LATIN SMALL LETTER O WITH ACUTE>
			case 244: return false; // <Unicode: 00F4, Name:LATIN SMALL LETTER O WITH CIRCUMFLEX>
			case 245: return false; // <Unicode: 00F5, Name:LATIN SMALL LETTER O WITH TILDE>
			case 246: return false; // <Unicode: 00F6, Name:LATIN SMALL LETTER O WITH DIAERESIS>
			
			case 247: return true; // <Unicode: 00F7, Name:DIVISION SIGN>
			
			case 248: return false;// <Unicode: 00F8, Name:LATIN SMALL LETTER O WITH STROKE>
			
			case 249: return true; // <Unicode: 00F9, Name:LATIN SMALL LETTER U WITH GRAVE>
			
			case 250: return false; // <Unicode: 00FA, Name:LATIN SMALL LETTER U WITH ACUTE>
			case 251: return false; // <Unicode: 00FB, Name:LATIN SMALL LETTER U WITH CIRCUMFLEX>
			case 252: return false; // <Unicode: 00FC, Name:LATIN SMALL LETTER U WITH DIAERESIS>
			case 253: return false; // <Unicode: 00FD, Name:LATIN SMALL LETTER Y WITH ACUTE>
			
			case 254: return false; // <Unicode: 00FE, Name:LATIN SMALL LETTER THORN>
			
			// y with diaeresis is escaped, while its capital (376) falls in the escaped part of
			// the extended range.
			case 255: return true; // <Unicode: 00FF, Name:LATIN SMALL LETTER Y WITH DIAERESIS>
			
			// From 256 to 382, each capital and small pair gets the same answer. Passing: macron,
			// ogonek, tilde, eng, kra, C/S/Z caron, D/T stroke and G/K/L/N cedilla. Escaped:
			// breve, circumflex, double acute, C/G/Z/I dot above and the D/E/L/N/R/T caron.
			case 256: return false;  // <Unicode: 0100, Name:LATIN CAPITAL LETTER A WITH MACRON>
			case 257: return false;  // <Unicode: 0101, Name:LATIN SMALL LETTER A WITH MACRON>
			
			case 258: return true; // <Unicode: 0102, Name:LATIN CAPITAL LETTER A WITH BREVE>

			case 259: return true; // <Unicode: 0103, Name:LATIN SMALL LETTER A WITH BREVE>
						
			case 260: return false; // <Unicode: 0104, Name:LATIN CAPITAL LETTER A WITH OGONEK>
			case 261: return false; // <Unicode: 0105, Name:LATIN SMALL LETTER A WITH OGONEK>
			
			case 262: return true; // <Unicode: 0106, Name:LATIN CAPITAL LETTER C WITH ACUTE>
			case 263: return true; // <Unicode: 0107, Name:LATIN SMALL LETTER C WITH ACUTE>
			
			case 264: return true; // <Unicode: 0108 :LATIN CAPITAL LETTER C WITH CIRCUMFLEX>
			case 265: return true; // <Unicode: 0109 :LATIN SMALL LETTER C WITH CIRCUMFLEX>
			
			case 266: return true; // <Unicode: 010A, Name:LATIN CAPITAL LETTER C WITH DOT ABOVE>
			case 267: return true; // <Unicode: 010B, Name:LATIN SMALL LETTER C WITH DOT ABOVE>
			case 268: return false; // <Unicode: 010C, Name:LATIN CAPITAL LETTER C WITH CARON>
			
			
			case 269: return false; // <Unicode: 010D, Name:LATIN SMALL LETTER C WITH CARON>
		
			case 270: return true; // <Unicode: 010E, Name:LATIN CAPITAL LETTER D WITH CARON>
			case 271: return true; // <Unicode: 010F, Name:LATIN SMALL LETTER D WITH CARON>

			case 272: return false; // <Unicode: 0110, Name:LATIN CAPITAL LETTER D WITH STROKE>
			case 273: return false; // <Unicode: 0111, Name:LATIN SMALL LETTER D WITH STROKE>
			case 274: return false; // <Unicode: 0112, Name:LATIN CAPITAL LETTER E WITH MACRON>
			case 275: return false; // <Unicode: 0113, Name:LATIN SMALL LETTER E WITH MACRON>

			
			case 276: return true; // <Unicode: 0114, Name:LATIN CAPITAL LETTER E WITH BREVE>
			case 277: return true; // <Unicode: 0115, Name:LATIN SMALL LETTER E WITH BREVE>

			// E dot above passes, unlike C, G and Z dot above, which are escaped.
			case 278: return false; // <Unicode: 0116, Name:LATIN CAPITAL LETTER E WITH DOT ABOVE>
			case 279: return false; // <Unicode: 0117, Name:LATIN SMALL LETTER E WITH DOT ABOVE>
			case 280: return false; // <Unicode: 0118, Name:LATIN CAPITAL LETTER E WITH OGONEK>
			case 281: return false; // <Unicode: 0119, Name:LATIN SMALL LETTER E WITH OGONEK>
			
			case 282: return true; // <Unicode: 011A, Name:LATIN CAPITAL LETTER E WITH CARON>
			case 283: return true; // <Unicode: 011B, Name:LATIN SMALL LETTER E WITH CARON>
			
			case 284: return true; // <Unicode: 011C, Name:LATIN CAPITAL LETTER G WITH CIRCUMFLEX>
			case 285: return true; // <Unicode: 011D, Name:LATIN SMALL LETTER G WITH CIRCUMFLEX>

			case 286: return true; // <Unicode: 011E, Name:LATIN CAPITAL LETTER G WITH BREVE>
			case 287: return true; // <Unicode: 011F, Name:LATIN SMALL LETTER G WITH BREVE>

			case 288: return true; // <Unicode: 0120, Name:LATIN CAPITAL LETTER G WITH DOT ABOVE>
			case 289: return true; // <Unicode: 0121, Name:LATIN SMALL LETTER G WITH DOT ABOVE>
			
			case 290: return false; // <Unicode: 0122, Name:LATIN CAPITAL LETTER G WITH CEDILLA>
			case 291: return false; // <Unicode: 0123, Name:LATIN SMALL LETTER G WITH CEDILLA>
			
			case 292: return true; // <Unicode: 0124, Name:LATIN CAPITAL LETTER H WITH CIRCUMFLEX>
			case 293: return true; // <Unicode: 0125, Name:LATIN SMALL LETTER H WITH CIRCUMFLEX>
			case 294: return true; // <Unicode: 0126, Name:LATIN CAPITAL LETTER H WITH STROKE>
			case 295: return true; // <Unicode: 0127, Name:LATIN SMALL LETTER H WITH STROKE>
			
			case 296: return false; // <Unicode: 0128, Name:LATIN CAPITAL LETTER I WITH TILDE>
			case 297: return false; // <Unicode: 0129, Name:LATIN SMALL LETTER I WITH TILDE>
			case 298: return false; // <Unicode: 012A, Name:LATIN CAPITAL LETTER I WITH MACRON>
			case 299: return false; // <Unicode: 012B, Name:LATIN SMALL LETTER I WITH MACRON>
			
			case 300: return true; // <Unicode: 012C, Name:LATIN CAPITAL LETTER I WITH BREVE>
			case 301: return true; // <Unicode: 012D, Name:LATIN SMALL LETTER I WITH BREVE>

			// R, S and T cedilla are escaped, even though G, K, L and N cedilla pass.
			case 302: return false; // <Unicode: 012E, Name:LATIN CAPITAL LETTER I WITH OGONEK>
			case 303: return false; // <Unicode: 012F, Name:LATIN SMALL LETTER I WITH OGONEK>
			
			case 304: return true; // <Unicode: 0130, Name:LATIN CAPITAL LETTER I WITH DOT ABOVE>
			case 305: return true; // <Unicode: 0131, Name:LATIN SMALL LETTER DOTLESS I>

			case 306: return true; // <Unicode: 0132, Name:LATIN CAPITAL LIGATURE IJ>
			case 307: return true; // <Unicode: 0133, Name:LATIN SMALL LIGATURE IJ>

			case 308: return true; // <Unicode: 0134, Name:LATIN CAPITAL LETTER J WITH CIRCUMFLEX>
			case 309: return true; // <Unicode: 0135, Name:LATIN SMALL LETTER J WITH CIRCUMFLEX>

			case 310: return false; // <Unicode: 0136, Name:LATIN CAPITAL LETTER K WITH CEDILLA>
			case 311: return false; // <Unicode: 0137, Name:LATIN SMALL LETTER K WITH CEDILLA>			
			case 312: return false; // <Unicode: 0138, Name:LATIN SMALL LETTER KRA>
			
			case 313: return true; // <Unicode: 0139, Name:LATIN CAPITAL LETTER L WITH ACUTE>
			case 314: return true; // <Unicode: 013A, Name:LATIN SMALL LETTER L WITH ACUTE>

			case 315: return false; // <Unicode: 013B, Name:LATIN CAPITAL LETTER L WITH CEDILLA>			
			case 316: return false; // <Unicode: 013C, Name:LATIN SMALL LETTER L WITH CEDILLA>
			
			case 317: return true; // <Unicode: 013D, Name:LATIN CAPITAL LETTER L WITH CARON>
			case 318: return true; // <Unicode: 013E, Name:LATIN SMALL LETTER L WITH CARON>
			// Also escaped are H stroke (294, 295), L stroke and L middle dot (319 to 322), the IJ
			// and OE ligatures, and U ring above (366, 367).
			case 319: return true; // <Unicode: 013F, Name:LATIN CAPITAL LETTER L WITH MIDDLE DOT>
			case 320: return true; // <Unicode: 0140, Name:LATIN SMALL LETTER L WITH MIDDLE DOT>
			case 321: return true; // <Unicode: 0141, Name:LATIN CAPITAL LETTER L WITH STROKE>
			case 322: return true; // <Unicode: 0142, Name:LATIN SMALL LETTER L WITH STROKE>
			
			case 323: return true; // <Unicode: 0143, Name:LATIN CAPITAL LETTER N WITH ACUTE>
			case 324: return true; // <Unicode: 0144, Name:LATIN SMALL LETTER N WITH ACUTE>
			
			case 325: return false; // <Unicode: 0145, Name:LATIN CAPITAL LETTER N WITH CEDILLA>
			case 326: return false; // <Unicode: 0146, Name:LATIN SMALL LETTER N WITH CEDILLA>

			case 327: return true; // <Unicode: 0147, Name:LATIN CAPITAL LETTER N WITH CARON>
			case 328: return true; // <Unicode: 0148, Name:LATIN SMALL LETTER N WITH CARON>
			
			case 329: return true; // <Unicode: 0149, Name:LATIN SMALL LETTER N PRECEDED BY APOSTROPHE>
			
			case 330: return false; // <Unicode: 014A, Name:LATIN CAPITAL LETTER ENG>
			case 331: return false; // <Unicode: 014B, Name:LATIN SMALL LETTER ENG>
			case 332: return false; // <Unicode: 014C, Name:LATIN CAPITAL LETTER O WITH MACRON>
			case 333: return false; // <Unicode: 014D, Name:LATIN SMALL LETTER O WITH MACRON>
			
			case 334: return true; // <Unicode: 014E, Name:LATIN CAPITAL LETTER O WITH BREVE>
			case 335: return true; // <Unicode: 014F, Name:LATIN SMALL LETTER O WITH BREVE>

			case 336: return true; // <Unicode: 0150, Name:LATIN CAPITAL LETTER O WITH DOUBLE ACUTE>
			case 337: return true; // <Unicode: 0151, Name:LATIN SMALL LETTER O WITH DOUBLE ACUTE>

			case 338: return true; // <Unicode: 0152, Name:LATIN CAPITAL LIGATURE OE>
			case 339: return true; // <Unicode: 0153, Name:LATIN SMALL LIGATURE OE>
			
			case 340: return true; // <Unicode: 0154, Name:LATIN CAPITAL LETTER R WITH ACUTE>
			case 341: return true; // <Unicode: 0155, Name:LATIN SMALL LETTER R WITH ACUTE>
			
			case 342: return true; // <Unicode: 0156, Name:LATIN CAPITAL LETTER R WITH CEDILLA>
			case 343: return true; // <Unicode: 0157, Name:LATIN SMALL LETTER R WITH CEDILLA>			
			
			case 344: return true; // <Unicode: 0158, Name:LATIN CAPITAL LETTER R WITH CARON>
			case 345: return true; // <Unicode: 0159, Name:LATIN SMALL LETTER R WITH CARON>			
		
			case 346: return true; // <Unicode: 015A, Name:LATIN CAPITAL LETTER S WITH ACUTE>
			case 347: return true; // <Unicode: 015B, Name:LATIN SMALL LETTER S WITH ACUTE>
			
			case 348: return true; // <Unicode: 015C, Name:LATIN CAPITAL LETTER S WITH CIRCUMFLEX>
			case 349: return true; // <Unicode: 015D, Name:LATIN SMALL LETTER S WITH CIRCUMFLEX>
			
			case 350: return true; // <Unicode: 015E, Name:LATIN CAPITAL LETTER S WITH CEDILLA>
			case 351: return true; // <Unicode: 015F, Name:LATIN SMALL LETTER S WITH CEDILLA>			
			
			case 352: return false; // <Unicode: 0160, Name:LATIN CAPITAL LETTER S WITH CARON>
			case 353: return false; // <Unicode: 0161, Name:LATIN SMALL LETTER S WITH CARON>

			case 354: return true; // <Unicode: 0162, Name:LATIN CAPITAL LETTER T WITH CEDILLA>
			case 355: return true; // <Unicode: 0163, Name:LATIN SMALL LETTER T WITH CEDILLA>
			
			case 356: return true; // <Unicode: 0164, Name:LATIN CAPITAL LETTER T WITH CARON>
			case 357: return true; // <Unicode: 0165, Name:LATIN SMALL LETTER T WITH CARON>

			case 358: return false; // <Unicode: 0166, Name:LATIN CAPITAL LETTER T WITH STROKE>
			case 359: return false; // <Unicode: 0167, Name:LATIN SMALL LETTER T WITH STROKE>
			
			case 360: return false; // <Unicode: 0168, Name:LATIN CAPITAL LETTER U WITH TILDE>
			case 361: return false; // <Unicode: 0169, Name:LATIN SMALL LETTER U WITH TILDE>
			case 362: return false; // <Unicode: 016A, Name:LATIN CAPITAL LETTER U WITH MACRON>
			case 363: return false; // <Unicode: 016B, Name:LATIN SMALL LETTER U WITH MACRON>
			
			case 364: return true; // <Unicode: 016C, Name:LATIN CAPITAL LETTER U WITH BREVE>
			case 365: return true; // <Unicode: 016D, Name:LATIN SMALL LETTER U WITH BREVE>

			case 366: return true; // <Unicode: 016E, Name:LATIN CAPITAL LETTER U WITH RING ABOVE>
			case 367: return true; // <Unicode: 016F, Name:LATIN SMALL LETTER U WITH RING ABOVE>

			case 368: return true; // <Unicode: 0170, Name:LATIN CAPITAL LETTER U WITH DOUBLE ACUTE>
			case 369: return true; // <Unicode: 0171, Name:LATIN SMALL LETTER U WITH DOUBLE ACUTE>

			case 370: return false; // <Unicode: 0172, Name:LATIN CAPITAL LETTER U WITH OGONEK>
			case 371: return false; // <Unicode: 0173, Name:LATIN SMALL LETTER U WITH OGONEK>

			case 372: return true; // <Unicode: 0174, Name:LATIN CAPITAL LETTER W WITH CIRCUMFLEX>
			case 373: return true; // <Unicode: 0175, Name:LATIN SMALL LETTER W WITH CIRCUMFLEX>

			case 374: return true; // <Unicode: 0176, Name:LATIN CAPITAL LETTER Y WITH CIRCUMFLEX>
			case 375: return true; // <Unicode: 0177, Name:LATIN SMALL LETTER Y WITH CIRCUMFLEX>
			
			case 376: return true; // <Unicode: 0178 :LATIN CAPITAL LETTER Y WITH DIAERESIS>
			
			case 377: return true; // <Unicode: 0179, Name:LATIN CAPITAL LETTER Z WITH ACUTE>
			case 378: return true; // <Unicode: 017A, Name:LATIN SMALL LETTER Z WITH ACUTE>
			case 379: return true; // <Unicode: 017B, Name:LATIN CAPITAL LETTER Z WITH DOT ABOVE>
			case 380: return true; // <Unicode: 017C, Name:LATIN SMALL LETTER Z WITH DOT ABOVE>
			case 381: return false; // <Unicode: 017D, Name:LATIN CAPITAL LETTER Z WITH CARON>
			case 382: return false; // <Unicode: 017E, Name:LATIN SMALL LETTER Z WITH CARON>
	
			// Horizontal bar is the only code point above 382 that passes.
			case 8213: return false; // <Unicode: 2015, Name:HORIZONTAL BAR>
			
			// Reached for 383 to 8212, for 8214 and up, and for each half of a UTF-16 surrogate
			// pair, so every one of these is reported as needing escape.
			default:
				return true;
		}

		
	}	

}
