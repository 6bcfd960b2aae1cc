package no.dranorix.pro.dakat.client2;

/**
 * Grid of the rows of "Datatyper", edited in place.
 */
public class FrmDatatype extends FrmTabell {
  private static final long serialVersionUID = 1L;

  public FrmDatatype() {
    super("Datatyper for egenskapstyper", "Datatyper", "id_datatype;navn_datatyp;kortnavn", "Navn", "Kortnavn");
  }
}
