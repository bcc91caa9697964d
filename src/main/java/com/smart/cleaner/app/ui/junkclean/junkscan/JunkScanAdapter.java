/*
 * Drives the scanning screen's list of scan categories, one row each. A row shows a spinner until
 * its category reports done, and a check mark after that. The constructor fills the list once.
 * onScanCompleted sets a row's scanned flag and asks RecyclerView to rebind only that row.
 */
package com.smart.cleaner.app.ui.junkclean.junkscan;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.log.DebugLog;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.junkclean.holder.JunkScanViewHolder;
import com.smart.cleaner.app.ui.junkclean.item.JunkScanInfo;
import com.smart.cleaner.data.junk.base.JunkType;
import com.tool.fast.smart.cleaner.R;

import java.util.LinkedList;
import java.util.List;

public class JunkScanAdapter extends RecyclerView.Adapter {

  private static final String TAG = "";
  private List<JunkScanInfo> scanInfoList = new LinkedList<>();

  /**
   * Row order here is the display order. Each JunkType appears once, so the first match in
   * onScanCompleted is the only match.
   */
  public JunkScanAdapter() {
    scanInfoList.add(new JunkScanInfo(JunkType.APP_CACHE, R.string.wz, R.mipmap.aw));
    scanInfoList.add(new JunkScanInfo(JunkType.APP_RESIDUAL, R.string.rf, R.mipmap.a0));
    scanInfoList.add(new JunkScanInfo(JunkType.AD_CACHE, R.string.az, R.mipmap.w));
    scanInfoList.add(new JunkScanInfo(JunkType.OBSOLETE_APK, R.string.bx, R.mipmap.ai));
    scanInfoList.add(new JunkScanInfo(JunkType.GALLERY_THUMB, R.string.vl, R.mipmap.am));
    scanInfoList.add(new JunkScanInfo(JunkType.TMP_LOG, R.string.xc, R.mipmap.ax));
    scanInfoList.add(new JunkScanInfo(JunkType.MEMORY_JUNK, R.string.o6, R.mipmap.q));
  }

  @Override
  public int getItemCount() {
    return scanInfoList.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    JunkScanViewHolder junkScanViewHolder = (JunkScanViewHolder) holder;
    JunkScanInfo scanInfo = scanInfoList.get(position);
    junkScanViewHolder.mAppIcon.setImageResource(scanInfo.iconResId);
    junkScanViewHolder.mTitle.setText(scanInfo.titleResId);
    // Both views use INVISIBLE rather than GONE, so they keep their space and the row layout does
    // not shift when a scan finishes.
    if (scanInfo.scanned) {
      junkScanViewHolder.mProgressBar.setVisibility(View.INVISIBLE);
      junkScanViewHolder.mYesImage.setVisibility(View.VISIBLE);
    } else {
      junkScanViewHolder.mProgressBar.setVisibility(View.VISIBLE);
      junkScanViewHolder.mYesImage.setVisibility(View.INVISIBLE);
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    return new JunkScanViewHolder(inflater.inflate(R.layout.ev, parent, false));
  }

  /**
   * Searches the rows in order by type and breaks at the match, leaving index at that row; for
   * example, MEMORY_JUNK stops at index 6.
   */
  public void onScanCompleted(JunkType junkType) {
    int index = 0;
    for (; index < scanInfoList.size(); index++) {
      JunkScanInfo scanInfo = scanInfoList.get(index);
      if (scanInfo.type == junkType) {
        scanInfo.scanned = true;
        break;
      }
    }
    DebugLog.log(TAG, KeyedStrings.decrypt("") + index
        + KeyedStrings.decrypt("") + junkType.name());
    // A non-null payload marks the change as partial, so RecyclerView rebinds the existing holder
    // for that row.
    notifyItemChanged(index, new Object());
  }
}
