/*
 * Builds a Swing window with a read-only title field above a scrolling monospaced log area and
 * Cancel and Close buttons, and implements IProcessDialog so a worker can report on a running
 * process. Most text and indentation updates are queued onto the event dispatch thread with
 * SwingUtilities.invokeLater, so they run there in call order, and indentCount, indentString and
 * taHasText are changed only inside those queued tasks. Cancel only sets a volatile flag that the
 * worker polls through cancelPressed, and canClose refuses to close until that flag is set. Close
 * starts disabled until setEnableClose turns it on, and clicking it runs close, then
 * doCloseWindow, which notifies the registered client.
 */
package no.dranorix.omr.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import no.dranorix.omr.common.IProcessDialog;

/**
 * Class that shows progress while processing data. Title-, main message area,
 * main message, message list, cancel and close button.
 *
 */

public class GenDialogProcess extends GenWin implements IProcessDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Receives processDialog_Closed from doCloseWindow; while null, closing notifies no one.
	 */
	IProcessDialogClient client = null;

	public GenDialogProcess() {

		try {
			// An exception during layout is only printed, so construction still finishes with a
			// partly built window.
			jbInit();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private void jbInit() throws Exception {

		btnCancel.setPreferredSize(new Dimension(80, 26));
		btnCancel.setActionCommand("btnCancel");
		btnCancel.setText("Avbryt");
		// The adapter forwards clicks to btnCancel_actionPerformed; the Close button below is
		// wired the same way.
		btnCancel.addActionListener(
				new GenDialogProcess_btnCancel_actionAdapter(this));

		tf.setFont(new java.awt.Font("Tahoma", 0, 12));
		tf.setBorder(null);
		tf.setMinimumSize(new Dimension(15, 15));
		// Transparent and read-only, the title field draws no background until setErrorMessage
		// makes it opaque and pink.
		tf.setOpaque(false);
		tf.setPreferredSize(new Dimension(200, 30));
		tf.setRequestFocusEnabled(false);
		tf.setEditable(false);

		jScrollPane1.setBorder(BorderFactory.createLineBorder(Color.black));

		// The log area starts transparent; setMessageBackground switches opacity on when it is
		// given a color.
		ta.setOpaque(false);

		panelNorth.setLayout(flowLayout1);

		panelCenter.setLayout(borderLayout1);
		panelCenter.setPreferredSize(new Dimension(700, 150));

		// Close stays disabled until the worker calls setEnableClose(true).
		btnClose.setEnabled(false);
		btnClose.setMaximumSize(new Dimension(80, 26));
		btnClose.setMinimumSize(new Dimension(80, 26));
		btnClose.setPreferredSize(new Dimension(80, 26));
		btnClose.setText("Lukk");
		btnClose.addActionListener(
				new GenDialogProcess_btnClose_actionAdapter(this));

		getContentPane().add(panelSouth, BorderLayout.SOUTH);

		panelSouth.add(btnCancel);
		panelSouth.add(btnClose);
		panelSouth.setPreferredSize(new Dimension(10, 40));

		ta.setFont(new java.awt.Font("Courier New", 0, 11));

		getContentPane().add(panelWest, BorderLayout.WEST);
		getContentPane().add(panelEast, BorderLayout.EAST);

		jScrollPane1.getViewport().add(ta);

		getContentPane().add(panelNorth, BorderLayout.NORTH);
		getContentPane().add(panelCenter, BorderLayout.CENTER);

		panelCenter.add(jScrollPane1, BorderLayout.CENTER);
		panelCenter.add(tf, BorderLayout.NORTH);

		setAlwaysOnTop(true);
		setName("GenDialogProcess");

	}

	JPanel panelSouth = new JPanel();
	JPanel panelNorth = new JPanel();
	JPanel panelWest = new JPanel();
	JPanel panelEast = new JPanel();

	JScrollPane jScrollPane1 = new JScrollPane();
	JTextArea ta = new JTextArea();

	JButton btnCancel = new JButton();
	JTextField tf = new JTextField();

	/**
	 * Field initializers run in textual order, so tf and ta already exist here and these hold
	 * their default backgrounds.
	 */
	Color curTfBackground = tf.getBackground();
	Color curTaBackground = ta.getBackground();
	String separator = "\n";
	int indentCount = 0;
	String indentString = "";
	/**
	 * Volatile because the button handler writes it on the event thread while a worker thread
	 * reads it through cancelPressed.
	 */
	volatile boolean cancelWasPressed = false;
	/**
	 * Tells addMessage whether a separator must go before the next line.
	 */
	boolean taHasText = false;

	FlowLayout flowLayout1 = new FlowLayout();
	JPanel panelCenter = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JButton btnClose = new JButton();
	boolean error = false;

	/**
	 * Skips the queued update when color is the same object as the last applied one; the check is
	 * by reference, so an equal but distinct Color is applied again.
	 */
	public void setTextBackground(final Color color) {
		if (color == curTaBackground) {
			return;
		}

		SwingUtilities.invokeLater(new Runnable(){

			@Override
			public void run() {
				ta.setBackground(color);
				curTaBackground = color;			
			}
		});
	}

	@Override
	public void setProgress(int perCent, String message) {

		// In this class, not implemented.
	}

	public void setProcessClient(IProcessDialogClient processClient) {
		this.client = processClient;
	}

	/**
	 * Unlike setMessageTitle, sets the text at once on the calling thread instead of queuing it.
	 */
	public void setMainMessage(String message) {
		this.tf.setText(message);
	}

	@Override
	public void setMessageTitle(final String messageTitle) {
		SwingUtilities.invokeLater(new Runnable(){

			@Override
			public void run() {
				tf.setText(messageTitle);
			}
		});

	}

	@Override
	public void setInfo(String infoText) {
		// In this class, not implemented.
	}

	/**
	 * Replaces the whole log with the current indent plus message; with indentCount 1, "start"
	 * becomes "  start".
	 */
	@Override
	public void setMessage(final String message) {
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				// Null clears the area, so the next addMessage starts without a separator.
				if (message == null) {
					ta.setText("");
				} else {
					ta.setText(indentString + message);
				}
				ta.invalidate();
				taHasText = message != null;
			}
		});

	}

	/**
	 * Appends on a new line once the area has text: with indentCount 1 and text present, "ok" adds
	 * "\n  ok"; on an empty area it adds "  ok".
	 */
	@Override
	public void addMessage(final String message) {
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				if (taHasText) {
					ta.append(separator + indentString + message);
				} else {
					ta.append(indentString + message);
				}
				ta.invalidate();
				taHasText = true;
			}
		});

	}

	/**
	 * Returns the background read at call time, before the queued change runs; null only makes the
	 * area transparent and keeps its color.
	 */
	public Color setMessageBackground(final Color color) {
		Color c = ta.getBackground();

		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				if (color == null) {
					ta.setOpaque(false);
				} else {
					ta.setBackground(color);
					ta.setOpaque(true);
				}
				ta.invalidate();		

			}
		});

		return c;
	}

	/**
	 * Returns the previous enabled state and changes the button on the calling thread.
	 */
	@Override
	public boolean setEnableCancel(boolean doEnable) {
		boolean b = btnCancel.isEnabled();
		btnCancel.setEnabled(doEnable);
		return b;
	}

	@Override
	public boolean setEnableClose(boolean doEnable) {
		boolean b = btnClose.isEnabled();
		btnClose.setEnabled(doEnable);
		if (doEnable) {
			btnClose.requestFocus();
		}
		return b;
	}

	/**
	 * Closes through the superclass first, then tells the client, passing null.
	 */
	@Override
	public void doCloseWindow() {
		super.doCloseWindow();
		if (client != null) {
			client.processDialog_Closed(null);
		}

	}

	@Override
	public void close() {
		doCloseWindow();
	}

	/**
	 * Closing is refused until Cancel has been pressed; after that, the superclass decides.
	 */
	@Override
	public boolean canClose() {
		if (cancelPressed()) {
			return super.canClose();
		}
		return false;
	}

	@Override
	public boolean cancelPressed() {
		return cancelWasPressed;
	}

	@Override
	public boolean errorReported() {
		return error;
	}

	/**
	 * Two spaces per level: indentCount 3 gives six spaces.
	 */
	private void updateIndentString() {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < 2*indentCount; i++) {
			sb.append(' ');
		}
		indentString = sb.toString();
	}

	/**
	 * Queued, so the new indent applies to messages queued after this call and not to earlier
	 * ones.
	 */
	@Override
	public void increaseIndent() {
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {

				++indentCount;
				updateIndentString();
			}
		});

	}

	@Override
	public void decreaseIndent() {
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				// The guard keeps the count from going below zero, so extra decreases are ignored.
				if (indentCount > 0) {
					--indentCount;
					updateIndentString();
				}
			}
		});
	}

	@Override
	public void setErrorMessage(final String message) {
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				tf.setBackground(Color.pink);
				tf.setText(message);
				tf.setOpaque(true);
				// The flag is set on the event thread, so errorReported sees it only after this
				// task has run.
				error = true;
				panelSouth.requestFocus();
			}
		});

	}

	public void setCloseButtonText(String text) {
		this.btnClose.setText(text);
	}

	public void setCancelButtonText(String text) {
		this.btnCancel.setText(text);
	}

	// Button pressed Cancel.
	public void btnCancel_actionPerformed(ActionEvent e) {
		// Only records the request; the window stays open and the worker must poll cancelPressed
		// to stop.
		cancelWasPressed = true;
	}

	// Button pressed Close.
	public void btnClose_actionPerformed(ActionEvent e) {
		close();
	}

}
