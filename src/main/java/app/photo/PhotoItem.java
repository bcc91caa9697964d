/*
 * Plain mutable holder with no logic. Each field keeps its Java default (0, null or false) until
 * its setter is called, and each getter returns the stored value.
 */
package app.photo;

/**
 * One image from the media store: its row, file, size, 64-bit average hash and whether it is picked for deletion.
 */
public class PhotoItem {
    private long id;
    private String path;
    private String name;
    private String mimeType;
    /**
     * size is a long, so byte counts beyond the int range fit.
     */
    private long size;
    private long hash;
    /**
     * Selection is stored on the item itself, so the same PhotoItem object must be used wherever
     * selection is read and changed.
     */
    private boolean selected;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getHash() {
        return hash;
    }

    public void setHash(long hash) {
        this.hash = hash;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
