/*
 * A BaseLargeFile that differs only in setting fileType to 0 at construction.
 */
package com.smart.cleaner.data.largefile

import com.smart.cleaner.data.largefile.base.BaseLargeFile

class VideoLargeFile : BaseLargeFile() {
    init{
        fileType = 0
    }
}
