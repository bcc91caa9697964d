/*
 * Mutable holder for one configured entry: setters fill its text, number, flag and tag fields and
 * getters return them unchanged, with no checks or copying. RequestConfig keeps a list of these
 * and finds one by comparing a name with getKey(), so key is the lookup field, and toString
 * reports only key, title and url.
 */
package app.config;

import com.smart.cleaner.KeyedStrings;

import java.util.List;

public class ConfigItem {

    private String key;
    private String url;
    private String description;
    /**
     * Starts at 1 when no setter runs; setRetries accepts any int, including zero or negatives.
     */
    private int retries = 1;
    /**
     * Defaults to true, unlike enabled and cached, which start false.
     */
    private boolean visible = true;
    private boolean enabled;
    private String title;
    /**
     * Starts at 15000 and is returned as stored; setTimeoutMillis applies no bounds.
     */
    private int timeoutMillis = 15000;
    private String label;
    private String owner;
    private long timestamp;
    private long duration;
    private String token;
    private String body;
    private boolean cached;
    /**
     * Null until setTags runs; setTags keeps the given list object itself, so later changes to
     * that list show through getTags().
     */
    private List<String> tags;

    public void setOwner(String owner) {
        this.owner = owner;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setEnabled(boolean enabled) { this.enabled = enabled;}

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLabel(String label) { this.label = label;  }

    public String getToken() {
        return token;
    }

    public String getBody() {
        return body;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<String> getTags() {
        return tags;
    }

    public long getDuration() {
        return duration;
    }
    public String getKey() {
        return key;
    }
    public String getUrl() {
        return url;
    }
    public String getOwner() {
        return owner;
    }
    public String getDescription() {
        return description;
    }
    public int getRetries() {
        return retries;
    }
    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() { return enabled; }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    @Override
    public String toString() {
        // Joins a decoded prefix, key and a single quote, then the same pattern for title and url,
        // and ends with '}'; a null field appears as the text null through string concatenation.
        return KeyedStrings.decode("") +
                key + '\'' +
                KeyedStrings.decode("") + title + '\'' +
                KeyedStrings.decode("") + url + '\'' +
                '}';
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Does nothing with its argument; setTags does not call it.
     */
    public void onTagsChanged(List<String> tags) {
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void onUrlChanged(String url) {
    }
}
