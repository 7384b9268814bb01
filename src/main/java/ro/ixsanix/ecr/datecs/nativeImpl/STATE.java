package ro.ixsanix.ecr.datecs.nativeImpl;

/** The states of the native ECR protocol engine (AbstractEcrProtocol.run). */
public enum STATE {
    MUST_CONNECT, MUST_CLEAN_PIPE, WAITING_FOR_COMMANDS, SENDING, CONNECTION_LOST, BON_FINISHED
}
