package unnamed;

// The keys of a fiscal device's answer files in its conf/ecr.properties keys: the date and time formats, the answers'
// folder.
public enum AnswerFileKey {
    /**
     * Each constant names one key. values() returns them in this order.
     */
    ANSWERFILE_DATEFORMAT, ANSWERFILE_TIMEFORMAT, RESIDENTMODE_ANSWERDIR
}
