package no.dranorix.pro.dakat.common;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.IGenObjectManager;

/**
 * The catalogue's object manager: the data models, and what the catalogue windows ask of the
 * catalogue as a whole.
 */
public interface IDakatServerObjects extends IGenObjectManager {

  /**
   * The category of a type: the one that is active where it holds the type, else the first.
   * With an array, every category of the type is written into it. -1 when the type has none.
   */
  public int finnTypeKatPrType(int typeId, int[] typeKatIder) throws GenException;

  /** The catalogue's structure (themes, categories, types, properties) as lines of text. */
  public String[] finnDatakatalogStruktur(String format, String skilletegn) throws GenException;

  /** Name of the active category, type or property type. */
  public String navnAktivKategori() throws GenException;
  public String navnAktivType() throws GenException;
  public String navnAktivEgenskap() throws GenException;

  /** Starts a search for the text (in the names, or everywhere) whose hits come in the model "VoFilter". */
  public void startSok(String sokeTekst, boolean bareNavn) throws GenException;
  public boolean sokFerdig() throws GenException;
  public void stoppSok() throws GenException;

  /** Deletes the whole catalogue (before a new one is read in). */
  public void slettVegObjekter() throws GenException;

  /** Runs a named query and gives its first value. */
  public String query(String queryName) throws GenException;
}
