/*
 * Runs one file job through a server proxy: either uploading local files to be imported and
 * processed, or exporting a server file and downloading it to a local file. A set-operation method
 * stores the job and, unless the proxy is in local mode, builds a worker thread without starting
 * it; setFeedback can then attach a progress dialog, which needs the job name already set; start
 * launches the worker after a short timer delay. In local mode start does the import or export
 * itself and calls the listener. When the worker ends it reports to the listener, restores the
 * request timeout, closes this object and may start a further operation that the listener
 * returned.
 */
package no.dranorix.omr.util;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import no.dranorix.omr.common.GenException;
import no.dranorix.omr.common.IProcessDialog;
import no.dranorix.omr.proxy.GenServerProxy;
import no.dranorix.omr.ui.GenUiManager;
import no.dranorix.omr.ui.IGenWin;

public class FileOperation {

	private boolean deb = false;

	public static int OVERWRITE_NEVER = 0;
	public static int OVERWRITE_OLDER = 1;
	public static int OVERWRITE_ALWAYS = 2;

	public static int DELETE_COPY_ALL = 4;

	GenServerProxy server = null;
	private IFileOperationListener listener = null;
	/**
	 * Null means no remote operation is prepared, and start uses this to choose between the local
	 * path and an error.
	 */
	Thread fileOpThread = null;

	String jobName = null;
	FileOperationFeedback feedback = null;

	File[] localImportFiles = null;
	File localExportFile = null;
	String fileExportSpes = null;
	String fileImportSpes = null;

	/**
	 * Both the proxy and the listener are required; a null for either throws GenException before
	 * any field is set.
	 */
	public FileOperation(IFileOperationListener fileListener, GenServerProxy serverProxy) throws GenException {
		feedback = null;
		fileOpThread = null;
		jobName = null;
		if(serverProxy == null){
			throw new GenException("FileOperation:\nserverProxy = NULL");
		}
		if(fileListener == null){
			throw new GenException("FileOperation:\nfileListener = NULL");
		}
		this.server =  serverProxy;
		this.listener = fileListener;
	}

	/**
	 * Stops any feedback with code -6, ignoring its errors, interrupts any worker thread, and
	 * clears both fields so the object can be set up again. It runs in each worker's finally block
	 * and before a new upload is set up.
	 */
	public void close(){
		if(this.feedback != null){
			try{this.feedback.stop(null,-6,false);}catch(GenException ex){}
			this.feedback = null;
		}
		if(this.fileOpThread != null){
			try{this.fileOpThread.interrupt();}catch(Throwable ex){}
			this.fileOpThread = null;
		}
	}

	// Retries while the server reports the upload process as busy, until the timeout is used up.
	private void doUploadAndProcess(int overwriteFlag, IProcessDialog dialog) throws GenException {
		// The 40000 ms budget is checked before each 2000 ms sleep with >= 0, so the sleeps happen
		// at 40000, 38000 … 0, which is 21 sleeps. The call is made up to 22 times before a busy
		// error is rethrown.
		int busyTimeout = 40000;
		int busyRetryInterval = 2000;
		while(true){
			try{
				this.server.fileUploadAndProcess(overwriteFlag,fileImportSpes,jobName,dialog);
				return;
			}
			catch(GenException egen){
				if(egen.errorCode == GenException.PROCESS_BUSY && busyTimeout >= 0){
					try{
						if(dialog != null)dialog.setMessage("Venter...");
						if(this.deb)System.out.println("FileOperation: upload process busy, waiting...");
						Thread.sleep(busyRetryInterval);
						busyTimeout -= busyRetryInterval;
					}
					catch(InterruptedException e2){
						// An interrupted sleep ends the retries as a GenException carrying the
						// interrupt's message.
						throw new GenException(e2.getMessage());
					}
				}
				else{
					throw egen;
				}
			}
		}
	}

	public void setUploadAndProcessingOperation(final File[] files,
											final String virtualFolder,
											final int fileOverwrite,
											final String importSpes,
											final String thisJobName) throws GenException{

		// Only an empty array is rejected here; setup then calls close to drop the previous
		// feedback and thread. In local mode only the fields are stored, and start imports each
		// file.
		if(files.length == 0){
			throw new GenException("FileOperation.setOperation:\nFilliste er tom.");
		}

		close();

		this.jobName = thisJobName;
		this.localImportFiles = files;
		this.fileImportSpes = importSpes;
		if(!server.localMode()){
			// The old timeout is captured now, at setup, and restored in the worker's finally
			// block. The 300000 ms value therefore covers the whole run.
			int oldRequestTimeout = this.server.setRequestTimeout(300000);
			this.fileOpThread = new Thread(new Runnable()     {
				public void run()
				{
					FileOperation nextFileOperation = null;
					try{

						IProcessDialog dialog = null;
						// The feedback field is read when the thread runs, so a setFeedback call
						// made after this method still takes effect.
						if(feedback != null){
							feedback.setFocus(null);
							dialog = feedback.getDialog();
						}

						if(deb)System.out.println("FileOp: BEGIN.");
						if(virtualFolder != null){
							if(deb)System.out.println("FileOp: Start set virtual folder '"+virtualFolder+"'");
							server.setVirtualFolder(virtualFolder);
						}

						try{
							if(deb)System.out.println("FileOp: Start file upload");
							server.setUploadFiles(files);
							doUploadAndProcess(fileOverwrite,dialog);
						}
						catch(GenException egen){
							// On FILE_EXISTS the dialog is hidden while the listener is asked.
							// Only a reply of 1 continues, and it repeats the upload-and-process
							// call with the same fileOverwrite value.
							if(egen.errorCode == GenException.FILE_EXISTS){
										if(deb)System.out.println("FileOp: File exist error.");
										if(feedback != null) feedback.setVisibility(false);
										int response = 1;
										if(listener != null){
											response = listener.fileOperationDialog(egen.getMessage(),jobName,1);
										}
										if(feedback != null){
											feedback.setVisibility(true);
											feedback.setFocus(null);
										}
										// Any other reply stops the feedback with code -5 and
										// returns. The finally block still restores the timeout
										// and closes, and there is no done callback or chained
										// operation.
										if(response != 1){
											if(feedback != null){
												feedback.stop("Operasjon'"+jobName+"' avbrutt.",-5,false);
												feedback.closeDialog();
											}
											return;
										}
										doUploadAndProcess(fileOverwrite,dialog);
							}
							else{
								throw egen;
							}
						}
						boolean cancelledByUser = false;
						if(feedback != null){
							feedback.setFocus(null);
							cancelledByUser = feedback.cancelledByUser;
							// If the dialog is set to close on success and the user did not
							// cancel, it is closed; otherwise it is stopped at 100 with "Ferdig"
							// and left open.
							if(feedback.getCloseOnSuccess() && !cancelledByUser){
								feedback.closeDialog();
							}
							else{
								feedback.stop("Ferdig",100,false);
							}
						}
						if(deb)System.out.println("FileOp: FileUploadDone OK, start 'listener.fileOperationDone'");
						if(!cancelledByUser){
							nextFileOperation = listener.fileOperationDone(files,jobName,null);
						}
						if(deb)System.out.println("FileOp: Finished 'listener.fileOperationDone'");

					}
					catch(Exception ex){
						if(deb)System.out.println("FileOp: Exception: "+ex.getMessage());
						if(feedback != null) {
							if(deb)System.out.println("FileOp: Exception, stop feedback.");
							try{feedback.stop(ex.getMessage(),-6,true);}catch(GenException egen){}
						}
						// The listener gets an empty file spec. The last argument is true only
						// when no feedback dialog existed to show the error.
						if(listener != null)listener.fileOperationError("",jobName,ex,(feedback == null));
					}
					finally{
						server.setRequestTimeout(oldRequestTimeout);
						if(deb)System.out.println("FileOp: CLOSE");
						close();
					}

					// Chaining runs after the finally block, so this operation's timeout and
					// feedback are released before the next one starts 800 ms later.
					if(nextFileOperation != null){
						if(deb)System.out.println("FileOp: Start next FileOperation");
						nextFileOperation.start(800);
					}
			   }
			});
		}
	}

	public void setExportAndDownloadOperation(final String serverExportFile,
								  final String serverExportFolder,
								  final String exportSpes,
								  final String serverExportFileUrl,
								  final File localFile,
								  final String thisJobName) throws GenException{
		// In local mode only these fields are used: start exports to localFile's path with
		// exportSpes.
		this.jobName = thisJobName;
		this.localExportFile = localFile;
		this.fileExportSpes = exportSpes;

		if(!server.localMode()){

			int oldRequestTimeout = this.server.setRequestTimeout(300000);

			this.fileOpThread = new Thread(new Runnable()     {
				public void run()
				{
					FileOperation nextFileOperation = null;
					String serverFile = serverExportFile;
					// A null server file name is passed to fileExport as the literal "NULL".
					if(serverFile == null)serverFile = "NULL";
					String fileUrl = null;
					try{
						IProcessDialog dialog = null;
						if(feedback != null){
							dialog = feedback.getDialog();
							if(dialog != null){
								dialog.setEnableCancel(true);
								dialog.setEnableClose(false);
							}
						}
						if(serverExportFolder != null){
							server.setVirtualFolder(serverExportFolder);
						}
						if(exportSpes != null){
							// Cancel is disabled during the server-side export and re-enabled in
							// the finally block, even when the export throws.
							if(dialog != null) dialog.setEnableCancel(false);
							try{
								server.fileExport(serverFile,exportSpes,jobName);
							}
							finally{
								if(dialog != null) dialog.setEnableCancel(true);
							}
						}
						if(localFile != null){
							if(dialog != null){
								dialog.setProgress(0,"");
								dialog.setMessage("Laster ned til '"+localFile.getName()+"'");
							}
						}

						if(serverExportFileUrl != null){
							// The URL is tested and adjusted by FileFunc; a null result aborts the
							// job with a "file not found" GenException.
							fileUrl = FileFunc.fileUrlTestAdjust(serverExportFileUrl);
							if(fileUrl == null){
								throw new GenException("Feil i nedlasting:\nFinner ikke filen:\n"+serverExportFileUrl);
							}
						}
						if(localFile != null){
							HttpFunc.downloadBinaryFile(fileUrl,localFile,dialog);
							if(deb)System.out.println("FileOp: Download done "+localFile.getName());
						}

						boolean cancelledByUser = false;
						if(feedback != null){
							feedback.setFocus(null);
							cancelledByUser = feedback.cancelledByUser;
							// Unlike the upload path, a close on success first stops the feedback
							// at 100; otherwise the progress is set conditionally to 100.
							if(feedback.getCloseOnSuccess() && !cancelledByUser){
								feedback.stop(null,100,false);
								feedback.closeDialog();
							}
							else{
								feedback.setProgressConditional(100,"Ferdig",true);
							}
						}

						if(cancelledByUser){
							// Cancelled by the user: no completion callback
						}
						else if(localFile != null){
							// The done callback receives the local file, or an empty array when
							// there is no download, together with the adjusted URL.
							nextFileOperation = listener.fileOperationDone(new File[]{localFile},jobName,fileUrl);
						}
						else{
							nextFileOperation = listener.fileOperationDone(new File[]{},jobName,fileUrl);
						}
					}
					catch(Exception ex){
						if(deb)System.out.println("FileOp: Error: "+ex.getMessage());
						if(feedback != null) {
							try{feedback.stop(ex.getMessage(),-6,true);}catch(GenException egen){}
						}
						// The error is reported against the local file name if there is one,
						// otherwise against the URL, which may still be null.
						String fileSpes = fileUrl;
						if(localFile != null) fileSpes = localFile.getName();
						listener.fileOperationError(fileSpes,jobName,ex,(feedback == null));
					}
					finally{
						server.setRequestTimeout(oldRequestTimeout);
						close();
					}

					if(nextFileOperation != null){
						nextFileOperation.start(800);
					}
				}
			});
		}
	}

	/**
	 * Does nothing in local mode. An existing feedback is stopped with code 0 and its dialog
	 * closed, then replaced by a new one bound to the server and the current job name.
	 */
	public void setFeedback(IGenWin mainWindow, String dialogTitle, int refreshMilliSec, boolean closeWhenDone) throws GenException{

		if(server.localMode()) return;

		if(this.jobName == null)throw new GenException("FileOperation.setFeedback:\nfileJobName not set\nUse 'setOperation' first, with fileJobName specified");
		if(this.feedback != null){
			this.feedback.stop(null,0,false);
			this.feedback.closeDialog();
		}

		this.feedback = new FileOperationFeedback(server);
		feedback.setFileJobName(this.jobName);
		feedback.setFeedback(mainWindow,dialogTitle,refreshMilliSec,closeWhenDone);
	}


	public  void start() throws GenException{
		if(deb)System.out.println("FileOp: Start");

		if(this.fileOpThread == null){
			if(server.localMode()){
				if(this.localExportFile != null){
					server.fileExport(localExportFile.getPath(),fileExportSpes,jobName);
					if(this.listener != null) listener.fileOperationDone(new File[]{localExportFile},jobName,"file://"+localExportFile.getPath());
				}
				else if(this.localImportFiles != null){
					for(int i=0; i<this.localImportFiles.length; i++){
						server.fileImport(localImportFiles[i].getPath(),fileImportSpes,jobName);
					}
					if(this.listener != null) listener.fileOperationDone(localImportFiles,jobName,"file://"+localImportFiles[0].getPath());
				}
				else{
					throw new GenException("FileOperation.start:\nLocal operation not defined.");
				}
				return;
			}
			else{
				throw new GenException("FileOperation.start:\nMethod setOperation must be executed first");
			}
		}
		// In remote mode the job progress is queried before the feedback starts. The worker thread
		// starts 500 ms later on a timer, which is cancelled after its single run so its thread
		// can end.
		if(!server.localMode()) server.getJobProgress(this.jobName,false);

		if(this.feedback != null) feedback.start();
		final Timer tim = new Timer();
		tim.schedule(new TimerTask() {
				public void run() {
					try{
						fileOpThread.start();
					}
					finally{cancel(); tim.cancel();}
				}
			}
		,500);

	}

	/**
	 * Runs start on a timer thread after the delay; a GenException is shown in an error dialog and
	 * anything else is printed. Chained operations use this with 800 ms.
	 */
	public  void start(long delayMillis){

		if(deb)System.out.println("FileOp: Start with delay: "+delayMillis);

		final Timer tim = new Timer();
		tim.schedule(new TimerTask() {
				public void run() {
					try{start();}catch(GenException egen){GenUiManager.get().dialogError("start",egen.getMessage());}
					catch(Throwable t){t.printStackTrace();}
					finally{cancel(); tim.cancel();}
				}
			}
		,delayMillis);
	}
}
