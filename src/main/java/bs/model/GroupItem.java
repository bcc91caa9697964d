package bs.model;

import java.util.ArrayList;

/** A group of the grouped list: header text, footer text and its children. */
public class GroupItem {
    private final String header;
    private final String footer;
    private final ArrayList<ChildEntry> children;

    public GroupItem(String header, String footer, ArrayList<ChildEntry> children) {
        this.header = header;
        this.footer = footer;
        this.children = children;
    }

    public String getHeader() {
        return header;
    }

    public String getFooter() {
        return footer;
    }

    public ArrayList<ChildEntry> getChildren() {
        return children;
    }
}
