/*
 * A BaseLargeFile that differs only in setting fileType to 1 at construction.
 */
package com.smart.cleaner.data.largefile

import com.smart.cleaner.data.largefile.base.BaseLargeFile

class ImageLargeFile: BaseLargeFile() {
    init{
        fileType = 1
    }
}
