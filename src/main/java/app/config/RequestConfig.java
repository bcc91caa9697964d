/*
 * Groups a list of ConfigItem entries with a name and two maps of string maps, and looks up one
 * entry by key.
 */
package app.config;

import android.text.TextUtils;

import com.smart.cleaner.KeyedStrings;

import java.util.List;
import java.util.Map;

public class RequestConfig {

    private List<ConfigItem> items;
    private Map<String, Map<String, String>> headers;
    private Map<String, Map<String, String>> params;

    private String name;

    /**
     * Scans items in order and returns the first non-null entry whose getKey() equals name,
     * skipping null items. Returns null when the list is null or empty, name is null or empty, or
     * nothing matches; with items keyed "a" and "b", findItemByName("b") returns the second.
     */
    public ConfigItem findItemByName(String name) {
        ConfigItem item = null;
        if(null != this.items && !items.isEmpty() && !TextUtils.isEmpty(name)){
            for(ConfigItem i : items){
                if(null != i && name.equals(i.getKey())){
                    item = i;
                    break;
                }
            }
        }
        return item;
    }

    public Map<String, Map<String, String>> getParams() {
        return params;
    }

    public Map<String, Map<String, String>> getHeaders() {
        return headers;
    }

    public void setParams(Map<String, Map<String, String>> params) {
        this.params = params;
    }

    public void setHeaders(Map<String, Map<String, String>> headers) {
        this.headers = headers;
    }

    public void setItems(List<ConfigItem> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return KeyedStrings.decode("") +
                items +
                '}';
    }
}
