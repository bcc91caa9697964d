package com.smart.cleaner.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.cleaner.app.ui.applock.gui.LockPatternView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the app-lock pattern as a SHA-1 hash of its cell indices and checks drawn patterns against it.
 */
public class LockPatternStore {

    private static final String PREFS = "lock_pattern";
    private static final String KEY_HASH = "pattern_hash";

    private final SharedPreferences prefs;

    public LockPatternStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String hash(List<LockPatternView.LockPatternCell> pattern) {
        byte[] cells = new byte[pattern.size()];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = (byte) pattern.get(i).getIndex();
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(cells);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return Arrays.toString(cells);
        }
    }

    public void saveLockPattern(List<LockPatternView.LockPatternCell> pattern) {
        prefs.edit().putString(KEY_HASH, hash(pattern)).apply();
    }

    public boolean matchesPattern(List<LockPatternView.LockPatternCell> pattern) {
        String saved = prefs.getString(KEY_HASH, null);
        return saved != null && pattern != null && saved.equals(hash(pattern));
    }
}
