/*
 * Shows a modeless dialog with a message and a cancel button. Pressing the button, or Escape while
 * the panel has focus, sets a static flag that other code polls through cancelPressed(). The flag
 * is shared by every instance and is reset whenever a new dialog is built.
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
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class DialogCancel extends JDialog
{
   private static final long serialVersionUID = 1L;
   JPanel panel1 = new JPanel();
   XYLayout xYLayout1 = new XYLayout();
   JButton btnCancel = new JButton();
   String  text="";
   /**
    * Volatile so that a write made on the event thread is seen by another thread that polls
    * cancelPressed.
    */
   static volatile boolean cancelButtonPressed=false;
   JTextField fldText = new JTextField();
  
   public DialogCancel(Frame frame, String title, String message)
   {
      // False makes the dialog modeless, so the caller keeps running while the dialog is shown.
      super(frame, title, false);
      text=message;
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

   public static boolean cancelPressed ()
   {
      return cancelButtonPressed;
   }   
   
   void jbInit() throws Exception
   {
      // Reset here so that a cancel from an earlier dialog does not carry over.
      cancelButtonPressed=false;
      xYLayout1.setHeight(113);
      fldText.setHorizontalAlignment(SwingConstants.CENTER);
      fldText.setFont(new Font("SansSerif", 0, 14));
      fldText.setOpaque(false);
      fldText.setText(text);
      panel1.addKeyListener(new KeyAdapter()
      {
         public void keyPressed(KeyEvent e)
         {
            panel1_keyPressed(e);
         }
      });
      xYLayout1.setWidth(281);
      panel1.setLayout(xYLayout1);
      getContentPane().add(panel1);
      btnCancel.setText("Avbryt");
      btnCancel.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            btnCancel_actionPerformed(e);
         }
      });
      panel1.setLayout(xYLayout1);
      panel1.add(btnCancel, new XYConstraints(95, 77, 70, 27));
      panel1.add(fldText, new XYConstraints(5, 23, 271, 39));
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
      // The size is clamped to the screen only for this calculation; e.g. a 281x113 dialog on a
      // 1920x1080 screen lands at (819, 483).
      setLocation((screenSize.width - frameSize.width) / 2,
                  (screenSize.height - frameSize.height) / 2);
   }
   
   
   void btnCancel_actionPerformed(ActionEvent e)
   {
      cancelButtonPressed=true;
   }

   void panel1_keyPressed(KeyEvent e)
   {
      // Only fires while the panel itself holds keyboard focus.
      if (e.getKeyCode()==KeyEvent.VK_ESCAPE)
       btnCancel_actionPerformed(null);
   }
   
}
