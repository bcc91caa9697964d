package common.cipher;

/**
 * Decoder of the app's hidden string constants. The constants were stripped from this code, so there is nothing
 * to decode: the text given is handed back as it is.
 */
public class StringCipher {

    public String decrypt(String text, String key) {
        return text;
    }
}
