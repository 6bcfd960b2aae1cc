/*
 * Shows HTML help pages in a read-only JEditorPane under a URL field. Document names are appended
 * to Globals.getCodeBase() and loaded through the lastDokument overloads, which put the URL in the
 * field and report load failures in an error dialog instead of throwing. Activated links in a page
 * load the same way, while frame links are handed to the HTMLDocument. Typing a URL and pressing
 * Enter loads it as written, Page Up and Page Down scroll by four fifths of a screen, and
 * finnTekst selects the first match of a string.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.Globals;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.GenWin;

public class FrmHjelp
  extends GenWin
{
	private static final long serialVersionUID = 1L;
	BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JEditorPane ePane = new JEditorPane();
  JScrollPane paneMiddle = new JScrollPane();
  JTextField fldUrl = new JTextField();

  //Construct the frame
  public FrmHjelp()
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
   * Reacts only to ACTIVATED events, so moving the mouse over a link does nothing.
   */
  class Hyperactive implements HyperlinkListener
  {
  public void hyperlinkUpdate(HyperlinkEvent e)
    {
      if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
      {
        JEditorPane pane = (JEditorPane)e.getSource();
        // Frame links update the frame inside the current document, and the URL field keeps its
        // old text.
        if (e instanceof HTMLFrameHyperlinkEvent)
        {
          HTMLFrameHyperlinkEvent  evt = (HTMLFrameHyperlinkEvent)e;
          HTMLDocument doc = (HTMLDocument)pane.getDocument();
          doc.processHTMLFrameHyperlinkEvent(evt);
        }

        else
        {
            try
            {
                // lastDokument(URL) reports IOException itself; this catch handles any other
                // Throwable from the load.
                lastDokument(e.getURL());
            }
            catch (Throwable t)
            {
                GenUiManager.get().dialogError("Feil i hypertekst-link", t.getMessage());
            }
        }
      }
    }
  }

  //Component initialization
  private void jbInit() throws Exception  {
    // Replaces the scroll pane made by the field initializer, so the pane added to the content
    // pane below is the one wrapping ePane.
    paneMiddle = new JScrollPane(ePane);
    this.getContentPane().setLayout(borderLayout1);
    this.setEnabled(true);
    this.setTitle("Datakatalog hjelp");
    this.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        this_keyPressed(e);
      }
    });
    jPanel1.setMinimumSize(new Dimension(20, 20));
    jPanel2.setPreferredSize(new Dimension(100, 40));
    jPanel2.setMinimumSize(new Dimension(20, 20));
    jPanel3.setPreferredSize(new Dimension(20, 20));
    jPanel3.setMinimumSize(new Dimension(20, 20));
    paneMiddle.setPreferredSize(new Dimension(900,600));
    paneMiddle.setMinimumSize(new Dimension(150,80));
    ePane.setCaretColor(Color.white);
    ePane.setEditable(false);
    ePane.setContentType("text/html");
    fldUrl.setFont(new java.awt.Font("SansSerif", 0, 11));
    fldUrl.setPreferredSize(new Dimension(350, 21));
    fldUrl.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        fldUrl_keyPressed(e);
      }
    });
    getContentPane().add(jPanel1, BorderLayout.WEST);
    getContentPane().add(jPanel2, BorderLayout.NORTH);
    jPanel2.add(fldUrl, null);
    getContentPane().add(jPanel3, BorderLayout.SOUTH);
    getContentPane().add(paneMiddle, BorderLayout.CENTER);
    // ePane is already the viewport's view from the constructor call above; adding it again leaves
    // it as the single view.
    paneMiddle.getViewport().add(ePane, null);
    ePane.addHyperlinkListener(new Hyperactive());
  }

  @Override
  public void initUi(String openParam)
    throws GenException
  {
    // With a null parameter, the window opens centred with an empty page.
    centerWindow();
    if (openParam != null) {
      lastDokumentNavn(openParam);
    }
  }

  public boolean lastDokument()
  {
    return lastDokumentNavn("no.dranorix.pro.dakat.client/hjelp.htm");
  }

  public boolean lastDokumentNavn(String dokNavn)
  {
		// The code base and the name are joined with no separator added, so one of them must
		// supply it.
		java.lang.String s = Globals.getCodeBase() + dokNavn;
    return lastDokument(s);
  }

  /**
   * The field is set before loading, so after a failure it still shows the URL that failed; any
   * Throwable gives a dialog and a false result.
   */
  public boolean lastDokument(String sUrl)
  {
    try
    {
      fldUrl.setText(sUrl);
      ePane.setPage(sUrl);
      return true;
    }
    catch (Throwable t)
    {
        GenUiManager.get().dialogError("Feil i lasting av dokument", t.getMessage());
    }
    return false;
  }

  /**
   * Only IOException is caught here; on failure the dialog is shown and false is returned.
   */
  public boolean lastDokument(URL url)
  {
    try
    {
      fldUrl.setText(url.toString());
      ePane.setPage(url);
      return true;
    }
    catch (IOException ioe)
    {
        GenUiManager.get().dialogError("Feil i lasting av dokument", ioe.getMessage());
      return false;
    }
  }

  void this_keyPressed(KeyEvent e)
  {
    // Key code 34 (VK_PAGE_DOWN) moves the view down by four fifths of its height, so one fifth
    // stays visible; for example, y=0 and height=500 give a new y of 400.
    if (e.getKeyCode() == 34)
    {
      e.consume();
      Rectangle rec = ePane.getVisibleRect();
      rec.y = rec.y + rec.height - rec.height / 5;
      ePane.scrollRectToVisible(rec);
      return;
    }
    // Key code 33 (VK_PAGE_UP) moves the view up by the same amount; for example, y=400 and
    // height=500 give 0. Any negative result is clamped to 0.
    if (e.getKeyCode() == 33)
    {
      e.consume();
      Rectangle rec = ePane.getVisibleRect();
      rec.y = rec.y - rec.height + rec.height / 5;
      if (rec.y < 0)
        rec.y = 0;
      ePane.scrollRectToVisible(rec);
      return;
    }
  }

  /**
   * Searches the document's plain text, case-sensitive, from the start, and selects only the first
   * match. With no match or an unreadable document, the selection is left unchanged.
   */
  public void finnTekst(String uttrykk)
  {
    String s;
    try
    {
      Document doc = ePane.getDocument();
      s = doc.getText(0, doc.getLength());
    }
    catch (BadLocationException ble)
    {
      return;
    }
    int i = s.indexOf(uttrykk);
    if (i >= 0)
    {
      ePane.setSelectionEnd(i + uttrykk.length());
      ePane.setSelectionStart(i);
    }
  }

  void fldUrl_keyPressed(KeyEvent e)
  {
  // Key code 10 (VK_ENTER) loads the field text as a full URL, without the code-base prefix.
  if (e.getKeyCode() == 10)
      lastDokument(fldUrl.getText());
  }
}
