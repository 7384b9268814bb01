package unnamed;

/** The fiscal device's resident mode, which answers each job with a file in its answers' folder (RESIDENTMODE_ANSWERDIR). */
public class ResidentModeHandler {
}
