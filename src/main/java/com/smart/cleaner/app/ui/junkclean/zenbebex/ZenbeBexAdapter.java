package com.smart.cleaner.app.ui.junkclean.zenbebex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.log.DebugLog;

import com.smart.cleaner.KeyedStrings;
import com.smart.cleaner.app.ui.junkclean.holder.ZenbeBexViewHolder;
import com.smart.cleaner.app.ui.junkclean.item.ZenbeBexInfo;
import com.smart.cleaner.data.junk.base.JunkType;
import com.tool.fast.smart.cleaner.R;

import java.util.LinkedList;
import java.util.List;

public class ZenbeBexAdapter extends RecyclerView.Adapter {

  private static final String TAG = "";
  private List<ZenbeBexInfo> scanInfoList = new LinkedList<>();

  public ZenbeBexAdapter() {
    scanInfoList.add(new ZenbeBexInfo(JunkType.APP_CACHE, R.string.wz, R.mipmap.aw));
    scanInfoList.add(new ZenbeBexInfo(JunkType.APP_RESIDUAL, R.string.rf, R.mipmap.a0));
    scanInfoList.add(new ZenbeBexInfo(JunkType.AD_CACHE, R.string.az, R.mipmap.w));
    scanInfoList.add(new ZenbeBexInfo(JunkType.OBSOLETE_APK, R.string.bx, R.mipmap.ai));
    scanInfoList.add(new ZenbeBexInfo(JunkType.GALLERY_THUMB, R.string.vl, R.mipmap.am));
    scanInfoList.add(new ZenbeBexInfo(JunkType.TMP_LOG, R.string.xc, R.mipmap.ax));
    scanInfoList.add(new ZenbeBexInfo(JunkType.MEMORY_JUNK, R.string.o6, R.mipmap.q));
  }

  @Override
  public int getItemCount() {
    return scanInfoList.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    ZenbeBexViewHolder zenbeBexViewHolder = (ZenbeBexViewHolder) holder;
    ZenbeBexInfo scanInfo = scanInfoList.get(position);
    zenbeBexViewHolder.mAppIcon.setImageResource(scanInfo.iconResId);
    zenbeBexViewHolder.mTitle.setText(scanInfo.titleResId);
    if (scanInfo.scanned) {
      zenbeBexViewHolder.mProgressBar.setVisibility(View.INVISIBLE);
      zenbeBexViewHolder.mYesImage.setVisibility(View.VISIBLE);
    } else {
      zenbeBexViewHolder.mProgressBar.setVisibility(View.VISIBLE);
      zenbeBexViewHolder.mYesImage.setVisibility(View.INVISIBLE);
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    return new ZenbeBexViewHolder(inflater.inflate(R.layout.ev, parent, false));
  }

  public void onScanCompleted(JunkType junkType) {
    int index = 0;
    for (; index < scanInfoList.size(); index++) {
      ZenbeBexInfo scanInfo = scanInfoList.get(index);
      if (scanInfo.type == junkType) {
        scanInfo.scanned = true;
        break;
      }
    }
    DebugLog.log(TAG, KeyedStrings.decrypt("") + index
        + KeyedStrings.decrypt("") + junkType.name());
    notifyItemChanged(index, new Object());
  }
}
