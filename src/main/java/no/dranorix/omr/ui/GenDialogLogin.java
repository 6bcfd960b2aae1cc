/*
 * Asks for a user name and password in a dialog that is modal through both public constructors. Ok
 * copies the typed text into lastUsername and lastPassword, while Cancel or Escape sets both to
 * null, and either one hides the dialog. The caller then reads ok() or cancelled() and the
 * getters. The pressed state is a static flag shared by all instances and reset each time a dialog
 * is built.
 */
package no.dranorix.omr.ui;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class GenDialogLogin extends JDialog
{
   private static final long serialVersionUID = 1L;
   
   private String lastUsername=null;
   private String lastPassword=null;
   /**
    * Static, so ok() and cancelled() can be asked without the instance; closing the window from
    * its title bar leaves the flag false, which reads as cancelled.
    */
   private static boolean okPressed=false;
   
   JPanel panel1 = new JPanel();
   XYLayout xYLayout1 = new XYLayout();
   JTextField fldUsername = new JTextField();
   JPasswordField fldPassword = new JPasswordField();
   JLabel jLabel1 = new JLabel();
   JLabel jLabel2 = new JLabel();
   JButton btnOk = new JButton();
   JButton btnCancel = new JButton();
  
   /**
    * The public constructors always pass true, so setVisible(true) blocks the caller until the
    * dialog is hidden.
    */
   private GenDialogLogin (Frame frame, String title, boolean modal)
   {
      super(frame, title, modal);
      try
      {
         jbInit();
         pack();
      }
      catch(Exception ex)
      {
         ex.printStackTrace();
      }
   }

   public GenDialogLogin()
   {
      this (null, "", true);
   }

   public GenDialogLogin(Frame frame, String title)
   {
      this (frame, title, true);
   }
   
   public static boolean cancelled ()
   {
      return !okPressed;
   }
   
   public static boolean ok ()
   {
      return okPressed;
   }
   
   
   void jbInit() throws Exception
   {
      // Reset here so that an earlier dialog's Ok does not count for this one.
      okPressed=false;
      xYLayout1.setHeight(200);
      panel1.addKeyListener(new KeyAdapter()
      {
         public void keyPressed(KeyEvent e)
         {
            panel1_keyPressed(e);
         }
      });
      xYLayout1.setWidth(400);
      panel1.setLayout(xYLayout1);
      getContentPane().add(panel1);
      fldUsername.setFont(new Font("Courier", 0, 12));
      jLabel1.setText("Brukernavn:");
      jLabel2.setText("Passord:");
      btnOk.setText("Ok");
      btnOk.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            btnOk_actionPerformed(e);
         }
      });
      btnCancel.setText("Avbryt");
      btnCancel.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            btnCancel_actionPerformed(e);
         }
      });
      panel1.setLayout(xYLayout1);
      panel1.add(fldUsername, new XYConstraints(120, 50, 170, 22));
      panel1.add(fldPassword, new XYConstraints(120, 90, 170, 22));
      panel1.add(jLabel2, new XYConstraints(20, 90, 80, -1));
      panel1.add(jLabel1, new XYConstraints(20, 50, 80, -1));
      panel1.add(btnOk, new XYConstraints(120, 135, 70, 27));
      panel1.add(btnCancel, new XYConstraints(220, 135, 70, 27));
   }


   public void centerWindow()
   {
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension frameSize = getSize();
      if (frameSize.height > screenSize.height)
      {
         frameSize.height = screenSize.height;
      }
      if (frameSize.width > screenSize.width)
      {
         frameSize.width = screenSize.width;
      }
      // The size is clamped to the screen only for this calculation; e.g. a 400x200 dialog on a
      // 1920x1080 screen is placed at (760, 440).
      setLocation((screenSize.width - frameSize.width) / 2,
                  (screenSize.height - frameSize.height) / 2);
   }
   
   void btnOk_actionPerformed(ActionEvent e)
   {
      setLastUsername (fldUsername.getText());
      // The password characters are turned into a String and held until Cancel or another Ok
      // replaces it.
      setLastPassword (String.valueOf(fldPassword.getPassword()));
      okPressed=true;
      setVisible(false);
   }

   void btnCancel_actionPerformed(ActionEvent e)
   {
      // The nulls tell the caller that no credentials were given.
      setLastUsername (null);
      setLastPassword (null);
      okPressed=false;
      setVisible(false);
   }

   void panel1_keyPressed(KeyEvent e)
   {
      // Only fires while the panel itself has keyboard focus.
      if (e.getKeyCode()==KeyEvent.VK_ESCAPE)
       btnCancel_actionPerformed(null);
   }

   public void setLastUsername(String lastUsername)
   {
      this.lastUsername = lastUsername;
   }

   public String getLastUsername()
   {
      return lastUsername;
   }

   public void setLastPassword(String lastPassword)
   {
      this.lastPassword = lastPassword;
   }

   public String getLastPassword()
   {
      return lastPassword;
   }

   /**
    * Same as ok(): reads the shared static flag, not per-instance state.
    */
   public boolean okPressed()
   {
      return ok();
   }

   public String getUsername()
   {
      return getLastUsername();
   }

   public String getPassword()
   {
      return getLastPassword();
   }
}
