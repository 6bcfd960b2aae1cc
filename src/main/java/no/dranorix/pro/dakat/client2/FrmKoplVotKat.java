/*
 * Window that shows a single scrollable list bound to the server's "Typekategori" data model,
 * displaying the NAVN_VOBJ_TYP_KAT column of each row. The constructor only lays out the panels;
 * the list is bound to its data and placed in the scroll pane later, when initUi is called.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.pro.dakat.client.VoList;
import no.dranorix.pro.dakat.client.VoListCellRenderer;

/**
 * Liste over typekategorier.
 */
public class FrmKoplVotKat extends GenWin {

  private static final long serialVersionUID = 1L;

  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JPanel jPanel4 = new JPanel();
  JPanel jPanel5 = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  VoList jList1 = new VoList();

  public FrmKoplVotKat() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Builds an empty border layout with a panel on each side; the scroll pane sits in the centre
   * panel and stays empty until initUi adds the list to its viewport.
   */
  private void jbInit() throws Exception {
    jScrollPane1.setPreferredSize(new Dimension(200,400));
    jPanel5.setPreferredSize(new Dimension(200,600));
    // Clearing the list's preferred size lets its size follow its rows, so the scroll pane rather
    // than the list decides the visible area.
    jList1.setPreferredSize(null);
    getContentPane().add(jPanel1, BorderLayout.NORTH);
    getContentPane().add(jPanel2, BorderLayout.SOUTH);
    getContentPane().add(jPanel3, BorderLayout.WEST);
    getContentPane().add(jPanel4, BorderLayout.EAST);
    getContentPane().add(jPanel5, BorderLayout.CENTER);
    jPanel5.add(jScrollPane1, null);
  }

  /**
   * Hent link til datamodell.
   */
  @Override
  public void initUi(String openParam) throws GenException {
    // The data model is fetched from the server proxy by name on each call, so the list is bound
    // only after the UI manager has opened the window.
    GenDataModelListener dml = GenUiManager.get().getServerProxy().
        getDataModelListener("Typekategori");
    jList1.setDataModel(dml,"NAVN_VOBJ_TYP_KAT");
    jList1.setCellRenderer(new VoListCellRenderer());
    // The list goes into the viewport rather than straight into the scroll pane, so it scrolls
    // inside the fixed 200 by 400 area set in jbInit.
    jScrollPane1.getViewport().add(jList1, null);
  }
}
