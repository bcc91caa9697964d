/*
 * A BaseLargeFile that differs only in setting fileType to 2 at construction.
 */
package com.smart.cleaner.data.largefile

import com.smart.cleaner.data.largefile.base.BaseLargeFile

class AudioLargeFile: BaseLargeFile() {
    init{
        fileType = 2
    }
}
