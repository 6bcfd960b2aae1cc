package no.dranorix.omr.ui;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class MsgBoxOk extends JFrame
{
	private static final long serialVersionUID = 1L;
	String mbTitle;
  String mbMessage;  
  
  /**
   * Display a message box with a message.
   * @param aTitle       Setter tittelen på meldingsboksen.
   * @param aMessage     Meldingen som vises i meldingsboksen.
   */
  public MsgBoxOk(String aTitle, String aMessage)
  {
    // Exceptions from jbInit are only printed, so construction never fails and the frame may be
    // left partly built.
    try
    {
      mbTitle   = aTitle;
      mbMessage = aMessage;
      // Field initializers run before this body, so jbInit finds the label and button already
      // created.
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  public MsgBoxOk()
  {
    this("Meldingsboks", "Melding");
  }

  /** Nokre UI-element.. */
  JLabel  lblMessage = new JLabel();
  JButton btnOk = new JButton();

  /**
   * Initialize UI elements and set the Title of the dialog.
   */
  private void jbInit() throws Exception
  {
    // Closing disposes only this frame; the application keeps running.
    this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.setResizable(false);

    lblMessage.setText(mbMessage);
    lblMessage.setBounds(new Rectangle(10, 10, 234, 28));

    btnOk.setText("Ok");
    btnOk.setBounds(new Rectangle(48, 66, 68, 21));

    this.setTitle(mbTitle);
    // With no layout manager, each component shows only through the explicit bounds set above.
    this.getContentPane().setLayout(null);
    this.getContentPane().add(lblMessage, null);
    this.getContentPane().add(btnOk, null);
  }


  /**
   * OK-button.
   */
  void btnOk_actionPerformed(ActionEvent e)
  {

  }


}
