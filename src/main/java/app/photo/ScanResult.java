/*
 * Mutable holder whose three fields start as an empty list, an empty map and 0, so a result nobody
 * filled reads as no groups and nothing to clean.
 */
package app.photo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The similar-photo groups, the photo indexes recommended for deletion per group, and their total size.
 */
public class ScanResult {
    private List<PhotoGroup> groups = new ArrayList<>();
    /**
     * Keys and values are Integer indexes rather than photos, so they stay valid only while the
     * groups list and each group's photo list keep their order.
     */
    private HashMap<Integer, List<Integer>> recommendIndexes = new HashMap<>();
    private long cleanSize;

    public List<PhotoGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<PhotoGroup> groups) {
        this.groups = groups;
    }

    public HashMap<Integer, List<Integer>> getRecommendIndexes() {
        return recommendIndexes;
    }

    public void setRecommendIndexes(HashMap<Integer, List<Integer>> recommendIndexes) {
        this.recommendIndexes = recommendIndexes;
    }

    public long getCleanSize() {
        return cleanSize;
    }

    public void setCleanSize(long cleanSize) {
        this.cleanSize = cleanSize;
    }
}
