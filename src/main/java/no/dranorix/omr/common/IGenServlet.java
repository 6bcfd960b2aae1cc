/*
 * Numbers the operations a client can request from a servlet, so the message handler and the
 * servlet agree on which call a request means. Most codes are grouped by hundreds: connection,
 * client rights and server files near 100, factory calls from 201, and single data-model calls
 * from 301. As interface fields the constants are implicitly static and final, and each value must
 * stay unique.
 */
package no.dranorix.omr.common;

/**
 *
 * <p>Purpose: This is the interface that must be implemented by servlets
 * receiving calles from the message handler.


 */

public interface IGenServlet {

  // General/basic servlet calls
  public final static int CONNECT_CLIENT = 101 ;
  public final static int DISCONNECT_CLIENT = 102 ;
  public final static int GET_TIMEOUT_SECONDS = 103 ;
  public final static int PING = 104 ;
  public final static int SET_DEBUG_LEVEL = 105 ;
  public final static int GET_SERVICE_VERSION = 106 ;
  public final static int GET_MEMORY_USAGE = 107 ;
  public final static int SET_CONTENT_TYPE = 108 ;
  public final static int SET_CHANGE_ALLOWED_EXCLUSIVE = 109 ;
  
  // User/Client priviledges
  public final static int CLIENT_CAN_READ = 111 ;
  public final static int CLIENT_CAN_MODIFY = 112 ;
  public final static int CLIENT_CAN_INSERT = 113 ;
  public final static int CLIENT_CAN_DELETE = 114 ;
  public final static int CLIENT_CAN_CONFIGURE = 115 ;
  
  // Server file operations
  public final static int FILE_EXISTS = 120 ;
  public final static int FILE_OPEN = 121 ;
  public final static int FILE_RENAME = 12 ;
  public final static int FILE_DELETE = 123 ;
  public final static int FILE_COPY = 124 ;
  public final static int FILE_IMPORT = 125 ;
  public final static int FILE_EXPORT = 126 ;

  // IGenDataModelFactory (the root interface of the server object)
  public final static int DMF_CREATE = 201 ;
  public final static int DMF_LOGIN = 202 ;
  public final static int DMF_PREPARE_MODELS = 203 ;
  public final static int DMF_REFRESH_MODEL_DATA = 204 ;
  public final static int DMF_CHANGE_POSSIBLE = 205 ;
  public final static int DMF_CHANGE_ALLOWED = 206 ;
  public final static int DMF_SET_CHANGE_ALLOWED = 207 ;
  public final static int DMF_GET_MESSAGES = 208 ;
  public final static int DMF_SET_RETURN_NULLS = 209 ;
  public final static int DMF_SWAP_DETAIL_MODELS = 210 ;
  public final static int DMF_EXECUTE_COMMAND = 211 ;
  public final static int DMF_SET_FOLDER = 212;
  public final static int DMF_GET_JOB_PROGRESS = 213;
  
  // IGenDataModel
  public final static int DM_START_TRANSACTION = 301 ;
  public final static int DM_COMMIT_TRANSACTION = 302 ;
  public final static int DM_ROLLBACK_TRANSACTION = 303 ;
  public final static int DM_GET_NAME = 304 ;
  public final static int DM_GET_CAPTION = 305 ;
  public final static int DM_GET_INSTANCE_NAME = 306 ;
  public final static int DM_GET_COLUMN_COUNT = 307 ;
  public final static int DM_GET_ROW_COUNT = 308 ;
  public final static int DM_GET_COLUMN_NAME = 309 ;
  public final static int DM_GET_COLUMN_INDEX = 310 ;
  public final static int DM_READ_DATA = 311 ;
  /**
   * DM_READ_DATA_PARAM stands for readData(String filter), and DM_READ_DATA for the no-argument
   * form.
   */
  public final static int DM_READ_DATA_PARAM = 312 ;
  public final static int DM_READ_DETAIL_DATA = 313 ;
  public final static int DM_CLEAR_DATA = 314 ;
  public final static int DM_GET_ROW_POS = 315 ;
  public final static int DM_GET_ROW_ID = 316 ;
  public final static int DM_GET_NULL_ROW_POS = 317 ;
  public final static int DM_FIND_ROW_POS = 318 ;
  public final static int DM_SET_ROW_POS = 319 ;
  public final static int DM_INSERT_ALLOWED = 320 ;
  public final static int DM_DELETE_ALLOWED = 321 ;
  public final static int DM_MODIFY_ALLOWED = 322 ;
  public final static int DM_IS_CELL_EDITABLE = 323 ;
  public final static int DM_ADD_NULL_ROW = 324 ;
  public final static int DM_INSERT_ROW = 325 ;
  public final static int DM_DELETE_ROW = 326 ;
  /**
   * _POS codes match the forms taking a row index, such as rowIsNew(int), and _CURRENT codes match
   * the no-argument forms such as rowIsNew().
   */
  public final static int DM_ROW_IS_NEW_POS = 327 ;
  public final static int DM_ROW_IS_NEW_CURRENT = 328 ;
  public final static int DM_ROW_IS_MODIFIED_POS = 329 ;
  public final static int DM_ROW_IS_MODIFIED_CURRENT = 330 ;
  public final static int DM_ROW_IS_NEWMODIFIED_POS = 331 ;
  public final static int DM_ROW_IS_NEWMODIFIED_CURRENT = 332 ;
  public final static int DM_ROW_IS_CHANGED = 333 ;
  public final static int DM_DATA_CHANGED = 334 ;
  public final static int DM_DATA_INSERTED = 335 ;
  public final static int DM_ABORT_CHANGES = 336 ;
  public final static int DM_SAVE_CHANGES = 337 ;
  public final static int DM_GET_VALUE = 338 ;
  /**
   * _COLNAME variants address the column by name instead of by index, as in getValue(int, String)
   * versus getValue(int, int).
   */
  public final static int DM_GET_VALUE_COLNAME = 339 ;
  public final static int DM_GET_VALUES_ALL = 341 ;
  public final static int DM_GET_VALUES_ROW = 342 ;
  public final static int DM_SET_VALUE = 343 ;
  public final static int DM_SET_VALUE_COLNAME = 344 ;
  public final static int DM_VALIDATE_ROW = 345 ;
  public final static int DM_SORT_DATA = 346 ;
  public final static int DM_GET_INFO = 347 ;
  public final static int DM_FILTER_DATA = 348 ;
  public final static int DM_EXECUTE_COMMAND = 349 ;
}
