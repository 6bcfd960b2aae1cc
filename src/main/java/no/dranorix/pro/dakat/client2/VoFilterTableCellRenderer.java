package no.dranorix.pro.dakat.client2;

import java.awt.Color;
import java.util.HashMap;

import no.dranorix.omr.common.GenException;
import no.dranorix.pro.dakat.client.VoTable;
import no.dranorix.pro.dakat.client.VoTableCellRenderer;

/**
 * Highlights the rightmost non-empty cell of each row in yellow.
 */
public class VoFilterTableCellRenderer extends VoTableCellRenderer {
	private static final long serialVersionUID = 1L;
	HashMap<Integer, Integer> hmColor = new HashMap<Integer, Integer>();
	Color spesBackground = new Color(255, 255, 200);
	Color spesBackgroundSelected = new Color(255, 255, 0);

	/**
	 * Konstruktør
	 */
	public VoFilterTableCellRenderer() {
		super();
	}

	/**
	 * Bestemmer bakgrunnsfargen til en tabellcelle
	 *
	 * @param vt VoTable
	 * @param rowIndex int
	 * @param columnIndex int
	 * @param isSelected boolean
	 * @return Color
	 * @throws GenException
	 */
	protected Color getBackgroundColor(VoTable vt,
			int rowIndex,
			int columnIndex,
			boolean isSelected) throws GenException {
		int spesCol = -1;
		// The chosen column is rescanned on every call, so filtering, sorting and value changes
		// are picked up. Rows with no non-empty cell are not stored.
		hmColor.remove(rowIndex);
		if (!hmColor.containsKey(rowIndex)) {
			// The loop stops before column 0, so the first column is never highlighted.
			for (int ci = vt.getColumnCount()-1; ci > 0; ci--) {
				Object o = vt.getValueAt(rowIndex, ci);
				if (o != null) {
					String s = String.valueOf(o);
					if (s.length() > 0) {
						hmColor.put(rowIndex, ci);
						spesCol = ci;
						break;
					}
				}
			}
		} else {
			spesCol = hmColor.get(rowIndex);
		}
		if (columnIndex == spesCol) {
			if (isSelected) {
				return spesBackgroundSelected;
			} else {
				return spesBackground;
			}
		} else {
			return super.getBackgroundColor(vt, rowIndex, columnIndex, isSelected);
		}
	}
}
