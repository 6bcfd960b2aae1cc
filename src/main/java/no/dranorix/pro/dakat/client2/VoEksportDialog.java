/*
 * A Swing window that shows a message and tracks whether the user pressed OK or Cancel. The
 * constructor's mode picks the text components: TEXT_LINE puts a single read-only field in the
 * centre, and TEXT_AREA puts one text area in the centre and a second in the east pane. The set
 * and add methods queue their text updates on the event thread, so worker threads can call them.
 * The print and clipboard buttons act only on the east area. The two pressed flags gate canClose.
 */
package no.dranorix.pro.dakat.client2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.ui.GenPrinter;
import no.dranorix.omr.ui.GenWin;
import no.dranorix.omr.ui.IGenWin;
import no.dranorix.pro.dakat.common.DakatGlobals;

public class VoEksportDialog extends GenWin {
	private static final long serialVersionUID = 1L;
	public String skilleLinje = "-----------------------------------------------------------------------";

	JPanel panelTop = new JPanel();
	JScrollPane panelMiddle = new JScrollPane();
	JPanel panelBottom = new JPanel();
	JButton btnOk = new JButton();
	JButton btnCancel = new JButton();

	IGenWin parentWindow = null;
	/**
	 * Joins appended text: " " in TEXT_LINE, "\n" in TEXT_AREA; other modes leave it null.
	 */
	String separator = null;
	/**
	 * Last text given to setMessage; showWaiting restores it when its dot cycle resets.
	 */
	String firstMessage = null;
	int waitCounter = 0;
	boolean btnOkPressed = false;
	/**
	 * Volatile so a thread other than the event thread sees the Cancel click when it polls
	 * cancelPressed.
	 */
	volatile boolean btnCancelPressed = false;

	/**
	 * Mode values for the constructor; TEXT_LIST and RADIO_BUTTONS build no text component, so the
	 * message methods change nothing in those modes.
	 */
	public static int TEXT_LINE = 1;
	public static int TEXT_LIST = 2;
	public static int TEXT_AREA = 3;
	public static int RADIO_BUTTONS = 4;
	int mode = -1;

	private JTextField textField = null;
	private JTextArea textArea = null;
	private JTextArea textArea2 = null;
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel panelLeft = new JPanel();
	JScrollPane panelRight = new JScrollPane();
	Color defaultBackground = null;
	Color currentBackground = null;
	JButton btnSkrivFeil = new JButton();
	JButton btnKlippUt = new JButton();

	public VoEksportDialog() {
		// Mode -1 matches no branch, so this instance has no text component.
		this(null, "no.dranorix.pro.dakat.client.VoEksportDialog", null, -1);
	}

	public VoEksportDialog(IGenWin parent, String title, String message) {
		this(parent, title, message, TEXT_LINE);
	}

	/**
	 * Constructor
	 */
	public VoEksportDialog(IGenWin parent, String title, String message, int messageMode) {
		parentWindow = parent;
		mode = messageMode;
		if (parentWindow != null) {
			setPreviousWindowClass(parentWindow.getClass().getName());
		}

		// Any exception while building the window is printed and swallowed, which leaves the
		// dialog partly built.
		try {
			jbInit();
			setTitle(title);
			if (mode == TEXT_LINE) {
				textField = new JTextField(message);
				textField.setHorizontalAlignment(SwingConstants.CENTER);
				textField.setEditable(false);
				textField.setRequestFocusEnabled(false);
				textField.setDoubleBuffered(true);
				textField.setFont(new Font("SansSerif", Font.BOLD, 5));
				panelMiddle.getViewport().add(textField);
				separator = " ";
			} else if (mode == TEXT_LIST) {
			} else if (mode == TEXT_AREA) {
				textArea = new JTextArea(message);
				textArea.setEditable(false);
				textArea.setDoubleBuffered(true);
				panelMiddle.getViewport().add(textArea);
				separator = "\n";
				// The east area starts with the same message; later only setMessage2 and
				// addMessage2 change it, and printing and copying read from it.
				textArea2 = new JTextArea(message);
				textArea2.setEditable(false);
				textArea2.setDoubleBuffered(true);
				panelRight.getViewport().add(textArea2);
			}
			// setTextBackground applies the colour later on the event thread, so currentBackground
			// stays null until that runnable has run.
			defaultBackground = getBackground();
			setTextBackground(defaultBackground);
			firstMessage = message;
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Component initialization.
	 */
	private void jbInit() throws Exception {
		this.setTitle("VoEksportDialog");
		this.setSize(new Dimension(800, 600));

		// The top strip is 10 pixels high and the left gutter 7 pixels wide; they only add spacing
		// around the centre pane.
		panelTop.setMaximumSize(new Dimension(32767, 10));
		panelTop.setMinimumSize(new Dimension(100, 10));
		panelTop.setPreferredSize(new Dimension(900, 10));
		panelBottom.setMaximumSize(new Dimension(32767, 37));
		panelBottom.setMinimumSize(new Dimension(100, 30));
		panelBottom.setPreferredSize(new Dimension(900, 37));
		panelMiddle.setMaximumSize(new Dimension(32000, 32000));
		panelMiddle.setMinimumSize(new Dimension(300, 300));
		panelMiddle.setOpaque(true);
		panelMiddle.setPreferredSize(new Dimension(450, 500));
		// A BorderLayout on the viewport lets the single text component fill the visible area.
		panelMiddle.getViewport().setLayout(borderLayout2);
		panelLeft.setMaximumSize(new Dimension(7, 32767));
		panelLeft.setMinimumSize(new Dimension(7, 300));
		panelLeft.setPreferredSize(new Dimension(7, 500));
		panelRight.setFont(new java.awt.Font("Monospaced", 0, 12));
		panelRight.setBorder(BorderFactory.createEtchedBorder());
		panelRight.setMaximumSize(new Dimension(32000, 32000));
		panelRight.setMinimumSize(new Dimension(350, 200));
		panelRight.setOpaque(true);
		panelRight.setPreferredSize(new Dimension(450, 500));
		btnCancel.setMaximumSize(new Dimension(65, 23));
		btnCancel.setMinimumSize(new Dimension(65, 23));
		btnCancel.setPreferredSize(new Dimension(65, 27));
		btnCancel.setText("Avbryt");
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancel_actionPerformed(e);
			}
		});
		btnOk.setMaximumSize(new Dimension(65, 27));
		btnOk.setText("Ok");
		btnOk.setPreferredSize(new Dimension(65, 27));
		btnOk.setMinimumSize(new Dimension(65, 27));
		btnOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnOk_actionPerformed(e);
			}
		});
		btnSkrivFeil.setPreferredSize(new Dimension(125, 27));
		btnSkrivFeil.setText("Meldinger til skriver");
		btnSkrivFeil.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSkrivFeil_actionPerformed(e);
			}
		});
		btnKlippUt.setPreferredSize(new Dimension(153, 27));
		btnKlippUt.setText("Meldinger til utklippstavle");
		btnKlippUt.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnKlippUt_actionPerformed(e);
			}
		});
		panelBottom.add(btnOk, null);
		panelBottom.add(btnCancel, null);
		panelBottom.add(btnSkrivFeil, null);
		panelBottom.add(btnKlippUt, null);
		this.getContentPane().add(panelTop, BorderLayout.NORTH);
		this.getContentPane().add(panelMiddle, BorderLayout.CENTER);
		this.getContentPane().add(panelLeft, BorderLayout.WEST);
		this.getContentPane().add(panelRight, BorderLayout.EAST);
		this.getContentPane().add(panelLeft, BorderLayout.WEST);
		this.getContentPane().add(panelBottom, BorderLayout.SOUTH);
	}

	/**
	 * Refuses a close until OK or Cancel is flagged. For example, a close attempt with neither
	 * flag set returns false and the window stays open.
	 */
	public boolean canClose() {
		if (cancelPressed() || okPressed()) {
			return super.canClose();
		}
		return false;
	}

	/**
	 * initUI
	 *
	 * @param openParam String
	 * @throws GenException
	 */
	public void initUi(String openParam) throws GenException {
	}

	public void setOkButtonVisible(boolean visible) {
		btnOk.setVisible(visible);
	}

	public void setCancelButtonVisible(boolean visible) {
		btnCancel.setVisible(visible);
	}

	public void setPrintButtonVisible(boolean visible) {
		btnSkrivFeil.setVisible(visible);
		btnKlippUt.setVisible(visible);
	}

	public void setLeftAlignment() {
		if (textField != null) {
			textField.setHorizontalAlignment(SwingConstants.LEFT);
		}
	}

	/**
	 * Queued with invokeLater so it can be called from any thread; the label changes after the
	 * event thread runs the task.
	 */
	public void setOkButtonText(final String btnText) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				btnOk.setText(btnText);
			}
		});
	}

	public void setCancelButtonText(final String btnText) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				btnCancel.setText(btnText);
			}
		});
	}

	/**
	 * Replaces the centre text, then moves focus to OK or, if OK is hidden, to Cancel.
	 */
	public void setMessage(final String message, Color color) {
		firstMessage = message;
		// Compares references, so an equal but distinct Color still goes through
		// setTextBackground.
		if (color != currentBackground) {
			setTextBackground(color);
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				addToText(message, true);
				if (btnOk.isVisible()) {
					btnOk.requestFocus();
				} else if (btnCancel.isVisible()) {
					btnCancel.requestFocus();
				}
			}
		});
	}

	public void setMessage(String message) {
		setMessage(message, defaultBackground);
	}

	public void addMessage(final String message) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				addToText(message, false);
			}
		});
	}

	public void setMessage2(final String message) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				addToText2(message, true);
			}
		});
	}

	public void addMessage2(final String message) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				addToText2(message, false);
			}
		});
	}

	/**
	 * Cycles a dot animation. With resetCount 4, calls one to three each append "." and the fourth
	 * resets the counter and restores firstMessage. With resetCount 1, every call restores the
	 * message.
	 */
	public void showWaiting(int resetCount) {
		waitCounter++;
		if (waitCounter == resetCount) {
			waitCounter = 0;
			setMessage(firstMessage, currentBackground);
		} else {
			addMessage(".");
		}
	}

	/**
	 * The single-line field takes precedence over the area. For the field, appending rebuilds the
	 * whole string with the separator; for the area, the text is appended directly.
	 */
	private void addToText(String message, boolean replace) {
		if (textField != null) {
			if (replace) {
				textField.setText(message);
			} else {
				textField.setText(textField.getText() + separator + message);
			}
		} else if (textArea != null) {
			if (replace) {
				textArea.setText(message);
			} else {
				textArea.append(separator + message);
			}
			// Marks the area's layout as out of date so the scroll pane can resize it to the new
			// text.
			textArea.invalidate();
		}
	}

	private void addToText2(String message, boolean replace) {
		if (textArea2 != null) {
			if (replace) {
				textArea2.setText(message);
			} else {
				textArea2.append(separator + message);
			}
			textArea2.invalidate();
		}
	}

	/**
	 * currentBackground is written inside the queued task, so it changes only after the components
	 * are recoloured.
	 */
	private void setTextBackground(final Color color) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (textField != null) {
					textField.setBackground(color);
				}
				if (textArea != null) {
					textArea.setBackground(color);
				}
				if (textArea2 != null) {
					textArea2.setBackground(color);
				}
				currentBackground = color;
			}
		});
	}

	/**
	 * The flag must be set before closeWindow, or canClose would refuse the close.
	 */
	public void btnOk_actionPerformed(ActionEvent e) {
		btnOkPressed = true;
		closeWindow();
	}

	/**
	 * Only records the click and does not close the window; a caller is expected to poll
	 * cancelPressed.
	 */
	void btnCancel_actionPerformed(ActionEvent e) {
		btnCancelPressed = true;
	}

	public boolean okPressed() {
		return btnOkPressed;
	}

	public boolean cancelPressed() {
		return btnCancelPressed;
	}

	/**
	 * Allows (or refuses) closing as if OK had been pressed.
	 */
	public void setEnableClose(boolean enable) {
		// Writes the OK flag itself, so okPressed also returns the given value afterwards.
		btnOkPressed = enable;
	}

	/**
	 * Prints the east area one segment per line under a heading, using the single-character
	 * separator of the chosen mode.
	 */
	void btnSkrivFeil_actionPerformed(ActionEvent e) {
		int lineStart = 0;
		int lineEnd = 0;

		if (textArea2 == null) {
			return;
		}
		// Writes a heading with the data catalogue version in font 2, then switches to font 5 for
		// the body.
		GenPrinter.startPrint("Utskrift kontroll");
		GenPrinter.setFont(2);
		GenPrinter.writeLn("Kontroll av datakatalog " + DakatGlobals.datakatalogVersjon);
		GenPrinter.setFont(5);

		String text = textArea2.getText();
		String line = "";
		// Print one line per separator-delimited segment, starting after the first separator
		lineStart = text.indexOf(separator, 0) + 1;
		// Trace for "\nA\n\nB": start is 1, "A" is printed, the empty segment prints a blank line,
		// then "B" runs to the end. For "X\nY", only "Y" is printed. With no separator, start is 0
		// and the whole text is printed. Empty text prints one blank line.
		do {
			lineEnd = text.indexOf(separator, lineStart);
			if (lineEnd == -1) {
				lineEnd = text.length();
			}
			if (lineEnd == lineStart) {
				GenPrinter.writeLn(" ");
			} else if (lineEnd > lineStart) {
				line = text.substring(lineStart, lineEnd);
				GenPrinter.writeLn(line);
			}
			// Steps past the separator, which is one character long in both modes that create the
			// east area.
			lineStart = lineEnd + 1;
		} while (lineStart < text.length());
		GenPrinter.stopPrint();
	}

	/**
	 * When Cancel is visible, any close sets the cancel flag, including a close started by OK. In
	 * that case both okPressed and cancelPressed return true.
	 */
	public boolean closeWindow() {
		if (btnCancel.isVisible()) {
			btnCancel_actionPerformed(null);
		}
		return super.closeWindow();
	}

	/**
	 * Copies the whole east area to the system clipboard; the text stays selected afterwards.
	 */
	void btnKlippUt_actionPerformed(ActionEvent e) {
		if (textArea2 == null) {
			return;
		}
		textArea2.selectAll();
		textArea2.copy();
	}

}
