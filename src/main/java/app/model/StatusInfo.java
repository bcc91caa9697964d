package app.model;

import com.smart.cleaner.KeyedStrings;

public class StatusInfo {

    private int code;
    private String message;

    public StatusInfo(int code) {
        this(code, null);
    }

    public StatusInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return KeyedStrings.decode("") + KeyedStrings.decode("") + code + KeyedStrings.decode("") + message + KeyedStrings.decode("");
    }

}
