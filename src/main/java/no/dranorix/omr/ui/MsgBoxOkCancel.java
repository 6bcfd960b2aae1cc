/*
 * Builds a fixed-size window with an Ok button, a Cancel button labelled "Avbryt" and a label,
 * placed at absolute pixel positions. The constructor builds it by calling jbInit once.
 */
package no.dranorix.omr.ui;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class MsgBoxOkCancel extends JFrame
{
	private static final long serialVersionUID = 1L;
	JButton btnCancel = new JButton();
  JButton btnOk = new JButton();
  JLabel jLabel1 = new JLabel();

  public MsgBoxOkCancel()
  {
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Initialize UI elements.
   */
  private void jbInit() throws Exception
  {
    btnCancel.setText("Avbryt");
    btnCancel.setBounds(new Rectangle(155, 78, 77, 28));
    btnOk.setText("Ok");
    btnOk.setBounds(new Rectangle(36, 76, 76, 28));
    jLabel1.setText("jLabel1");
    jLabel1.setBounds(new Rectangle(24, 21, 248, 41));
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.setEnabled(true);
    this.setResizable(false);
    // With a null layout, the setBounds rectangles set above give each component its position and
    // size, so without them the components would not be shown.
    this.getContentPane().setLayout(null);
    this.getContentPane().add(btnCancel, null);
    this.getContentPane().add(btnOk, null);
    this.getContentPane().add(jLabel1, null);
  }
}
