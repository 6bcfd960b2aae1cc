/*
 * Drives the overview window of the shared program: the login button that opens and closes
 * editing, the checkboxes that narrow the type lists, clicks in the property lists, header
 * sorting, the Edit menu, the tree view, the toolbar search and the CSV and HTML exports. Each
 * test starts with Vegutstyr selected. The program is started only once, so the edit state and
 * selections carry over from test to test, and a test that needs editing closed or open sets that
 * first. A dialog is brought up with clickLater and closed with answer.
 */
package no.dranorix.pro.dakat.client;

import static org.junit.jupiter.api.Assertions.*;
import static no.dranorix.pro.dakat.client.TestProgram.*;

import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import no.dranorix.omr.ui.GenDataModelListener;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.pro.dakat.common.DakatGlobals;

/** The jobs of the overview window itself: editing, selections, sorting, the tree and Editer. */
@Timeout(60)
class OversiktTest {
  FrmOversikt2 w;
  MnuOversikt mnu;

  @BeforeEach
  void open() throws Exception {
    w = start();
    mnu = (MnuOversikt) w.getJMenuBar();
    GenDataModelListener kat = model("Typekategori");
    edt(() -> kat.setRowPos(kat.findRowPos("navn_vobj_typ_kat", "=", "Vegutstyr")));
  }

  @Test
  void editingOpensWithThePasswordOnly() throws Exception {
    // Editing is closed first, since an earlier test may have left it open.
    catalogue().setChangeAllowed(false);
    clickLater(w.btnLogin);
    // A wrong password brings up a second message, which must be closed before going on.
    answer("feil", JOptionPane.OK_OPTION);
    assertEquals("Avbryter innlogging", answer(null, JOptionPane.OK_OPTION));
    assertFalse(catalogue().changeAllowed());
    clickLater(w.btnLogin);
    answer(DakatGlobals.editPassord, JOptionPane.OK_OPTION);
    // Editing opens after the dialog closes, so the test polls for it.
    waitFor(() -> catalogue().changeAllowed());
    assertTrue(model("Typekategori").insertAllowed());
    // A plain click, since pressing the button while editing is open closes it with no dialog.
    click(w.btnLogin);
    assertFalse(catalogue().changeAllowed());
  }

  @Test
  void theObjectListsAndLevelsNarrowTheLists() throws Exception {
    // Svv leaves only Skilt and Nv only Rekkverk; Komplett shows both again.
    click(w.cbxUtvalg_Svv);
    assertEquals(1, w.voType.getRowCount());
    assertEquals("Skilt", w.voType.getValueAt(0, 0));
    GenDataModelListener eg = model("Egenskapstype");
    edt(() -> eg.setRowPos(eg.findRowPos("nr_egenskapstype", "=", "2")));
    // Under Svv, Farge shows no allowed values.
    assertEquals(0, w.voTillattVerdi.getRowCount());
    click(w.cbxUtvalg_Nv);
    assertEquals(1, w.voType.getRowCount());
    assertEquals("Rekkverk", w.voType.getValueAt(0, 0));
    click(w.cbxUtvalg_Komplett);
    assertEquals(2, w.voType.getRowCount());
    // cbxKat4 is a toggle: the first click leaves Skilt with only Skiltnummer, the second restores
    // both types.
    click(w.cbxKat4);
    assertEquals(1, w.voType.getRowCount());
    assertEquals("Skilt", w.voType.getValueAt(0, 0));
    assertEquals(1, w.voEgenskapType.getRowCount());
    assertEquals("Skiltnummer", w.voEgenskapType.getValueAt(0, 0));
    click(w.cbxKat4);
    assertEquals(2, w.voType.getRowCount());
  }

  @Test
  void aFirstClickOnTheFirstPartOfAPropertyTypeShowsIt() throws Exception {
    GenDataModelListener type = model("Type");
    edt(() -> type.setRowPos(type.findRowPos("navn_vobj_type", "=", "Skilt")));
    // klikk sends press, release and click at the row; selecting Farge lists its one part.
    klikk(w.voEgenskapType, model("Egenskapstype").findRowPos("nr_egenskapstype", "=", "2"));
    assertEquals(1, w.lstEgTypeDel.getModel().getSize());
    klikk(w.lstEgTypeDel, 0);
    // Clicking the part shows the part's own value in place of Farge's.
    assertEquals("Hvit", w.voTillattVerdi.getValueAt(0, 0));
  }

  @Test
  void theTypeHeaderSwitchesBetweenNumberAndName() throws Exception {
    GenDataModelListener type = model("Type");
    boolean[] byName = new boolean[2];
    for (int i = 0; i < 2; i++) {
      // A click at 5,5 lands on the first column's header, and each click switches the sort
      // between name and number.
      edt(() -> w.voType.getTableHeader().dispatchEvent(
          new MouseEvent(w.voType.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false)));
      byName[i] = type.sortingOnColumn("navn_vobj_type");
      assertNotEquals(byName[i], type.sortingOnColumn("nr_vobj_type"));
    }
    assertNotEquals(byName[0], byName[1]);
    // By name Rekkverk comes first; by number Skilt, inserted first, does.
    assertEquals(byName[1] ? "Rekkverk" : "Skilt", type.getValue(0, "navn_vobj_type"));
  }

  @Test
  void aTypeIsMadeAndDeletedFromTheEditMenuOnceEditingIsOpen() throws Exception {
    catalogue().setChangeAllowed(false);
    // The Edit items stay enabled while editing is closed; the refusal comes as a message.
    assertTrue(mnu.itemEditNew.isEnabled() && mnu.itemEditSave.isEnabled() && mnu.itemEditDelete.isEnabled());
    // The focus event makes voType the list that the Edit menu acts on.
    edt(() -> w.voType.dispatchEvent(new java.awt.event.FocusEvent(w.voType, java.awt.event.FocusEvent.FOCUS_GAINED)));
    clickLater(mnu.itemEditNew);
    assertTrue(answer(null, JOptionPane.OK_OPTION).contains("kan ikke endres"));
    clickLater(w.btnLogin);
    answer(DakatGlobals.editPassord, JOptionPane.OK_OPTION);
    waitFor(() -> catalogue().changeAllowed());
    GenDataModelListener type = model("Type");
    click(mnu.itemEditNew);
    edt(() -> type.setValue("Stolpe", -2, "navn_vobj_type"));
    click(mnu.itemEditSave);
    assertFalse(type.rowIsNew());
    // The saved type is the third row.
    assertEquals(3, w.voType.getRowCount());
    assertEquals("Stolpe", w.voType.getValueAt(2, 0));
    clickLater(mnu.itemEditDelete);
    assertEquals("Slette aktiv rad i 'Type' ?", answer(null, JOptionPane.YES_OPTION));
    // The row goes only after the answer is handled, so the test polls for it.
    waitFor(() -> w.voType.getRowCount() == 2);
    assertEquals(2, w.voType.getRowCount());
  }

  @Test
  void treeViewPrintsAndExportsThroughTheMainWindow() throws Exception {
    click(mnu.itemAltVis);
    no.dranorix.pro.dakat.client2.FrmOversiktTre tre = window("no.dranorix.pro.dakat.client2.FrmOversiktTre");
    // Opening the tree hides the main window.
    assertFalse(w.isVisible());
    assertEquals("Datakatalog", tre.getTitle().substring(0, 11));
    MnuOversikt treMeny = (MnuOversikt) tre.getJMenuBar();
    click(treMeny.fileExportHtml);
    assertNotNull(window("no.dranorix.pro.dakat.client2.VoUtskriftDialogHtml"));
    click(treMeny.itemAltVis);
    // Going back shows the main window and drops the tree window from GenUiManager.
    waitFor(() -> w.isVisible());
    assertTrue(w.isVisible());
    assertNull(GenUiManager.get().getFirstInstance("no.dranorix.pro.dakat.client2.FrmOversiktTre"));
  }

  @Test
  void searchFromTheToolbarFieldFindsAnAllowedValue() throws Exception {
    edt(() -> {
      w.toolbarText.setText("blå");
      // postActionEvent acts as Enter; the hits fill the VoFilter model later, hence the poll.
      w.toolbarText.postActionEvent();
    });
    assertNotNull(window("no.dranorix.pro.dakat.client2.FrmFilter"));
    GenDataModelListener treff = model("VoFilter");
    waitFor(() -> treff.getRowCount() == 1);
    // Search text "blå" finds "Blå", so case is ignored.
    assertEquals("Blå", treff.getValue(0, 8));
  }

  @Test
  void theCategoryIsExportedAsSpreadsheet() throws Exception {
    // Focus on the category list makes it the list the CSV export writes.
    edt(() -> w.voTypeKat.dispatchEvent(new java.awt.event.FocusEvent(w.voTypeKat, java.awt.event.FocusEvent.FOCUS_GAINED)));
    click(mnu.fileExportCsv);
    no.dranorix.omr.ui.GenWin csv = window("no.dranorix.pro.dakat.client2.VoUtskriftDialogCsv");
    java.io.File ark = dir.resolve("Datakatalog.csv").toFile();
    clickLater(button(csv.getContentPane(), "Fortsett..."));
    // This export uses a Swing file chooser; the HTML one uses an AWT file dialog, into which the
    // path is typed.
    choose(ark);
    waitFor(() -> ark.length() > 0);
    assertTrue(java.nio.file.Files.readString(ark.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1).contains("Vegutstyr"));
  }

  @Test
  void thePropertyTypeIsWrittenAsAWebPageInTheCharsetItDeclares() throws Exception {
    GenDataModelListener type = model("Type");
    edt(() -> type.setRowPos(type.findRowPos("navn_vobj_type", "=", "Skilt")));
    klikk(w.voEgenskapType, model("Egenskapstype").findRowPos("navn_egenskapstype", "=", "Høyde"));
    edt(() -> w.voEgenskapType.dispatchEvent(new java.awt.event.FocusEvent(w.voEgenskapType, java.awt.event.FocusEvent.FOCUS_GAINED)));
    click(mnu.fileExportHtml);
    no.dranorix.omr.ui.GenWin d = window("no.dranorix.pro.dakat.client2.VoUtskriftDialogHtml");
    java.io.File side = dir.resolve("side.htm").toFile();
    clickLater(button(d.getContentPane(), "Fortsett..."));
    typeIntoFileDialog(side);
    waitFor(() -> side.length() > 0);
    // The file may still be growing when it is first non-empty, so the test waits a little more
    // before reading it.
    Thread.sleep(500);
    String html = java.nio.file.Files.readString(side.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1);
    // Read as ISO-8859-1, the page must declare that charset and show "Høyde" correctly.
    assertTrue(html.contains("charset=iso-8859-1") && html.contains("Høyde"));
  }

  @Test
  void aDoubleClickOnALinkedTypeGoesToIt() throws Exception {
    GenDataModelListener type = model("Type");
    edt(() -> type.setRowPos(type.findRowPos("navn_vobj_type", "=", "Rekkverk")));
    // Rekkverk lists Skilt, the type that links to it.
    assertEquals("Skilt", w.voDelavSammenheng.getValueAt(0, 0));
    edt(() -> {
      w.voDelavSammenheng.changeSelection(0, 0, false, false);
      // The handler is called directly with no event, after row 0 is selected.
      w.voDelavSammenheng_doubleClicked(null);
    });
    assertEquals("Skilt", type.getValue(-2, "navn_vobj_type"));
    // The jump moves both the current type and its category.
    assertEquals("Vegutstyr", model("Typekategori").getValue(-2, "navn_vobj_typ_kat"));
  }
}
