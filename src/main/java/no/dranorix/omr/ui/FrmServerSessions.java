/*
 * Shows the server's session records in a read-only table, with a filter toolbar above and a close
 * button below. The constructor only lays out components; initUi must then run to fetch the
 * session data model from the server proxy, call filterData on it, bind the table and the filter
 * toolbar to it, and load icons and toolbar texts. The window registers as a filter event
 * listener, but its four filter callbacks are empty, so filter state is shown by the toolbar
 * alone.
 */
package no.dranorix.omr.ui;

import com.borland.jbcl.layout.PaneConstraints;
import com.borland.jbcl.layout.PaneLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.proxy.GenServerProxy;

/**Vindu som viser serverens sesjoner i en tabell, med filterverktøy.
 */
public class FrmServerSessions extends GenWin
  implements IFilterEventListener {
  private static final long serialVersionUID = 1L;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jpNorth = new JPanel();
  JPanel jpCenter = new JPanel();
  JPanel jpSouth = new JPanel();
  JPanel jpEast = new JPanel();
  JPanel jpWest = new JPanel();
  JScrollPane spCenter = new JScrollPane();
  JButton btnOk = new JButton();
  PaneLayout paneLayout1 = new PaneLayout();
  GenTable tblCenter = new GenTable();
  JToolBar dataToolBar = new JToolBar();
  ImageIcon iconFirst = new ImageIcon();
  ImageIcon iconPrevious = new ImageIcon();
  ImageIcon iconNext = new ImageIcon();
  ImageIcon iconLast = new ImageIcon();
  ImageIcon iconNew = new ImageIcon();
  ImageIcon iconDelete = new ImageIcon();
  ImageIcon iconSave = new ImageIcon();
  ImageIcon iconFind = new ImageIcon();
  /**
   * Gets its model in initUi; passing true there makes clearing the filter retrieve data again.
   */
  FilterToolBar filterToolBar = new FilterToolBar();
  FlowLayout flowLayout1 = new FlowLayout();

  public FrmServerSessions() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The north panel holds the filter toolbar, the center pane holds the scrolling table, and the
   * south panel holds the close button; the east and west panels stay empty.
   */
  private void jbInit() throws Exception {
    this.getContentPane().setLayout(borderLayout1);

    jpSouth.setPreferredSize(new Dimension(50, 50));
    btnOk.setText("Lukk");
    btnOk.addActionListener(new no.dranorix.omr.ui.
                            FrmServerSessions_btnOk_actionAdapter(this));
    jpCenter.setLayout(paneLayout1);
    jpNorth.setPreferredSize(new Dimension(50, 50));
    jpNorth.setLayout(flowLayout1);
    jpCenter.setPreferredSize(new Dimension(800, 400));
    this.setTitle("Sesjoner");
    this.getContentPane().add(jpSouth, BorderLayout.SOUTH);
    jpSouth.add(btnOk);
    this.getContentPane().add(jpEast, BorderLayout.EAST);
    this.getContentPane().add(jpCenter, BorderLayout.CENTER);
    this.getContentPane().add(jpNorth, BorderLayout.NORTH);
    this.getContentPane().add(jpWest, BorderLayout.WEST);
    // The root pane constraint with proportion 1.0 gives the scroll pane the whole center panel.
    jpCenter.add(spCenter, new PaneConstraints("jScrollPane1", "jScrollPane1", "Root", 1.0f));
    spCenter.getViewport().add(tblCenter);
    jpNorth.add(filterToolBar);
  }

  /**
   * The model is attached to the toolbar before setToolBarIcons, because the toolbar's setters
   * call updateBtnEdit, which returns early without a model.
   */
  @Override
  public void initUi(String wArgName /*not Used*/)throws GenException {
    GenServerProxy server = GenUiManager.get().getServerProxy();
    GenDataModelListener dm = server.getDataModelListener(Globals.DM_SESSION_NAME);
    dm.filterData(null, 1000, false);
    addDataWindow(dm);
    tblCenter.setDataModel(dm, "*");
    // Turning editing off leaves the table for viewing and selection only.
    tblCenter.setEditingAllowed(false);
    dm.addFilterEventListener(this);
    filterToolBar.setDataModelListener(dm, true);
    this.setToolBarIcons();
  }

  private void setToolBarIcons() {
    // Without a code base no icon URL can be resolved, so no icons, texts or tooltips are set.
    if ( Globals.getCodeBase() == null)
      return;
    // Relative file names resolve against the code base; an exception at any step skips every call
    // after it.
    try {
      ImageIcon wIcon = new ImageIcon(new java.net.URL(Globals.getCodeBase(), "files/holdeplass.gif"));
      setIconImage(wIcon.getImage());
      Globals.setWindowIcon(wIcon);

      iconFirst = new ImageIcon(new java.net.URL(Globals.getCodeBase(), "files/first.gif"));
      iconPrevious = new ImageIcon(new java.net.URL(Globals.getCodeBase(), "files/prior.gif"));
      iconNext = new ImageIcon(new java.net.URL(Globals.getCodeBase(), "files/next.gif"));
      iconLast = new ImageIcon(new java.net.URL(Globals.getCodeBase(), "files/last.gif"));
      iconNew = new ImageIcon(new java.net.URL(Globals.getCodeBase(), "files/new.gif"));
      iconDelete = new ImageIcon(new java.net.URL(Globals.getCodeBase(), "files/delete.gif"));
      iconSave = new ImageIcon(new java.net.URL(Globals.getCodeBase(), "files/save.gif"));
      // With the model already attached, this call leaves the toggle showing "Definer filter" or
      // "Endre" and the matching icon, depending on whether a filter is running.
      filterToolBar.setBtnEdit("Definer filter", new java.net.URL(Globals.getCodeBase(), "files/filter.gif"), "Endre", new java.net.URL(Globals.getCodeBase(), "files/filter_running.gif"));
      filterToolBar.setBtnClear("Nullstill", new java.net.URL(Globals.getCodeBase(), "files/delete2.gif"));
      // Set after setBtnEdit; this call reruns updateBtnEdit so the tooltip also matches the
      // current filter state.
      filterToolBar.setBtnEditTooltip("Definer et filter", "Endre aktivt filter", "Bruk filteret");
      filterToolBar.setBtnClearTooltip("Nullstill aktivt filter");
      filterToolBar.setVisible(false);
      // Only the many-rows text is set, which is the one FilterToolBar.filterExecuted checks: 25
      // rows show "25 holdeplasser valgt", while 0 or 1 row passes a null message.
      filterToolBar.setFilterResultMessages(null, null, "holdeplasser valgt");
    }
    catch (Exception e) {}

  }

  /** Tom implementasjon.
   */
  @Override
  public void filterEditmodeStarted() {
  }

  /** Tom implementasjon.
   * @param filterExpression
   */
  @Override
  public void filterEditmodeStopped(String filterExpression) {
  }

  /**
   * The toolbar shows filter results, so this window does nothing here.
   */
  @Override
  public void filterExecuted(int rowCount) {
  }

  @Override
  public void filterCleared() {
  }

  //=====================================================

  public void btnOk_actionPerformed(ActionEvent e) {
    // Closing relies on GenWin.closeWindow.
    closeWindow();
  }

}
