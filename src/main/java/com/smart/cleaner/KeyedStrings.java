package com.smart.cleaner;

import common.cipher.StringCipher;

public final class KeyedStrings {

    private static final StringCipher cipher = new StringCipher();

    // Decodes an obfuscated string constant with the fixed string key.
    public static String decrypt(String s) {
        return cipher.decrypt(s, "STRING_CIPHER_KEY");
    }

    public static String decode(String s) {
        return decrypt(s);
    }

    public static String get(String s) {
        return decrypt(s);
    }
}
