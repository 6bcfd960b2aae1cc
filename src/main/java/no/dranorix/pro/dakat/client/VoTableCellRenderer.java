package no.dranorix.pro.dakat.client;

/**
 * Cell renderer of the catalogue's tables: VoTableCellRenderer2 without the level and date
 * columns.
 */
public class VoTableCellRenderer extends VoTableCellRenderer2
{
   private static final long serialVersionUID = 1L;
}
