package com.smart.cleaner.data.junk.base;

public interface JunkScanListener {

    /*扫描完毕*/
    void onScanComplete(JunkType type);

    /*扫描到垃圾项*/
    void onJunkFound(JunkItem item);
}
