/*
 * Prints a data catalogue of road object type categories, types, relations and property types to
 * paper through an AWT PrintJob, using only static state. An initialiser looks up the server data
 * models, opens the print dialog and starts the first sheet; the public entry points then draw
 * text top-down and finally end the job. The Graphics of the current sheet, the page size, the
 * sheet counter and the vertical position ypos are shared by every drawing method. All vertical
 * movement goes through addYpos, which starts a new sheet with a page-number footer when the
 * bottom margin would be crossed. What gets printed is whatever row each data model currently
 * points at, so row positions must be set before the drawing helpers run.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.PrintJob;

import javax.swing.JFrame;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.common.DakatGlobals;

public class VoUtskrift {
	
	// Fonts
	private static String fontName="TimesRoman";
	/**
	 * Each font's point size is also used as its line height when advancing ypos, e.g. a font1
	 * heading moves down 22 units.
	 */
	private static Font font1 = new Font(fontName, Font.BOLD, 22);
	private static Font font2 = new Font(fontName, Font.BOLD, 18);
	private static Font font3 = new Font(fontName, Font.PLAIN, 14);
	private static Font font4 = new Font(fontName, Font.BOLD, 11);
	private static Font font5 = new Font(fontName, Font.PLAIN, 10);

	// Linjeavstander
	private static int f2dy = 9;
	/**
	 * Extra gaps added before a line in the matching font, on top of that font's size.
	 */
	private static int f3dy = 8;
	private static int f4dy = 5;
	private static int f5dy = 3;
	
	private static Font fontBunntekst = new Font(fontName, Font.PLAIN, 9);
	private static Font fontForklaring = new Font(fontName, Font.ITALIC, 10);

	// Misc
	private static Dimension arkDim = null;
	/**
	 * Graphics for the current sheet only; nyttArk replaces it for every new sheet, and disposing
	 * it hands that sheet to the printer.
	 */
	private static Graphics g;
	private static PrintJob printJob = null;
	/**
	 * vMarg is the left x offset of the first column; ypos is the baseline of the current line
	 * measured from the top of the sheet, in page units.
	 */
	private static int vMarg = 25;
	private static int tMarg = 55; // Margin (åpning) øverst på siden
	private static int bMarg = 45; // Margin (blank) nederst på siden
	private static int arkNr = 0;
	private static int ypos = 0;

	/**
	 * Filled in by initierUtskrift on every print run; each model's current row decides which
	 * category, type or property is printed.
	 */
	private static GenDataModelListener typeModell=null; 
	private static GenDataModelListener typeKatModell=null; 
	private static GenDataModelListener katalogVersjonModell=null; 
	private static GenDataModelListener delavSammenhengModell=null; 
	private static GenDataModelListener harSammenhengModell=null;
	private static GenDataModelListener egenskapTypeModell=null; 
	private static GenDataModelListener egenskapAttribModell=null; 
	private static GenDataModelListener tillattVerdiModell=null; 
	
	// Hindre instantiering
	private VoUtskrift(){}

	/**
	 * The footer baseline sits just above the page bottom: with a page height of 792 it is
	 * 792-22-8 = 762, since bMarg/2 truncates to 22.
	 */
	private static void skrivBunntekst(String tekst) {
		g.setFont(fontBunntekst);
		g.drawString(tekst, arkDim.width/3, arkDim.height-(bMarg/2)-8);
	}

	// Ark/utskrift
	
	private static void nyttArk() throws GenException {
		// Neste ark - eller starter (første ark)
		arkNr++;
		// Disposing the previous sheet's Graphics sends it to the printer; getGraphics then
		// supplies a Graphics for the next sheet.
		ypos = 0;
		if (arkNr > 1) g.dispose();
		g = printJob.getGraphics();		
		g.setColor(Color.black);
		String s = "Datakatalog ver."+katalogVersjonModell.getValue("versjonsnummer")+
			           "  av "+katalogVersjonModell.getValue("versjonsdato")+"."+
		          	   "  Side "+String.valueOf(arkNr);
		skrivBunntekst(s);
		// Starting from 0, this puts the first line of every sheet at the top margin.
		addYpos(tMarg);
	}
	
	/**
	 * Returns false without starting anything when no frame is given or the print dialog yields no
	 * job, as on cancel. The models are looked up before that check.
	 */
	private static boolean initierUtskrift(JFrame printFrame) throws GenException {
		typeModell = GenUiManager.get().getServerProxy().getDataModelListener("Type");
		typeKatModell = GenUiManager.get().getServerProxy().getDataModelListener("Typekategori");
		katalogVersjonModell = GenUiManager.get().getServerProxy().getDataModelListener("Versjonsinfo");
		delavSammenhengModell = GenUiManager.get().getServerProxy().getDataModelListener("Del av sammenheng");
		harSammenhengModell = GenUiManager.get().getServerProxy().getDataModelListener("Har sammenheng med");
		egenskapTypeModell = GenUiManager.get().getServerProxy().getDataModelListener("Egenskapstype");
		egenskapAttribModell = GenUiManager.get().getServerProxy().getDataModelListener("Egenskapstype attributter");
		tillattVerdiModell = GenUiManager.get().getServerProxy().getDataModelListener("Tillatt verdi");
		if (printFrame==null) return false;
		// Only one job can be active because the state is static, so a leftover job is finished
		// first.
		if (printJob!=null) avsluttUtskrift();
		printJob = printFrame.getToolkit().getPrintJob(printFrame,"Datakatalog for Statens vegvesen",null);
		if (printJob == null) return false;
		arkDim = printJob.getPageDimension();
		nyttArk();
		return true;
	}
	
	/**
	 * addYpos may itself open a new sheet; any GenException from it is ignored so the job is still
	 * ended. Resetting arkNr makes the next run number its pages from 1 again; ypos is reset by
	 * the next nyttArk.
	 */
	private static void avsluttUtskrift() {
		try {
			addYpos(10);
			g.drawString(" ",0,ypos);  // Dummy-tekst før siste ark avsluttes
		}
		catch (GenException e) {}
		g.dispose();
		printJob.end();
		printJob = null;
		arkNr = 0;
	}
	

	/**
	 * Prints the category at the current row of typeKatModell; on failure the error is shown and
	 * an open job is closed before returning false.
	 */
	public static boolean skrivUtAktivKategori(JFrame printFrame,boolean detaljert) {
		try {
			if (!initierUtskrift(printFrame)) return false;
			skrivKategori(detaljert);
			avsluttUtskrift();
			return true;
		}
		catch(GenException e) {
			GenUiManager.get().showException("VoUtskrift.skrivUtAktivKategori",e);
			if (printJob!=null) avsluttUtskrift();
			return false;
		}
	}
	

	/**
	 * Prints every category except the one whose id equals vegobTypekatAlle, each starting on its
	 * own sheet. For rows [alle, A, B], A fills sheet 1, then nyttArk, then B starts sheet 2.
	 */
	public static boolean skrivUtAlleKategorier(JFrame printFrame,boolean detaljert) {
		try {
			if (initierUtskrift(printFrame)) {
				int antall = typeKatModell.getRowCount();
				boolean nyttArkFoer = false;
				for (int r=0; r<antall; r++) {
					Integer i = typeKatModell.getValueInt(r,"id_vobj_typ_kat");
					if (i.intValue() != DakatGlobals.vegobTypekatAlle) {
						typeKatModell.setRowPos(r);
						// A new sheet between categories, but none after the last printed one.
						if (nyttArkFoer) nyttArk();
						skrivKategori(detaljert);
						nyttArkFoer = true;
					}
				}
				avsluttUtskrift();
				return true;
			}
			else return false;
		}
		catch(GenException e) {
			GenUiManager.get().showException("VoUtskrift.skrivUtAlleKategorier",e);
			return false;
		}
	}
	

	/**
	 * Prints a category header line followed by the full detail of the type at typeModell's
	 * current row. The header advances by font2's size although it is drawn in font4.
	 */
	public static boolean skrivUtAktivType(JFrame printFrame) {
		try {
			if (!initierUtskrift(printFrame)) return false;
			g.setFont(font4);
			addYpos(f4dy);
			String s = "Typekategori:  "+sTypeKat("id_vobj_typ_kat")+" "+sTypeKat("navn_vobj_typ_kat");
			g.drawString(s,vMarg+100,ypos);
			addYpos(font2.getSize());
			skrivTypeDetalj();
			avsluttUtskrift();
			return true;
		}
		catch(GenException e) {
			GenUiManager.get().showException("VoUtskrift.skrivUtAktivType",e);
			return false;
		}
	}
	

	/**
	 * Draws category and type header lines, indented by 100 and 130, then every property type of
	 * the type.
	 */
	public static boolean skrivUtEgTypeAlle(JFrame printFrame) {
		try {
			if (!initierUtskrift(printFrame)) return false;
			g.setFont(font4);
			addYpos(f4dy);
			String s = "Typekategori:  "+sTypeKat("id_vobj_typ_kat")+" "+sTypeKat("navn_vobj_typ_kat");
			g.drawString(s,vMarg+100,ypos);
			addYpos(font2.getSize());
			s = "Vegobjekttype:  "+sType("id_vobj_type")+" "+sType("navn_vobj_type");
			g.drawString(s,vMarg+130,ypos);
			addYpos(font2.getSize());
			skrivEgTypeAlle();
			avsluttUtskrift();
			return true;
		}
		catch(GenException e) {
			GenUiManager.get().showException("VoUtskrift.skrivUtAktivType",e);
			return false;
		}
	}
	

	/**
	 * Same headers as skrivUtEgTypeAlle plus a caption, then only the property type at
	 * egenskapTypeModell's current row.
	 */
	public static boolean skrivUtEgType(JFrame printFrame) {
		try {
			if (!initierUtskrift(printFrame)) return false;
			g.setFont(font4);
			addYpos(f4dy);
			String s = "Typekategori:  "+sTypeKat("id_vobj_typ_kat")+" "+sTypeKat("navn_vobj_typ_kat");
			g.drawString(s,vMarg+100,ypos);
			addYpos(font2.getSize());
			s = "Vegobjekttype:  "+sType("id_vobj_type")+" "+sType("navn_vobj_type");
			g.drawString(s,vMarg+130,ypos);
			addYpos(font2.getSize());
			
			g.drawString("Egenskapstyper:",vMarg+160,ypos);
			addYpos(font2.getSize());
			skrivEgType();
			avsluttUtskrift();
			return true;
		}
		catch(GenException e) {
			GenUiManager.get().showException("VoUtskrift.skrivUtAktivType",e);
			return false;
		}
	}

	
	/**
	 * Draws the category id, name and short name on one line, the short name placed 150 units left
	 * of the right margin. In detailed mode every type gets its own sheet, with a new sheet
	 * between types but none after the last. Otherwise a description and a caption come first,
	 * then one overview line per type.
	 */
	private static void skrivKategori(boolean detaljert) throws GenException {
		int typeant,r;
		g.setFont(font1);
		g.drawString(sTypeKat("id_vobj_typ_kat"),vMarg,ypos);					// ID
		g.drawString(sTypeKat("navn_vobj_typ_kat"),vMarg+80,ypos);				// NAVN
		g.drawString(sTypeKat("kortn_vobj_typ_kat"),arkDim.width-vMarg-150,ypos);// KORTNAVN
		// Heading:
		addYpos(font1.getSize());
		if (detaljert) {
			// Bare ett objekt pr. utskriftside
		}
		else {
			g.setFont(fontForklaring);
			addYpos(f5dy);
			// The column name for the description comes from the resource bundle, not from a
			// literal.
			g.drawString(sTypeKat(DakatGlobals.res.getString("bskr_vobj_typ_kat")),vMarg,ypos);	// BESKRIVELSE
			addYpos(font5.getSize());
			g.setFont(font3);
			addYpos(f3dy);
			g.drawString(DakatGlobals.res.getString("Tilh_rende"),vMarg,ypos);
			addYpos(font3.getSize());
		}
		addYpos(10);
		typeant = typeModell.getRowCount();
		for (r=0; r<typeant; r++) {
			typeModell.setRowPos(r);
			if (detaljert) {
				if (!skrivTypeDetalj()) return;
				if (r<typeant-1) nyttArk();
			}
			else {
				if (!skrivTypeOversikt()) return;
			}
		}
	}
	
	/**
	 * A missing value prints as a marker instead of failing, so one empty column does not stop the
	 * printout.
	 */
	private static String sTypeKat(String navn) throws GenException {
		Object o = ((Object)typeKatModell.getValue(navn));
		if (o !=null) return (String)o;
		else return "*FEIL*";
	}
	private static String sType(String navn) throws GenException {
		Object o = ((Object)typeModell.getValue(navn));
		if (o !=null) return (String)o;
		else return DakatGlobals.res.getString("_FEIL_");
	}
	private static String sDSammenheng(String navn) throws GenException {
		Object o = ((Object)delavSammenhengModell.getValue(navn));
		if (o !=null) return (String)o;
		else return DakatGlobals.res.getString("_FEIL_");
	}
	/**
	 * These two return an empty string for a missing value, leaving the column blank.
	 */
	private static String sHSammenheng(String navn) throws GenException {
		Object o = ((Object)harSammenhengModell.getValue(navn));
		if (o !=null) return (String)o;
		else return "";
	}
	private static String sEgenskap(String navn) throws GenException {
		Object o = ((Object)egenskapTypeModell.getValue(navn));
		if (o !=null) return (String)o;
		else return "";
	}
	/**
	 * Both null and empty map to "-", so every slot of the slash-separated attribute list stays
	 * visible.
	 */
	private static String sEAttr(String navn) throws GenException {
		Object o = ((Object)egenskapAttribModell.getValue(navn));
		if (o !=null) {
			if (((String)o).equals("")) return "-";
			else return (String)o;
		}
		else return "-";
	}

	/**
	 * Reloads the attribute model for the current property type's id and uses its first row. The
	 * unit slot shows the unit name only when a unit id is present; otherwise it stays "-", giving
	 * e.g. "(X/5/0/1/99/-)". With no attribute rows the result is "(?)".
	 */
	private static String sEgenskapAttributter() throws GenException {
		String s;
		s = egenskapTypeModell.getValueString("id_egenskapstype",false);
		egenskapAttribModell.readData(s);
		if (egenskapAttribModell.getRowCount()>0) {
			egenskapAttribModell.setRowPos(0);
			String s1;
			s1 = sEAttr(DakatGlobals.res.getString("id_enhet"));
			if (!s1.equals("-") && !s1.equals("")) s1 = sEAttr(DakatGlobals.res.getString("navn_enhet"));
			s = "("+sEAttr(DakatGlobals.res.getString("navn_datatyp"))+"/"+
					sEAttr(DakatGlobals.res.getString("total_feltlengde"))+"/"+
					sEAttr(DakatGlobals.res.getString("antall_desimaler"))+"/"+
					sEAttr(DakatGlobals.res.getString("rimelig_minv"))+"/"+
					sEAttr("rimelig_maxv")+"/"+
					s1+")";
		}
		else s="(?)";
		return s;
	}
	private static String sTVerdi(String navn) throws GenException {
		Object o = ((Object)tillattVerdiModell.getValue(navn));
		if (o !=null) return (String)o;
		else return DakatGlobals.res.getString("_FEIL_");
	}

	/**
	 * When the step would pass the bottom margin, a new sheet is started and the step is dropped,
	 * so ypos ends at tMarg. With height 792 the limit is 747: ypos 740 plus 14 gives 754, so the
	 * next line lands at 55. Callers advance before drawing so text never falls below the margin.
	 */
	private static void addYpos(int tillegg) throws GenException {
		if (ypos+tillegg > arkDim.height-bMarg) {
			nyttArk();
			tillegg=0;
		}
		ypos+=tillegg;
	}
	
	/**
	 * Writes one overview line per type: id, short name and name at fixed offsets.
	 */
	private static boolean skrivTypeOversikt() throws GenException {
		g.setFont(font4);
		addYpos(f4dy);
		g.drawString(sType("id_vobj_type"),vMarg,ypos);			// ID
		g.drawString(sType("kortn_vobj_type"),vMarg+70,ypos);	// Kortnavn
		g.drawString(sType("navn_vobj_type"),vMarg+200,ypos);	// NAVN
		addYpos(font4.getSize());
		return true;
	}
	
	/**
	 * Prints, in order, the type's heading line, the explanation caption, its description, a line
	 * with short name, number and location method, both kinds of relations, and finally all its
	 * property types. The result is that of skrivEgTypeAlle.
	 */
	private static boolean skrivTypeDetalj() throws GenException {
		String s="";
		String typeNavn = sType(DakatGlobals.res.getString("navn_vobj_type"));
		g.setFont(font2);
		addYpos(f2dy);
		g.drawString(sType("id_vobj_type"),vMarg,ypos);				// ID
		g.drawString(typeNavn,vMarg+50,ypos);												// NAVN
		g.drawString(sType("kortn_vobj_type"),vMarg+300,ypos);	// Kortnavn
		addYpos(font2.getSize());
		g.setFont(font3);
		addYpos(f3dy);
		g.drawString(DakatGlobals.res.getString("FORKLARING_"),vMarg,ypos);
		g.setFont(fontForklaring);
		// Font size and gap are added in one step so a single page-break check covers both.
		addYpos(font3.getSize()+f4dy);
		g.drawString(sType("bskr_vobj_type"),vMarg,ypos);		// BESKRIVELSE
		g.setFont(font5);
		addYpos(font5.getSize()+f5dy);
		s = "Kortnavn: "+sType("kortn_vobj_type")+
		    DakatGlobals.res.getString("Nummer_")+sType("id_vobj_type")+
		    DakatGlobals.res.getString("Stedfesting_")+sType("stedfesting");
		g.drawString(s,vMarg,ypos);
		addYpos(font5.getSize());
		g.setFont(font3);
		addYpos(f3dy);
		g.drawString(DakatGlobals.res.getString("SAMMENHENGER_"),vMarg,ypos);
		addYpos(font3.getSize());
		g.setFont(font5);
		int rader = harSammenhengModell.getRowCount();
		for (int r=0; r<rader; r++) {
			addYpos(f5dy);
			harSammenhengModell.setRowPos(r);
			// For relations this type has, its own name is in the first column; for relations it
			// is part of, it moves to the third.
			g.drawString(typeNavn,vMarg,ypos);								// Type har sammenheng med
			g.drawString(sHSammenheng("navn_sammenhengtype"),vMarg+120,ypos);	// Sammenhengtype
			g.drawString(sHSammenheng("navn_vobj_type"),vMarg+270,ypos);	// (type har) Sammenheng med
			addYpos(font5.getSize());
		}
		rader = delavSammenhengModell.getRowCount();
		for (int r=0; r<rader; r++) {
			addYpos(f5dy);
			delavSammenhengModell.setRowPos(r);
			g.drawString(sDSammenheng("navn_vobj_type"),vMarg,ypos);							// Type er del av sammenheng med
			g.drawString(sDSammenheng("navn_sammenhengtype"),vMarg+120,ypos);			// Sammenhengtype
			g.drawString(typeNavn,vMarg+270,ypos);												// Sammenheng med
			addYpos(font5.getSize());
		}
		return skrivEgTypeAlle();
	}
	
  /**
   * The column legend is drawn on the same baseline as the heading, 200 units to the right, in the
   * smaller font.
   */
  private static boolean skrivEgTypeAlle() throws GenException {
  	g.setFont(font3);
		addYpos(f3dy);
		g.drawString(DakatGlobals.res.getString("EGENSKAPER_"),vMarg,ypos);
		g.setFont(font5);
		g.drawString(DakatGlobals.res.getString("_datatype_feltlengde"),vMarg+200,ypos);
		addYpos(font3.getSize());
		int rader = egenskapTypeModell.getRowCount();
		for (int r=0; r<rader; r++) {
			egenskapTypeModell.setRowPos(r);
			skrivEgType();
		}
		return true;
	}
	

  private static void skrivEgType() throws GenException {
	  	// Estimates the block height: two lines plus one per allowed value, each 10+3 units, so 3
	  	// values give 5*13 = 65. A block that does not fit the rest of the page but fits an empty
	  	// one moves to a new sheet first; taller blocks are split by addYpos.
	  	int dy = (2+tillattVerdiModell.getRowCount())*(font5.getSize()+f5dy);
	  	if ((dy+ypos>arkDim.height-bMarg) && (dy<arkDim.height-tMarg-bMarg)) nyttArk();
		g.setFont(font4);
		addYpos(f4dy);
		g.drawString(sEgenskap(DakatGlobals.res.getString("navn_egenskapstype")),vMarg,ypos);
		g.setFont(font5);
		String s = sEgenskapAttributter();
		// The attribute summary uses a fixed x of 300, independent of vMarg.
		g.drawString(s,300,ypos);
		addYpos(font4.getSize());
		g.setFont(fontForklaring);
		addYpos(f5dy);
		g.drawString(sEgenskap(DakatGlobals.res.getString("bskr_egenskapstype")),vMarg,ypos);
	    addYpos(fontForklaring.getSize());
		int rader2 = tillattVerdiModell.getRowCount();
		// Allowed values are listed indented, number at +50 and name at +100, one line each.
		if (rader2>0) {
			g.setFont(font5);
			for (int r2=0; r2<rader2; r2++) {
				tillattVerdiModell.setRowPos(r2);
				addYpos(f5dy);
				g.drawString(sTVerdi(DakatGlobals.res.getString("nr_tillatt_verdi")),vMarg+50,ypos);
				g.drawString(sTVerdi(DakatGlobals.res.getString("navn_tillatt_verdi")),vMarg+100,ypos);
				addYpos(font5.getSize());
			}
		}
	}
}
