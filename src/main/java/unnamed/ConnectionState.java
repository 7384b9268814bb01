package unnamed;

/**
 *
 * STATE OF THE THREAD
 *
 */
enum ConnectionState {
  /**
   * Only CONFIGURATION_ERROR makes WebSocketManagerThread stop. ERROR is retried after a pause.
   */
  NOT_CONNECTED, CONNECTED, WAIT_FOR_CONNECTION_ATTEPT_TO_FINISH, ERROR,
  // UNRECOVERABLE ERROR - the system can't recover from that
  CONFIGURATION_ERROR
}
