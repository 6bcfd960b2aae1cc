package no.dranorix.omr.ui;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.StringFunc;

/**
 * Text field bound to one column of a data model; it shows the value of the model's current row
 * and writes edits back to that row.
 */
public class GenField extends JTextField implements IFieldModelListener {

  private GenFieldModel fieldModel;

  private String startValueUi = "";   // Used for comparing changes
  private Object startValueFm = "";   // Used for comparing changes

  private String columnName = null;     // Name of the column
  private String editMask = null;
  private String prefix = null;
  private boolean origEnabled = true;
  private int decimals = -1;

  public GenField() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public void setEditMask(String newMask) {
    editMask = newMask;
    decimals = -1;
  }

  /**
   * Gir feltet 'desCount' desimaler. Verdiene vises og lagres med
   * dette antall desimaler. En eventuell editmask blir fjernet.
   */
  public void setDecimals(int desCount) throws GenException {

    // -1 means no decimal formatting. The value is shown again at once when a row is current.
    decimals = desCount;
    editMask = null;
    if ((fieldModel != null) && (fieldModel.getRowPos() >= 0))
      rowIsSet();

  }

  /**
  * Definer en prefix som settes foran all tekst som vises i feltet.
  * Feltet blir da ikke redigerbart.
  */
  public void setPrefix(String newPrefix) {
    prefix = newPrefix;
    // A prefixed field is never made editable again, even when the prefix is later set to null.
    if (prefix != null)
      setEditable(false);
  }

  public void requestFocus() {

    // A field with no current row does not take focus.
    if ((fieldModel != null) && (fieldModel.getRowPos() >= 0))
      super.requestFocus();

  }

  public void getFocus() {
    // Request focus after a delay
    GenUiManager.get().setFocusDelay(this, 500);
  }

  public void acceptEdit() throws GenException {

    if (isModified())
      updateModel();

  }

  /**
   * Return the field model.
  */
  public GenFieldModel getModel() {
    return this.fieldModel;
  }

  public void setColumnName(String newColumnName) {

    columnName = newColumnName;
    // Dereferences fieldModel, so this needs setDataModel to have run first.
    fieldModel.setColumnName(columnName);

  }

  /**
   * Return the column name.
   */
  public String getColumnName() {
    return this.columnName;
  }

  /**
   * Set data model, i.e. the table of the column.
   */
  public void setDataModel(GenDataModelListener dataModel, String newColumnName)
      throws GenException {

    // Saved before any row callback runs, so noRowSet's disabling is not taken as the field's own
    // setting.
    origEnabled = isEnabled();

    // Detach from the old model first so it stops sending row events to this field.
    if (fieldModel != null)
      fieldModel.removeFieldModelListener(this);

    fieldModel = new GenFieldModel();
    fieldModel.setDataModel(dataModel);
    // Must follow setDataModel, and addFieldModelListener needs the data model set as well.
    // mapColumnToModel throws if the column is missing, and then refresh is not reached.
    setColumnName(newColumnName);
    fieldModel.addFieldModelListener(this);

    fieldModel.mapColumnToModel();

    refresh();

  }

  public void releaseModel() {

    if (fieldModel != null) {
      fieldModel.removeFieldModelListener(this);
      fieldModel = null;
    }
  }

  /**
   * Return the data model, i.e. the table.
   */
  public GenDataModelListener getDataModel() {
    if (fieldModel != null)
      return fieldModel.getDataModel();
    else
      return null;
  }

  /**
   * Henter feltets aktive verdi fra modellen og viser den.
   */
  public void refresh()
      throws GenException {

    rowIsSet();

  }

  /**
  * Gjør om 'value' til feltets visningstekst. Hvis feltet har
  * en desimaldefinisjon (satt ved setDecimals) blir feltets innhold formatert
  * ihht dette. Hvis det har en editmask (ved setEditMask), blir tegnene fra
  * 'value'-strengen lagt inn på plass-holdernes ('#') posisjoner.
  * Hvis ingen spesielle maskeringer er definert blir verdien hentet
  * fra 'value.toString()'.
  */
  public String valueToString(Object value) throws GenException {

    String s;

    if (value == null)
      s = "";
    else
      s = value.toString();

    if (s.length() > 0) {

      // decimals and editMask never both apply: each setter clears the other, and decimals wins
      // here.
      if (decimals >= 0)
        s = StringFunc.stringToDoubleString(s, decimals);
      else if (editMask != null) {

        StringBuffer sb = new StringBuffer();
        int spos = 0;

        // Placeholder '#' takes the next value character and any other mask character is copied as
        // is. Once the value runs out nothing more is appended, so mask "##-##" gives "12-34" for
        // "1234", "12" for "12" and "12-34" for "123456".
        for (int i = 0; i < editMask.length(); i++) {

          if (spos < s.length()) {
            if (editMask.charAt(i) == '#') {
              sb.append(s.charAt(spos));
              spos++;
            }
            else {
              sb.append(editMask.charAt(i));
            }
          }
        }

        s = sb.toString();

      }
    }

    return s;

  }

  /**
   * Denne rutinen er den inverse av valueToString for editmask. Den
   * ekstraherer tegnene på plass-holdernes posisjoner. Uten editmask,
   * eller hvis strengen er null, returneres strengen uendret.
   */
  public Object stringToValue(String s) {

    // Inverse of the edit mask in valueToString, matched by position: mask "##-##" and text
    // "12-34" give "1234". Characters past the mask length are dropped.
    if ((editMask == null) || (s == null)) {
      return s;
    }
    else {

      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < editMask.length() && i < s.length(); i++) {
        if (editMask.charAt(i) == '#') {
          sb.append(s.charAt(i));
        }
      }
      s = sb.toString();

      return s;
    }
  }

  public void rowIsSet()  throws GenException {

      // Order matters: the snapshot in startValueUi is taken after setText, so it holds the prefix
      // and formatting. isModified compares against exactly what was shown.
      startValueFm = fieldModel.getValue();
      setText(valueToString(startValueFm));
      startValueUi = getText();
      // Restores the enabled state saved in setDataModel, undoing the disable from noRowSet.
      setEnabled(origEnabled);
  }

  public void noRowSet() {
    setEnabled(false);
  }

  public void setText(String t) {
    if (t == null)
      t = "";
    if (prefix != null)
      t = prefix + t;
    super.setText(t);
  }

  /**
  * Reset to display old value.
  */
  public void restoreOldValue() {
    setText(startValueUi);
  }

  /**
   * Sjekk om feltets tekst eller modellens verdi er endret siden
   * verdien sist ble lest.
   */
  public boolean isModified() throws GenException {

    if (fieldModel == null)           // No fieldModel, no changes
      return false;
    if (fieldModel.getDataModel() == null)      // No datamodel, no changes
      return false;

    String ss = getText();            // Strings are case/blanks sensitive
    // Changed means either the text differs from the snapshot, or the model value differs from the
    // one read in rowIsSet. A null against a non-null value counts as changed.
    if (startValueUi.equals(ss)) {    // If the same (exact), look deeper

      String s = null;
      Object o = fieldModel.getValue();   // Get old (server) value

      if (o == null) {                    // Are both nulls?
        if (startValueFm == null)         // Both are null, then not changed
          return false;
      }
      else {
        if ((startValueFm != null) &&
            (o.toString().equals(startValueFm.toString())))
          return false;
      }
    }

    return true;          // We must have found a change

  }

  /**
   * Feltet er gyldig når kolonnenavnet finnes i datamodellen.
   */
  public boolean isValid() {

    // Valid only once the column was found; the model keeps -1 until mapColumnToModel succeeds.
    if ((fieldModel != null) && (fieldModel.getColumnIndex() >= 0))
      return true;
    else
      return false;

  }

  public void updateModel()
      throws GenException {

    if (fieldModel.isEditable()) {
      String s = getText();

      // An emptied field stores null rather than an empty string.
      if (s.equals(""))
        s = null;
      if (decimals >= 0)
        s = StringFunc.stringToDoubleString(s, decimals);
      else if (editMask != null)
        s = (String) stringToValue(s);

      // Text the manager rejects is replaced by the last shown value instead of being written.
      if (GenUiManager.get().validateText(s))
        fieldModel.setValue(s);
      else
        restoreOldValue();

      // Exceptions queued during setValue are shown here, and focus is sent back to the field
      // after a delay.
      if (GenUiManager.get().exceptionsWaiting()) {
        GenUiManager.get().showWaitingExceptions();
        getFocus();
      }
    }
    else {
      restoreOldValue();
      GenUiManager.get().dialogWarning("Feil bruk av GenField",
        "'" + fieldModel.getName() + "' er sperret for oppdatering");
      requestFocus();
    }

  }

  private void jbInit() throws Exception {
	setFont(new java.awt.Font("Dialog", 0, 11));
    setMargin(new Insets(0, 1, 0, 0));
    addAncestorListener(new AncestorListener() {
      
    	public void ancestorAdded(AncestorEvent e) {
        genField_ancestorAdded(e);
      }

      public void ancestorMoved(AncestorEvent e) {
      }

      public void ancestorRemoved(AncestorEvent e) {
      }
    });
    addFocusListener(new FocusAdapter() {

      public void focusLost(FocusEvent e) {
        this_focusLost(e);
      }

      public void focusGained(FocusEvent e) {
        genField_focusGained(e);
      }
    });
    addKeyListener(new KeyAdapter() {

      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
  }

  void this_focusLost(FocusEvent e) {

    try {
      // Leaving the field commits the edit. Listener methods cannot throw GenException, so it is
      // shown instead.
      acceptEdit();
    }
    catch (GenException ge) {
      GenUiManager.get().showException(getName() + ".this_focusLost", ge);
    }

  }

  void genField_focusGained(FocusEvent e) {

    IGenWin gw = GenUiManager.get().getParentGenWin(this);

    if (gw != null) {
      gw.setFocusedElement(this);
    }

    // Resets the snapshot to the text shown on entry, and selectAll makes typing replace it.
    startValueUi = getText();
    selectAll();
  }

  void this_keyPressed(KeyEvent e) {
    try {
        switch (e.getKeyCode()) {

          // Enter and Esc are consumed only when there is a change, so an unchanged key still
          // reaches the parents.
          case KeyEvent.VK_ENTER:       // [Enter]-key
            if (isModified()) {         // Update if modified
              e.consume();
              updateModel();            // Ok
            }
            break;

          case KeyEvent.VK_ESCAPE:      // [Esc]-key
            if (isModified()) {         // If modified, restore old value
              e.consume();
              restoreOldValue();
            }
            break;

          case KeyEvent.VK_PAGE_UP:     // [Page up]-key
            e.consume();
            // The model's setRowPos rejects indexes out of range, so there is no wrap at the first
            // or last row. Ctrl+End on an empty model asks for -1 and is ignored.
            fieldModel.setRowPos(fieldModel.getRowPos() - 1);    // Select the row before
            break;

          case KeyEvent.VK_PAGE_DOWN:   // [Page down]-key
            e.consume();
            fieldModel.setRowPos(fieldModel.getRowPos() + 1);    // And then the one after
            break;

          case KeyEvent.VK_HOME:        // [Ctrl Home]
            if ((e.isControlDown())) {
              e.consume();                // Select first row
              fieldModel.setRowPos(0);
            }
            break;

          case KeyEvent.VK_END:         // [Ctrl End]
            if ((e.isControlDown())) {
              e.consume();                // Select last row
              fieldModel.setRowPos(fieldModel.getRowCount() - 1);
            }
            break;
        }

    }
    catch (GenException ge) {
      GenUiManager.get().showException(getName() + ".this_keyPressed", ge);
    }

  }

  void genField_ancestorAdded(AncestorEvent e) {

    if (GenUiManager.get() != null)
      GenUiManager.get().registerWindowElement(this);

  }


  /**
   * Sets the row position to 'rowIndex'. If the index is valid, true is
   * returned, else false.
   */
  public boolean setRowPos(int rowIndex) {
    return fieldModel.setRowPos(rowIndex);
  }

  public int findRowPos(String operator, String value) {
    return fieldModel.getDataModel().findRowPos(columnName, operator, value);
  }

}
