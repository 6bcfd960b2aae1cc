package no.dranorix.pro.dakat.client2;

/**
 * Grid of the rows of "Dataenheter", edited in place.
 */
public class FrmEnhet extends FrmTabell {
  private static final long serialVersionUID = 1L;

  public FrmEnhet() {
    super("Enheter for egenskapstyper", "Dataenheter", "id_enhet;navn_enhet;kortn_enhet", "Navn", "Kortnavn");
  }
}
