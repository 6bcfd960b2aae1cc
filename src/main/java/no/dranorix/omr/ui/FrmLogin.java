/*
 * Builds a login form with a username field, a masked password field, their labels and Ok and
 * Avbryt buttons, all placed at absolute pixel positions by an XYLayout; no listeners are attached
 * to the buttons here.
 */
package no.dranorix.omr.ui;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**Henter bruker navn og passord fra brukeren.
 */
public class FrmLogin extends GenWin {
  private static final long serialVersionUID = 1L;
  XYLayout xYLayout1 = new XYLayout();
  JTextField fldUsername = new JTextField();
  JPasswordField fldPassword = new JPasswordField();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JButton btnOk = new JButton();
  JButton btnCancel = new JButton();

  public FrmLogin(String aTitle) {
    try {
      setTitle(aTitle);
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Delegates to the titled constructor, so both constructors run the same jbInit layout.
   */
  public FrmLogin() {
    this("Logg inn");
  }

  private void jbInit() {
    this.setTitle("Logg inn");
    // The layout reports 400 by 200 pixels as the content pane's size, which fits the widest row:
    // the field at x 120 plus width 170 ends at 290, and Avbryt ends at 220 plus 70.
    xYLayout1.setHeight(200);
    xYLayout1.setWidth(400);
    fldUsername.setFont(new java.awt.Font("Courier", 0, 12));
    jLabel1.setText("Brukernavn:");
    jLabel2.setText("Passord:");
    btnOk.setText("Ok");
    btnCancel.setText("Avbryt");
    this.getContentPane().setLayout(xYLayout1);
    // XYConstraints take x, y, width and height, so each label shares the y of its field; -1 as
    // height makes a label use its preferred height.
    this.getContentPane().add(fldUsername, new XYConstraints(120, 50, 170, 22));
    this.getContentPane().add(fldPassword, new XYConstraints(120, 90, 170, 22));
    this.getContentPane().add(jLabel2, new XYConstraints(20, 90, 80, -1));
    this.getContentPane().add(jLabel1,  new XYConstraints(20, 50, 80, -1));
    this.getContentPane().add(btnOk, new XYConstraints(120, 135, 70, 27));
    this.getContentPane().add(btnCancel, new XYConstraints(220, 135, 70, 27));
  }

}
