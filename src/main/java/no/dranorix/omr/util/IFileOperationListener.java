package no.dranorix.omr.util;

import java.io.File;

import no.dranorix.omr.common.GenException;

/**
 * Told by a FileOperation what happens to its files: asked when a choice is needed, told when
 * the operation is done (and may hand on the next one) or has failed.
 */
public interface IFileOperationListener {

  /** Returns the user's answer; 1 means go on. */
  public int fileOperationDialog(String fileName, String jobName, int messageNr) throws GenException;

  /** Returns the next operation to run, or null. sUrl is where the result can be read. */
  public FileOperation fileOperationDone(File[] files, String jobName, String sUrl) throws GenException;

  public void fileOperationError(String fileName, String jobName, Exception e, boolean showError);
}
