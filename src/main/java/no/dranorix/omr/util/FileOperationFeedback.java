/*
 * Shows a progress dialog for a server-side file job and keeps it up to date by polling the server
 * on a java.util.Timer. setFeedback stores the parent window, title, interval and close-on-success
 * flag. start then opens a GenDialogProgress on the Swing event thread and schedules
 * performFeedbackEvent at a fixed rate. Each normal tick reads a three-element progress reply,
 * turns it into a percent and a message, and may flag the next tick to stop the timer and close
 * the dialog. The flags doStopTimer, doCloseDialog, cancelledByUser and timerEventIsRunning are
 * shared by the timer thread and public callers, and stop() resets all four.
 */
package no.dranorix.omr.util;

import java.awt.Frame;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.IProcessDialog;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.omr.ui.GenDialogProgress;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.IGenWin;

public class FileOperationFeedback
{

	/**
	 * When true, each step of a polling tick is traced to standard output; no other behaviour
	 * depends on it.
	 */
	private boolean				deb						= false;
	private GenServerProxy		server					= null;
	private IProcessDialog		dialog					= null;
	private String				jobName					= null;
	/**
	 * Index in the upload file list where the last name match was found. The next search resumes
	 * here, so an earlier file with the same name is not matched again; start() resets it to 0.
	 */
	private int					oldFilePos				= 0;

	/**
	 * volatile because it is assigned on the helper thread in start() and read on the caller and
	 * timer threads.
	 */
	private volatile Timer		feedbackTimer			= null;
	private boolean				closeWhenDoneOk			= false;
	/**
	 * Set during one tick and acted on at the top of the next, so the progress drawn by the
	 * current tick is still shown before polling stops.
	 */
	boolean						doStopTimer				= false;
	boolean						doCloseDialog			= false;
	public boolean				cancelledByUser			= false;
	/**
	 * Re-entrance guard: a tick that begins while the previous one is still running returns at
	 * once without polling.
	 */
	boolean						timerEventIsRunning		= false;
	IGenWin						feedbackWindow			= null;
	String						dialogWindowTitle		= null;
	int							milliSecFeedbackInterval= 0;




	public FileOperationFeedback (GenServerProxy serverProxy)
	{
		this.server 			= serverProxy;
	}



	/**
	 * Opens the dialog asynchronously on the event thread, so dialog stays null until the runnable
	 * has run; the other methods check for null in the meantime.
	 */
	private void initNewDialog ()
	{
		SwingUtilities.invokeLater (new Runnable ()
		{
			public void run ()
			{
				GenDialogProgress		dlg;

				dlg = (GenDialogProgress)GenUiManager.get().openWindow
					("no.dranorix.omr.ui.GenDialogProgress", feedbackWindow, null);
				dlg.setTitle (dialogWindowTitle);
				dlg.setMessageTitle (null);
				// Close is off and cancel is on while the job runs; stop() swaps the two once
				// polling ends.
				dlg.setEnableClose (false);
				dlg.setEnableCancel (true);
				dlg.setProgress (0, "");

				dlg.setTextAlignmentLeft();
				dialog = dlg;
			}
		});
	}



	public boolean getCloseOnSuccess ()
	{
		return closeWhenDoneOk;
	}


	
	public void setFileJobName (String fileJobName)
	{
		jobName = fileJobName;
	}

	private String getFileJobName()
	{
		return jobName;
	}



	public IProcessDialog getDialog()
	{
		return dialog;
	}



	/**
	 * One polling tick, run on the timer thread. It first handles a stop requested earlier, then a
	 * cancel click, then asks the server for {percent, message, fileName}. It maps special percent
	 * values and the file position to a final percent and message and pushes them to the dialog.
	 * Any exception ends polling through stop(message, -6, true).
	 */
	private void performFeedbackEvent ()
	{
		int					perCentDone, i;
		String[]			progress;
		String				message, fileName;

		if (timerEventIsRunning)
		{
			if (deb) System.out.println ("FileOperationFeedback: BEGIN timer-event avvist, forrige kj\uFFFDring ikke ferdig.");
			return;
		}
		timerEventIsRunning = true;
		if (deb) System.out.println ("FileOperationFeedback: BEGIN timer-event.");


		if (dialog == null && deb) System.out.println ("FileOperationFeedback: dialog = NULL.");

		try
		{
			// Carries out a stop requested by an earlier tick. cancelledByUser is copied before
			// stop() clears it, so the server abort still runs after the reset.
			if (doStopTimer)
			{
				if (deb) System.out.println ("FileOperationFeedback: doStopTimer = TRUE, begin closeDialog()");
				boolean abortUpload = cancelledByUser;
				stop();
				if (doCloseDialog)  closeDialog();
				else				setFocus (null);

				if (abortUpload)  server.fileUploadAbort();
				return;
			}

			// A cancel click only records the request here. The server is still polled once with
			// cancelledByUser true, and the dialog closes and the upload is aborted on the next
			// tick.
			if (dialog!=null && dialog.cancelPressed()==true)
			{
				if (deb) System.out.println ("FileOperationFeedback: dialog.cancelPresed = TRUE");

				dialog.setEnableCancel (false);
				dialog.setEnableClose (true);

				cancelledByUser = true;
				doStopTimer = true;
				doCloseDialog = true;
			}

			if (deb) System.out.println ("FileOperationFeedback: start server.getJobProgress()");
			// A reply of the wrong length or with a null percent throws, and the catch below ends
			// polling with an error.
			progress = server.getJobProgress (getFileJobName(), cancelledByUser);
			if (progress.length != 3)
			{
				throw new GenException ("Feil i FileOperationFeedback:\n\n"+
					"Server respons best\uFFFDr av "+String.valueOf(progress.length)+
					" elementer"+ "\nDet skal v\uFFFDre 3 elementer.");
			}
			if (progress[0] == null)
			{
				throw new GenException ("Feil i FileOperationFeedback:\n\nServer progress % = NULL");
			}
			// A non-numeric percent throws NumberFormatException, which the same catch handles.
			perCentDone = Integer.parseInt(progress[0]);
			message		= progress[1];
			if (message == null)  message = "";
			fileName	= progress[2];
			if (fileName == null)  fileName = "";

			if (deb)
			{
				System.out.println("FileOperationFeedback: progress[0] (percent)  = "+String.valueOf(perCentDone));
				System.out.println("FileOperationFeedback: progress[1] (message)  = "+String.valueOf(message));
				System.out.println("FileOperationFeedback: progress[2] (filename) = "+String.valueOf(fileName));
			}

			// -3 = all files done
			if (server.getUploadFilecount() < 0)
			{
				perCentDone = -3;
				if (deb) System.out.println("FileOperationFeedback: getFileCount()="+
					server.getUploadFilecount()+" => perCentDone = PROCESS_DONE_ALL");
			}
			else if (fileName.equals("-"))
			{
				perCentDone = -3;
				if (deb) System.out.println("FileOperationFeedback: fileName='-' => perCentDone = PROCESS_DONE_ALL");
			}
			else if (fileName.length() > 0)
			{
				// With more than one upload file, the server's percent is replaced by the position
				// of the reported file. Example: 4 files, server reports the third, so i = 2,
				// message "3 av 4: name", perCentDone = 3*100/4 = 75. With one file, the server's
				// own percent and message pass through.
				boolean fileNameFound = false;
				String[] fileNames = server.getUploadFilenames();
				if (fileNames.length > 1)
				{
					message = "";
					for (i=oldFilePos; i<fileNames.length; i++)
					{
						if (fileNames[i]!=null && fileNames[i].equalsIgnoreCase(fileName))
						{
							fileNameFound = true;
							message += (String.valueOf(i+1) +" av "+ String.valueOf(fileNames.length) +": "+ fileName);

							perCentDone = ((i + 1) * 100) / fileNames.length;
							oldFilePos = i;
							break;
						}
					}

					// No match from oldFilePos onward, so the server's percent is kept and the
					// position is shown as unknown.
					if (!fileNameFound)
					{
						message = "? av "+String.valueOf(fileNames.length) +":  "+ fileName;
					}
				}
			}

			// For -1 the dialog is left untouched this tick; the finally block still clears the
			// guard.
			if (perCentDone == -1)
			{
				return;
			}
			else if (perCentDone == -2)
			{
				perCentDone = 100;

				// -2 ends polling only when at most one upload file exists. With more files the
				// bar shows 100 and the timer keeps running for the next file.
				if (server.getUploadFilecount() <= 1)
				{
					if (deb) System.out.println ("FileOperationFeedback: doStopTimer = TRUE (PROCESS_DONE + getUploadFileCount<=2)");
					doStopTimer = true;
					// The OR keeps a close already requested by a cancel.
					doCloseDialog = doCloseDialog || closeWhenDoneOk;
				}
			}
			else if (perCentDone == -3)
			{
				if (deb) System.out.println ("FileOperationFeedback: doStopTimer = TRUE (PROCESS_DONE_ALL)");
				perCentDone = 100;
				doStopTimer = true;
				doCloseDialog = doCloseDialog || closeWhenDoneOk;
				message = "Ferdig.";
			}

			if (dialog != null)
			{
				dialog.requestFocus();

				// A message that starts with GenException.ERROR_PREFIX loses its first character
				// and is shown as an error. A stop is requested but doCloseDialog is left as it
				// is, so the dialog normally stays open to show the error.
				if (message.indexOf(GenException.ERROR_PREFIX) == 0)
				{
					if(deb) System.out.println("FileOperationFeedback: doStopTimer = TRUE (ERROR_PREFIX");

					message = message.substring(1);
					dialog.setErrorMessage (message);
					message = null;
					doStopTimer = true;
				}

				dialog.setProgress (perCentDone, message);
			}
		}

		catch (Exception ex)
		{
			if(deb) System.out.println("FileOperationFeedback: Exception occured: "+ex.toString());

			// Reports the exception message in the open dialog, or in a separate error dialog when
			// none is open, with progress -6.
			try
			{
				stop (ex.getMessage(), -6, true);
			}
			catch (Exception ex2)
			{
				System.out.println("FileOperationFeedback: Exception occured: "+ex.toString());
			}
		}
		finally
		{
			if (deb) System.out.println ("FileOperationFeedback: END timer-event.");
			timerEventIsRunning = false;
		}
	}


	
	/**
	 * The interval serves as both initial delay and period, so the first poll comes one interval
	 * after start. Timer rejects a period of zero or less, and start() only gets here when the
	 * interval is positive.
	 */
	private Timer createFeedbackTimer ()
	{
		Timer		t = new Timer ();

		t.scheduleAtFixedRate (new TimerTask()
			{
			public void run()
			{
				performFeedbackEvent();
			}
			}, milliSecFeedbackInterval, milliSecFeedbackInterval);

		return t;
	}



	/**
	 * Sets the parameters for the next start(). A running timer is stopped first, which also
	 * resets the stop and cancel flags; the dialog itself stays open.
	 */
	public void setFeedback (IGenWin mainWindow, String dialogTitle, int milliSecInterval, boolean closeOnOk)
	{
		if (feedbackTimer != null)
		{
			stop();
		}

		this.feedbackWindow				= mainWindow;
		this.dialogWindowTitle			= dialogTitle;
		this.closeWhenDoneOk			= closeOnOk;
		this.milliSecFeedbackInterval	= milliSecInterval;
		if (deb) System.out.println("FileOperationFeedback: Nye timer parametre, intervall = "+milliSecInterval);
	}



	/**
	 * With an interval of 0 or less, nothing is created. Otherwise each call opens a new dialog
	 * and resets the file position before the timer is scheduled.
	 */
	public void start() throws GenException
	{
		if (milliSecFeedbackInterval > 0)
		{
			oldFilePos = 0;
			initNewDialog();

			// The timer is created on a separate thread. start() waits for that thread, so
			// feedbackTimer is set when start() returns.
			Thread t = new Thread (new Runnable() {
				public void run()
				{
					feedbackTimer = createFeedbackTimer();
				}
			});
			t.start();
			try
			{
				t.join();
			}
			catch (InterruptedException e)
			{
				// Restores the interrupt status so the caller can see it.
				Thread.currentThread().interrupt();
			}
		}
	}



	public void setFocus (String message) throws GenException
	{
		if (dialog != null)
		{
			if (message != null)
			{
				dialog.setMessage (message);
			}
			dialog.requestFocus();
		}
	}



	/**
	 * Casts the dialog to Frame, so the object must be a Frame subclass or a ClassCastException
	 * follows.
	 */
	public void setVisibility (boolean visible)
	{
		if (dialog != null)
		{
			Frame f = (Frame)dialog;
			f.setVisible (visible);
		}
	}



	/**
	 * Cancels the timer, switches the dialog to its finished button state and clears every shared
	 * flag, including cancelledByUser. Callers that need the cancel state must read it first, as
	 * performFeedbackEvent does.
	 */
	private void stop()
	{
		if (deb) System.out.println ("FileOperationFeedback: stop()");
		if (feedbackTimer != null)
		{
			feedbackTimer.cancel();
			feedbackTimer = null;
		}
		if (dialog != null)
		{
			dialog.setEnableCancel (false);
			dialog.setEnableClose (true);
		}
		timerEventIsRunning = false;
		doStopTimer = false;
		doCloseDialog = false;
		cancelledByUser = false;
	}


	
	/**
	 * Ends polling and reports the outcome in the open dialog. When no dialog is open and message
	 * is non-null, it uses a separate OK or error dialog from GenUiManager instead.
	 */
	public void stop (String message, int perCent, boolean isError) throws GenException
	{
		stop();

		if (dialog != null)
		{
			if (message != null)
			{
				if (isError) dialog.setErrorMessage (message);
				else		 dialog.setMessage (message);
			}
			dialog.setProgress (perCent, null);
		}
		else
		{
			if (message == null) return;
			if (isError)		GenUiManager.get().dialogError ("Filoperasjon ble avsluttet med feilmelding", message);
			else				GenUiManager.get().dialogOk ("Filoperasjon", message);
		}
	}



	/**
	 * enableOk true sets the finished state (close on, cancel off) and false sets the reverse. The
	 * dialog must be a GenDialogProgress for the cast to succeed.
	 */
	public void setProgressConditional (int perCent, String message, boolean enableOk)
	{
		if (dialog != null)
		{
			GenDialogProgress	dlg = (GenDialogProgress)dialog;
			dlg.setMessageConditional (message);
			dlg.setProgress (perCent, null);
			dlg.setEnableClose (enableOk);
			dlg.setEnableCancel (!enableOk);
		}
	}



	/**
	 * Nulling the reference after closing makes later ticks and calls skip the dialog.
	 */
	public void closeDialog ()
	{
		if (dialog != null)
		{
			dialog.close();
			dialog = null;
		}
	}
}
