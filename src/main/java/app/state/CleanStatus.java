package app.state;

/** Whether a junk clean has run in this process. */
public class CleanStatus {
    private static final CleanStatus INSTANCE = new CleanStatus();

    public boolean cleanDone;

    public static CleanStatus getInstance() {
        return INSTANCE;
    }
}
