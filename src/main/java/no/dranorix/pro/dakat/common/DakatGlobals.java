package no.dranorix.pro.dakat.common;

import java.awt.Color;
import java.awt.Image;
import java.io.FilenameFilter;
import java.util.ResourceBundle;

import no.dranorix.omr.common.Globals;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.util.BrowserLauncher;

/**
 * Names, settings and state that the whole catalogue shares: the names of the data models and
 * of the object manager's jobs, the value lists of the drop-downs and the catalogue that is open.
 */
public class DakatGlobals {

  // Data models
  public static final String dmTemaNavn = "Tema";
  public static final String dmTypeKategoriNavn = "Typekategori";
  public static final String dmVegobjektTypeNavn = "Type";
  public static final String dmEgenskapsTypeNavn = "Egenskapstype";
  public static final String dmTillattVerdiNavn = "Tillatt verdi";
  /** Added to a model's name for the model of its parts (the properties a property consists of). */
  public static final String dmDelmengdeSuffiks = " delmengde";
  public static final String dmUtvalgFilterNavn = "Utvalg";
  public static final String dmNivaaFilterNavn = "NIVAA";
  public static final String dmProdspesNavn = "Prodspes";
  public static final String dmProdspesInnsamlingsregelNavn = "Prodspes innsamlingsregel";
  public static final String dmProdspesLoggNavn = "Prodspes logg";
  public static final String dmBruksomraadeNavn = "Bruksomraade";
  public static final String dmBruksomraadeTypeNavn = "Bruksomraadetype";
  public static final String dmBruksomraadeBehovNavn = "Bruksomraadebehov";
  public static final String dmKvalitetskravNavn = "Kvalitetskrav";
  public static final String dmKvalitetselementNavn = "Kvalitetselement";
  public static final String dmBrukerNavn = "Bruker";
  public static final String dmBrukerKonfigNavn = "BrukerKonfig";

  // Jobs of the object manager's importFromFile / exportToFile
  public static final String jobbNavn_SettDatabase = "SettDatabase";
  public static final String jobbNavn_ImportProkatFigurer = "ImportProkatFigurer";
  public static final String jobbNavn_ImportFiler = "ImportFiler";
  public static final String jobbNavn_KontrollerSosiFil = "KontrollerSosiFil";
  public static final String jobbNavn_LastNedRapport = "LastNedRapport";
  public static final String jobbNavn_Eksport_Csv = "Eksport_Csv";
  public static final String jobbNavn_PS_EksportPrTypeHtml = "PS_EksportPrTypeHtml";
  public static final String jobbNavn_PS_EksportPrTypeDocx = "PS_EksportPrTypeDocx";
  public static final String jobbNavn_KvalKontroll_EksportPrTypeHtml = "KvalKontroll_EksportPrTypeHtml";
  public static final String jobbNavn_KvalKrav_EksportPrTypeHtml = "KvalKrav_EksportPrTypeHtml";
  public static final String jobbNavn_BB_EksportPrTypeHtml = "BB_EksportPrTypeHtml";

  /** Named query of the object manager: the catalogue version of the last product specification export. */
  public static final String qrySisteProdspesEksportVersjon = "SisteProdspesEksportVersjon";
  /** ConfigName of the user setting that shows date icons. */
  public static final String konfigNavn_VisDatoIkoner = "VisDatoIkoner";
  /** The password that opens the catalogue for editing. */
  public static final String editPassord = "dakat";
  public static boolean visDatoIkoner = false;

  // The catalogue that is open
  public static String datakatalogVersjon = "";
  public static String datakatalogVersjonId = "";
  public static String datakatalogDato = "";
  public static Image stdBilde = null;

  /** Id of the theme "Hovedinndeling". */
  public static final int vegobTemaHovedId = 1;
  /** Id of the category "ALLE", which holds every type. */
  public static final int vegobTypekatAlle = 0;

  // Value lists of the drop-downs
  public static final String[] egenskapTypeViktighet_Verdier = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };
  public static final String[] egenskapTypeViktighet_Navn = egenskapTypeViktighet_Verdier;
  public static final String[] sted_b_innenfor_a_verdi = { "false", "true" };
  public static final String[] sted_b_innenfor_a_navn = { "Nei", "Ja" };
  public static final String[] relevansListeVerdi = { "false", "true" };
  public static final String[] relevansListeNavn = { "Nei", "Ja" };
  public static final String[] stedfestingListe = { "punkt", "flerepunkt", "strekning", "turn" };

  // SOSI control
  public static final String sosiRapport_StdFilnavn = "sosikontroll.csv";
  public static final String sosiRapport_TypeStandard = "standard";
  public static final String sosiRapport_TypeISosiFil = "isosifil";

  // Folders and addresses
  /** Class-path folder of the icons. */
  public static final String dakatSymbolKatalog = "no/dranorix/pro/dakat/client/dakatfiler/";
  /** Folder of the PROKAT figures, under the program folder. */
  public static final String prokatFigur_katalog = "prokatfigurer/";
  /** Address of the UML viewer; none in local mode. */
  public static final String umlViewerAddress = null;

  public static final Color spesialBakgrunn = new Color(255, 255, 220);
  public static ResourceBundle res = null;

  /** Opens a page of the help (dakathjelp/ under the program folder) in the browser. */
  public static void showHelp(String page) {
    try {
      BrowserLauncher.openURL(Globals.getCodeBase() + "dakathjelp" + page);
    } catch (Exception e) {
      GenUiManager.get().dialogError("Hjelp", "Kan ikke vise hjelpesiden '" + page + "':\n" + e.getMessage());
    }
  }

  public static FilenameFilter filenameFilterMdb() {
    return (dir, name) -> name.toLowerCase().endsWith(".mdb");
  }

  public static FilenameFilter filenameFilterTxt() {
    return (dir, name) -> name.toLowerCase().endsWith(".txt");
  }
}
