package no.dranorix.pro.dakat.common;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.IGenObjectManager;

/**
 * The catalogue's object manager: the data models, and what the catalogue windows ask of the
 * catalogue as a whole.
 */
public interface IDakatServerObjects extends IGenObjectManager {

  /**
   * The primary category of a type (else its first, or -1). With an array, its first element
   * gets the number of primary categories of the type.
   */
  public int finnTypeKatPrType(int typeId, int[] antallPrimaere) throws GenException;

  /** Where an object stands: {theme, category, type, property type, allowed value}. */
  public String[] finnDatakatalogStruktur(String objektType, String objektId) throws GenException;

  /** Name of the active category, type or property type. */
  public String navnAktivKategori() throws GenException;
  public String navnAktivType() throws GenException;
  public String navnAktivEgenskap() throws GenException;

  /** Starts a search for the text in the names (at their start only, or anywhere); the hits come in the model "VoFilter". */
  public void startSok(String sokeTekst, boolean begynnerMed) throws GenException;
  public boolean sokFerdig() throws GenException;
  public void stoppSok() throws GenException;

  /** Deletes the whole catalogue (before a new one is read in). */
  public void slettVegObjekter() throws GenException;

  /** Runs a named query and gives its first value. */
  public String query(String queryName) throws GenException;
}
