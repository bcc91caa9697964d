/*
 * Group of MediaFileInfo entries that share one folder path, filled by
 * MediaFileManager.groupByFolder; the list starts empty.
 */
package com.smart.cleaner.app.ui.privatePhoto;

import java.util.ArrayList;
import java.util.List;

public class MediaFolder
{

  public String folderPath;
  public List<MediaFileInfo> files;

  public MediaFolder(){
    files = new ArrayList<>();
  }
}
