/*
 * A BaseLargeFile that differs only in setting fileType to 3 at construction.
 */
package com.smart.cleaner.data.largefile

import com.smart.cleaner.data.largefile.base.BaseLargeFile

class DocLargeFile : BaseLargeFile() {
    init{
        fileType = 3
    }
}
