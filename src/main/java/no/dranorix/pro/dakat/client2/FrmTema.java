package no.dranorix.pro.dakat.client2;

/**
 * Grid of the rows of "Tema", edited in place.
 */
public class FrmTema extends FrmTabell {
  private static final long serialVersionUID = 1L;

  public FrmTema() {
    super("Tema", "Tema", "id_tema;navn_tema", "Navn");
  }
}
