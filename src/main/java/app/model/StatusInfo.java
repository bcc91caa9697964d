package app.model;

import com.smart.cleaner.TextDecoder;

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
        return TextDecoder.decode("") + TextDecoder.decode("") + code + TextDecoder.decode("") + message + TextDecoder.decode("");
    }

}
