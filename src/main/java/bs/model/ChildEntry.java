package bs.model;

/** A row of the grouped list. */
public class ChildEntry {
    private final String title;

    public ChildEntry(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
