/*
 * Parcelable record of one media file: its path, a category, the parent folder derived from the
 * path, and a modification time. Two records are equal when path and category match, while the
 * hash uses only the path, so equal records always share a hash. Writing to and reading from a
 * Parcel use the same field order.
 */
package com.smart.cleaner.app.ui.privatePhoto;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

public class MediaFileInfo
    implements Parcelable
{

  public String path;
  public String category;
  public String folderPath;
  public long modifiedTime;

  public MediaFileInfo(String path, String category, long modifiedTime){
    this.path = path;
    // Null for a null or empty path; otherwise File.getParent, which is also null for a bare name
    // such as "a.jpg".
    this.folderPath = TextUtils.isEmpty(path) ? null : new File(path).getParent();
    this.category = category;
    this.modifiedTime = modifiedTime;
  }

  @Override
  public boolean equals(Object o){
    if (this == o) {
      return true;
    }
    if (o == null) {
      return false;
    }
    if (MediaFileInfo.class != o.getClass()) {
      return false;
    }

    MediaFileInfo tgt = (MediaFileInfo) o;
    if (!path.equals(tgt.path) || !category.equals(tgt.category)) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode(){
    return (path == null) ? 0 : path.hashCode();
  }

  //--- implements Parcelable ----------------------------------------------

  @Override
  public int describeContents(){
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags){
    // The order must match the Parcel constructor below: path, category, folderPath, modifiedTime.
    dest.writeString(path);
    dest.writeString(category);
    dest.writeString(folderPath);
    dest.writeLong(modifiedTime);
  }

  public static final Creator<MediaFileInfo> CREATOR = new Creator<MediaFileInfo>(){
    @Override
    public MediaFileInfo createFromParcel(Parcel in){
      return new MediaFileInfo(in);
    }

    @Override
    public MediaFileInfo[] newArray(int size){
      return new MediaFileInfo[size];
    }
  };

  /**
   * Reads folderPath as it was written rather than deriving it again from path.
   */
  protected MediaFileInfo(Parcel in){
    path = in.readString();
    category = in.readString();
    folderPath = in.readString();
    modifiedTime = in.readLong();
  }
}
