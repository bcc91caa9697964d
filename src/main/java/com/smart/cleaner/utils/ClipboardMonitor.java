package com.smart.cleaner.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.prefs.AppPreferences;

import com.smart.cleaner.data.db.model.security.ClipboardData;

import org.litepal.crud.DataSupport;

import java.util.Collections;
import java.util.List;

/** Keeps the clipboard history: stores each new text clip as a ClipboardData row while recording is on. */
public class ClipboardMonitor {
    private static final ClipboardMonitor INSTANCE = new ClipboardMonitor();

    private ClipboardManager clipboardManager;
    private boolean listening;

    private final ClipboardManager.OnPrimaryClipChangedListener clipListener = this::onClipChanged;

    public static ClipboardMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        clipboardManager = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public void startListening() {
        if (clipboardManager != null && !listening) {
            clipboardManager.addPrimaryClipChangedListener(clipListener);
            listening = true;
        }
    }

    /** The stored clips, newest first. */
    public List<ClipboardData> queryClipboardHistory() {
        List<ClipboardData> list = DataSupport.findAll(ClipboardData.class);
        Collections.sort(list, (a, b) -> Long.compare(b.getCreateTime(), a.getCreateTime()));
        return list;
    }

    private void onClipChanged() {
        if (!AppPreferences.getInstance().isNotificationEnabled()) {
            return;
        }
        ClipData clip = clipboardManager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        String text = clip.getItemAt(0).getText().toString();
        List<ClipboardData> history = queryClipboardHistory();
        if (text.trim().isEmpty() || (!history.isEmpty() && text.equals(history.get(0).getData()))) {
            return;
        }
        ClipboardData data = new ClipboardData();
        data.setData(text);
        data.setCreateTime(System.currentTimeMillis());
        data.save();
    }
}
