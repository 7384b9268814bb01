/*
 * States of the native driver, from connecting and clearing the pipe to a finished receipt.
 */
package ro.ixsanix.ecr.datecs.nativeImpl;

public enum STATE {
    MUST_CONNECT, MUST_CLEAN_PIPE, WAITING_FOR_COMMANDS, SENDING, CONNECTION_LOST, BON_FINISHED
}
