package app.photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Photos whose hashes are close enough to count as similar.
 */
public class PhotoGroup {
    private List<PhotoItem> photos = new ArrayList<>();

    public List<PhotoItem> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoItem> photos) {
        this.photos = photos;
    }
}
