package no.dranorix.omr.ui;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.net.MalformedURLException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.AncestorEvent;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;

/**Et verktøy for å definere, bruke og nullstille filter på en data modell.
 */

public class FilterToolBar extends JToolBar
     implements IFilterEventListener, IWindowElement {
  private static final long serialVersionUID = 1L;

  //~ Instance fields --------------------------------------------------------

  JToggleButton btnEditToggle = new JToggleButton();
  JButton btnClear = new JButton();

  /**
   * Stays null until setDataModelListener, and every handler returns early while it is null, so
   * the toolbar does nothing before a model is attached.
   */
  GenDataModelListener dm =  null;

  IGenWin         parentWindow = null;

  public ImageIcon iconUndefined = null;
  public ImageIcon iconActive = null;
  String txActive = null;
  String txUndefined = null;
  String toolTipActive = null;
  String toolTipUndefined = null;
  String toolTipReturn = null;
  String filterResult0 = null;
  String filterResult1 = null;
  String filterResultN = null;
  public ImageIcon iconClear = null;

  /**
   * Passed to stopFilterEditMode when the filter is cleared. False is only accepted if the model
   * has an EmptyFilterExpression, which setDataModelListener checks.
   */
  boolean retrievesDataWhenCleared =  true;

  //~ Constructors -----------------------------------------------------------

  public FilterToolBar() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  //~ Methods ----------------------------------------------------------------

  /**Komponent initialisering.
   * @throws Exception
   */
  private void jbInit() throws Exception {
    btnEditToggle.setText("Definer filter");
    btnEditToggle.setFont(new java.awt.Font("Tahoma", 0, 10));
    btnEditToggle.setMaximumSize(new Dimension(95, 25));
    btnEditToggle.setMinimumSize(new Dimension(95, 25));
    btnEditToggle.setOpaque(true);
    btnEditToggle.setPreferredSize(new Dimension(95, 25));
    btnEditToggle.setMargin(new Insets(2, 2, 2, 2));
    btnEditToggle.addItemListener(new no.dranorix.omr.ui.
                                  FilterToolBar_btnEditToggle_itemAdapter(this));
    btnClear.setText("Slett filter");
    btnClear.setFont(new java.awt.Font("Tahoma", 0, 10));
    btnClear.setMaximumSize(new Dimension(95, 25));
    btnClear.setMinimumSize(new Dimension(95, 25));
    btnClear.setPreferredSize(new Dimension(95, 25));
    btnClear.setMargin(new Insets(2, 2, 2, 2));
    btnClear.addActionListener(new no.dranorix.omr.ui.
                               FilterToolBar_btnClear_actionAdapter(this));
    // The lookup may fail here. A null parentWindow is looked up again in setDataModelListener,
    // and error() falls back to GenUiManager while it is null.
    try {    parentWindow = GenUiManager.get().getParentGenWin(this); }
    catch(Exception e) {  parentWindow = null;};
    this.setBorder(null);
    this.setOpaque(false);
    this.setBorderPainted(false);
    this.setFloatable(false);
    // Once the toolbar is added to a component hierarchy, the adapter registers it as a window
    // element.
    this.addAncestorListener(new no.dranorix.omr.ui.
                             FilterToolBar_this_ancestorAdapter(this));
    this.add(btnEditToggle);
    this.add(btnClear);

  }

  /**Kalles tilbake når denne klassen rammes av en system feil.
   * @param where Metode-navn eller annen informasjon om hvor feilen oppstod
   * @param e Exception
   */
  protected void error(String where, Exception e) {
    // Errors go to the owning window when one is known, prefixed with "FilterToolbar.".
    if (parentWindow != null)
      parentWindow.error("FilterToolbar."+where, e);
    else
      GenUiManager.get().showException("FilterToolbar."+where, e);
  }

  /** Angir egenskapene til filter knappen.
   * @param textUndefined Navn (tekst) på filteret når ikke aktiv, f.eks. Definer filter
   * @param imageUndefinedUrl Ikon-url når filteret er inaktiv (vanligvis filter.gif)
   * @param textActive Navn (tekst) på filter når i bruk (vanligvis Endre filter)
   * @param imageActiveUrl Ikon-url når filteret er aktivt (f.eks. filter.gif)
   * @throws MalformedURLException
   */
  public void setBtnEdit(String textUndefined, java.net.URL imageUndefinedUrl, String textActive, java.net.URL imageActiveUrl) throws MalformedURLException {
    txUndefined = textUndefined;
    txActive = textActive;
    // Starts with the inactive text. updateBtnEdit then switches to the active look if the model
    // is editing or has a running filter, but only after a model is attached.
    btnEditToggle.setText(txUndefined);
    if (imageUndefinedUrl!=null)
      iconUndefined = new ImageIcon(imageUndefinedUrl);
    if (imageActiveUrl!=null)
      iconActive = new ImageIcon(imageActiveUrl);
    updateBtnEdit();
  }

  /** Angie egenskapene til Filter knappens tooltip.
   * @param toolTipTextUndefined Tooltip tekst når filteret er inaktivt
   * @param toolTipTextActive Tooltip tekst når filteret er aktivt
   * @param toolTipTextReturn Tooltip tekst på knappen når en editerer et filter
   */
  public void setBtnEditTooltip(String toolTipTextUndefined, String toolTipTextActive, String toolTipTextReturn) {
    toolTipUndefined = toolTipTextUndefined;
    toolTipActive = toolTipTextActive;
    toolTipReturn = toolTipTextReturn;
    btnEditToggle.setToolTipText(toolTipUndefined);
    updateBtnEdit();
  }

  /** Angir tooltip for Nullstill filter knappen.
   * @param toolTipText Tegnstreng - samme toolTip gjelder når en editerer et filter og når en ikke editerer et filter
   */
  public void setBtnClearTooltip(String toolTipText) {
    btnClear.setToolTipText(toolTipText);
  }

  /** Definerer Nullstill filter knappen.
   * @param text Tekstforklaring
   * @param imageUrl Ikon (normalt er ikon.gif or ikon.jpg), kan være null
   * @throws MalformedURLException
   */
  public void setBtnClear(String text, java.net.URL imageUrl) throws MalformedURLException {
    btnClear.setText(text);
    ImageIcon icon = null;
    if (imageUrl!=null)
      icon = new ImageIcon(imageUrl);
    // A null URL sets a null icon, so it removes any icon set earlier.
    btnClear.setIcon(icon);
  }

  /** Angir DataModelListener som er koblet til denne knappen.
   * @param dml Handle til DataModelListener
   * @param retrieveDataWhenCleared Spesifiserer om en vil at Nullstill filter skal hente alle data
   */
  public void setDataModelListener(GenDataModelListener dml, boolean retrieveDataWhenCleared) {
    dm = dml;
    updateBtnClear();
    updateBtnEdit();
    if (!this.isVisible())
      this.setVisible(true);
    // dml must not be null. A missing EmptyFilterExpression is only reported, and the flag is
    // still stored below.
    if (!retrieveDataWhenCleared && dml.getEmptyFilterExpression() == null) {
      error("setDataModelListener", new no.dranorix.omr.common.GenException("In order to use 'RetrieveDataWhenCleared=FALSE':\n  Property 'EmptyFilterExpression' must be set for '"
                                         +dml.getName()+"'") );
    }
    this.retrievesDataWhenCleared = retrieveDataWhenCleared;
    if (parentWindow == null)
       parentWindow = GenUiManager.get().getParentGenWin(this);
    // Registered last, so both buttons already match the model's state before the first filter
    // event arrives.
    dm.addFilterEventListener(this);
  }

  /** Spesifiser meldinger som vises når filteret er utført.
   * <br>Meldingene vises bare når msgManyRows er satt.
   * @param msgNoRows Melding når ingen rader er funnet.
   * @param msgOneRow Melding når en rad er funnet.
   * @param msgManyRows Tekst som vises etter antall rader funnet.
   */
  public void setFilterResultMessages(String msgNoRows, String msgOneRow, String msgManyRows) {
    filterResult0 = msgNoRows;
    filterResult1 = msgOneRow;
    filterResultN = msgManyRows;
  }

  /**Nullstil filter, eventuelt etterfulgt av forespørsel om nye data.
   * @param e
   */
  public void btnClear_actionPerformed(ActionEvent e) {
    // While a filter is being edited, clearing goes through dm.deleteRow and edit mode stays on.
    // Otherwise the active filter is stopped under a wait cursor.
    if (dm==null)
      return;
    if (dm.getEditingFilter())
      dm.deleteRow(Globals.CURRENT_ROW, false, false);
    else {
      // parentWindow must be set at this point. The finally block restores the cursor even when
      // stopFilterEditMode throws.
      parentWindow.setWaitCursor();
      try {
        dm.stopFilterEditMode(false, retrievesDataWhenCleared);
        // The row position is only set when data was retrieved again and at least one row came
        // back.
        if (retrievesDataWhenCleared && dm.getRowCount()>0)
          dm.setRowPos(Globals.FIRST_ROW);
      }
      catch (GenException ex) {
        error("Slett filter", ex);
      }
      finally {
        parentWindow.setDefaultCursor();
      }
    }
  }

  /** Oppdaterer utseendet på knappen basert på koblet model.
   */
  public void updateBtnEdit() {
    if (dm==null)
      return;
    if (dm.getEditingFilter())
       filterEditmodeStarted();
    else {
       try {
         filterEditmodeStopped(dm.getFilter());
       }
       catch (GenException e) {
         error("updateBtnEdit", e);
       }
    }
  }

  /** Oppdater aktivisering.
   */
  private void updateBtnClear() {
    if (dm==null)
      return;
    // Clearing is only possible while editing or while a filter is running.
    if (dm.getEditingFilter() || dm.filterIsRunning())
      btnClear.setEnabled(true);
    else
      btnClear.setEnabled(false);
  }

  /**Filter editering er toggling.
   * @param e
   */
  public void btnEditToggle_itemStateChanged(ItemEvent e) {
    if (dm==null)
      return;
    // filterEditmodeStarted also selects the button programmatically, which comes back here as
    // SELECTED. The getEditingFilter guard keeps edit mode from being started twice.
    if (e.getStateChange()==ItemEvent.SELECTED) {
      try {
        if (!dm.getEditingFilter())
          dm.startFilterEditMode();
      }
      catch (GenException ex) {
        error("Start rediger filter", ex);
      }
    }  // e.getStateChange==ItemEvent.SELECTED
    else
    if (e.getStateChange()==ItemEvent.DESELECTED) {
      // The guard stops the programmatic deselect in filterEditmodeStopped from applying the
      // filter a second time.
      if (dm.getEditingFilter()) {
        parentWindow.setWaitCursor();
        try {
          dm.stopFilterEditMode(true, true);
          if (dm.getRowCount()>0)
            dm.setRowPos(Globals.FIRST_ROW);
        }
        catch (GenException ex) {
          // If applying the filter fails, edit mode is entered again so the filter can be
          // corrected. A failure of that restart is ignored, and only the original error is
          // reported.
          try {
            if (!dm.getEditingFilter())
              dm.startFilterEditMode();
          } catch (GenException e1) { }
          error("Aktiver filter", ex);
        }
        finally {
          parentWindow.setDefaultCursor();
        }
      }   // dm.getEditingFilter()
    } // e.getStateChange==ItemEvent.DESELECTED
  }

  /** Filter editering startes, vis knapp for å bruke filteret.
   * Sørger for at gui er i riktig tilstand i forhold til editering.
   */
  @Override
  public void filterEditmodeStarted() {
    // Fires btnEditToggle_itemStateChanged, which does nothing because the model is already
    // editing.
    if(!btnEditToggle.isSelected())
      btnEditToggle.setSelected(true);
    // A fixed text, not taken from setBtnEdit, so it shows even when no texts are configured.
    btnEditToggle.setText("Bruk filteret");
    btnEditToggle.setToolTipText(toolTipReturn);
    btnEditToggle.setIcon(iconActive);
    btnClear.setEnabled(true);
  }

  /** Filter editering stoppes.
   * @param filterExpression Verdi er ikke benyttet.
   */
  @Override
  public void filterEditmodeStopped(String filterExpression) {
    // Relies on dm being set; this listener is only registered in setDataModelListener. Whether a
    // filter is running decides between the active and the inactive look.
    if (btnEditToggle.isSelected())
      btnEditToggle.setSelected(false);
    if (dm.filterIsRunning()) {
      btnEditToggle.setText(txActive);
      btnEditToggle.setToolTipText(toolTipActive);
      btnEditToggle.setIcon(iconActive);
      btnClear.setEnabled(true);
    }
    else {
      btnEditToggle.setText(txUndefined);
      btnEditToggle.setToolTipText(toolTipUndefined);
      btnEditToggle.setIcon(iconUndefined);
      btnClear.setEnabled(false);
    }
  }

  /** Viser evt melding om resultatet av filteret.
   * @param rowCount Antall rader i data modellen
   */
  @Override
  public void filterExecuted(int rowCount) {
    // Messages are only shown when the many-rows text is set. If the 0 or 1 texts are null, null
    // is shown for those counts. Example: 12 rows with "holdeplasser valgt" shows "12 holdeplasser
    // valgt".
    if (filterResultN == null)
    // En skal ikke vise resultat av filteret
    return;
    if (rowCount == 0) {
      parentWindow.showMessage(filterResult0);
    }
    else if (rowCount == 1) {
      parentWindow.showMessage(filterResult1);
    }
    else {
      parentWindow.showMessage(String.valueOf(rowCount)+" "+filterResultN);
    }
  }

  /**Filteret er nullstilt, vis dette på knappene.
   */
  @Override
  public void filterCleared() {
    if (filterResultN != null)
    {
      // Removes the previous filter-result message.
      parentWindow.showMessage(null);
    }
    // Clear stays enabled only if the model is still editing a filter.
    btnClear.setEnabled(false);
    if (dm!=null) {
      if (dm.getEditingFilter()) {
        btnClear.setEnabled(true);
      }
      else {
        btnEditToggle.setText(txUndefined);
        btnEditToggle.setToolTipText(toolTipUndefined);
        btnEditToggle.setIcon(iconUndefined);
        btnClear.setEnabled(false);
      }
    }
  }

  /**Registrerer verktøyet som vinduselement.
   * @param event
   */
  public void this_ancestorAdded(AncestorEvent event) {
    GenUiManager.get().registerWindowElement(this);
  }

  //-----------------------------------------------------------------------------------------------
  // Remaining public methods are declared for the IWindowElement interface
  //-----------------------------------------------------------------------------------------------
  @Override
  public void acceptEdit() { }

  @Override
  public void getFocus() { }

  @Override
  public void releaseModel() {
    // Only detaches the listener; dm keeps its reference.
    if (dm != null)
       dm.removeFilterEventListener(this);
  }

  @Override
  public GenDataModelListener getDataModel() {
    return null;
  }

  @Override
  public void refresh() {
  }

}
