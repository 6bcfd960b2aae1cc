/*
 * Shows a window with a scrolling text pane at the top for title or error text, a centered message
 * line and progress bar in the middle, and Ok and Cancel buttons; it implements IProcessDialog for
 * a worker that reports percent progress. Most updates are queued with SwingUtilities.invokeLater,
 * so they run on the event thread in call order. The indentation and info calls do nothing, and
 * errorReported always returns false. Cancel sets a flag and closes the window at once, Ok sets
 * its own flag and queues a close, and canClose allows closing only after Cancel or when
 * enableUserClose is set.
 */
package no.dranorix.omr.ui;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.IProcessDialog;

/**
 * Shows how a process is progressing.
 * The Cancel button, if pressed, will set the btnCancelPressed bool
 * and close the window.
 *
 */

public class GenDialogProgress extends GenWin implements IProcessDialog {

	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jpNorth = new JPanel();
	JPanel jpMiddle = new JPanel();
	JPanel jpSouth = new JPanel();
	JButton btnCancel = new JButton();
	JButton btnClose = new JButton();
	JProgressBar progressBar = new JProgressBar();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	JTextField textField = new JTextField();
	boolean btnClosePressed = false;
	/**
	 * Read by cancelPressed and canClose; initUi clears it along with the other two flags.
	 */
	boolean btnCancelPressed = false;
	boolean enableUserClose = false;
	/**
	 * Holds title and error text and is shown through jScrollPane1's viewport in the north panel.
	 */
	GenTextPane textPane = new GenTextPane();
	BorderLayout borderLayout2 = new BorderLayout();
	JScrollBar jScrollBar1 = new JScrollBar();
	JScrollPane jScrollPane1 = new JScrollPane();
	GridLayout gridLayout1 = new GridLayout();

	public GenDialogProgress() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {

		this.getContentPane().setLayout(borderLayout1);
		jpMiddle.setPreferredSize(new Dimension(500, 100));
		// Vertical flow stacks the message field above the progress bar.
		jpMiddle.setLayout(verticalFlowLayout1);

		btnCancel.setText("Avbry");
		btnCancel.addActionListener(
				new GenDialogProgress_btnCancel_actionAdapter(this));

		btnClose.setPreferredSize(new Dimension(61, 23));
		btnClose.setText("Ok");
		btnClose.addActionListener(
				new GenDialogProgress_btnClose_actionAdapter(this));

		textField.setBackground(Color.white);
		textField.setFont(new java.awt.Font("Tahoma", 0, 12));
		textField.setBorder(null);
		textField.setOpaque(false);
		textField.setPreferredSize(new Dimension(690, 18));
		textField.setRequestFocusEnabled(false);
		textField.setEditable(false);
		// The placeholder texts stay visible only until the queued calls at the end of jbInit
		// replace them.
		textField.setText("textField");
		textField.setHorizontalAlignment(SwingConstants.CENTER);

		// The pink background appears only while the pane is opaque, which setErrorMessage turns
		// on.
		textPane.setBackground(Color.pink);
		textPane.setFont(new java.awt.Font("Dialog", 1, 11));
		textPane.setBorder(null);
		textPane.setOpaque(false);
		textPane.setRequestFocusEnabled(false);
		textPane.setEditable(false);
		textPane.setSelectionColor(SystemColor.inactiveCaption);
		textPane.setText("textPane");

		progressBar.setMinimumSize(new Dimension(22, 22));
		progressBar.setPreferredSize(new Dimension(100, 26));
		jpNorth.setMaximumSize(new Dimension(500, 500));
		jpNorth.setMinimumSize(new Dimension(60, 60));
		// A default GridLayout with the single scroll pane lets it fill the north panel.
		jpNorth.setLayout(gridLayout1);
		jpSouth.setMaximumSize(new Dimension(60, 60));
		jpSouth.setMinimumSize(new Dimension(60, 60));


		jScrollPane1.setBorder(null);


		jpMiddle.add(textField);
		jpMiddle.add(progressBar);

		jpNorth.setPreferredSize(new Dimension(200, 100));
		jpSouth.setPreferredSize(new Dimension(60, 60));

		getContentPane().add(jpSouth, BorderLayout.SOUTH);
		jpSouth.add(btnClose);
		jpSouth.add(btnCancel);
		jpNorth.add(jScrollPane1);
		getContentPane().add(jpNorth, BorderLayout.NORTH);
		getContentPane().add(jpMiddle, BorderLayout.CENTER);

		jScrollPane1.setViewportView(textPane);

		btnCancelPressed = false;

		// Both calls are queued, so the emptied title and message show once the event thread runs
		// them.
		setMessageTitle("");	// Also sets textPane.border and opaque
		setProgress(0, "");		// Also sets textField.text
	}


	/**
	 * Clears all three flags so a dialog used again starts with no button press recorded.
	 */
	@Override
	public void initUi(String param) throws GenException {

		// Reset close and cancel flags.
		btnClosePressed = false;
		btnCancelPressed = false;
		enableUserClose = false;
	}

	@Override
	public boolean cancelPressed() {
		return btnCancelPressed;
	}

	@Override
	public void increaseIndent() {
	}

	@Override
	public void decreaseIndent() {
	}

	@Override
	public void setMessageTitle(final String message) {

		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				textPane.setBorder(null);
				textPane.setOpaque(false);
				textPane.setText(message);
			}
		});
	}

	@Override
	public void setInfo(String infoText) {
	}

	/**
	 * Null is ignored and keeps the current text; an empty string clears it.
	 */
	@Override
	public void setMessage(final String message) {

		if (message == null) {
			return;
		}

		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				textField.setText(message);
			}
		});
	}

	/**
	 * Sets the message only while the field is empty: with the field at "" "x" is shown, with "a"
	 * it is kept; the field is read on the calling thread, so an earlier queued setMessage may not
	 * have run yet.
	 */
	public void setMessageConditional(String message) {
		if (message != null && textField.getText().length() == 0) {
			setMessage(message);
		}
	}

	@Override
	public void addMessage(String infoText) {
		// Replaces the message line rather than appending to it.
		setMessage(infoText);
	}

	/**
	 * Makes the pink pane opaque with an etched border; the next setMessageTitle undoes both.
	 * Focus goes to Ok.
	 */
	@Override
	public void setErrorMessage(final String message) {
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				textPane.setOpaque(true);
				textPane.setBorder(BorderFactory.createEtchedBorder());
				textPane.setText(message);
				btnClose.requestFocus();
			}
		});

	}

	public void setTextAlignmentLeft() {
		// Runs on the calling thread, not queued.
		textField.setHorizontalAlignment(JTextField.LEADING);
	}

	/**
	 * A null message keeps the text; perCent 40 shows the bar and sets it to 40; -5 hides the bar;
	 * any other negative changes nothing.
	 */
	@Override
	public void setProgress(final int perCent, final String message) {

		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				if (message != null) {
					textField.setText(message);
				}
				if (perCent >= 0) {
					if (!progressBar.isVisible()) {
						progressBar.setVisible(true);
					}
					progressBar.setValue(perCent);
				} else if (perCent == -5 && progressBar.isVisible()) {
					progressBar.setVisible(false);
				}
			}
		});		 
	}

	@Override
	public boolean setEnableCancel(final boolean doEnable) {
		// Returns the state read before the queued change, so an earlier queued change may not be
		// reflected yet.
		boolean b = btnCancel.isEnabled();
		SwingUtilities.invokeLater(new Runnable(){

			@Override
			public void run() {
				btnCancel.setEnabled(doEnable);

			}
		});
		return b;
	}

	@Override
	public boolean setEnableClose(final boolean doEnable) {
		boolean b = btnClose.isEnabled();
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				// Enabling also makes Close visible; disabling leaves its visibility as it is.
				if (doEnable && !btnClose.isVisible()) {
					btnClose.setVisible(doEnable);
				}
				btnClose.setEnabled(doEnable);				
			}
		});
		return b;
	}

	@Override
	public boolean errorReported() {
		return false;
	}

	@Override
	public void close() {
		// Queued, so the window closes after the updates queued before it.
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				doCloseWindow();
			}
		});
	}

	@Override
	public boolean canClose() {
		// Only answers whether closing is allowed; the window itself is not closed here.
		if (cancelPressed() || enableUserClose) {
			return true; // Do not close, just say that momentary closing is permitted.
		}
		return false;
	}

	public void btnCancel_actionPerformed(ActionEvent e) {
		btnCancelPressed = true;
		// Closes directly through the inherited closeWindow, not through the queued close.
		closeWindow();
	}

	public void btnClose_actionPerformed(ActionEvent e) {
		btnClosePressed = true;
		// Records the press, then queues the close.
		close();
	}
}
