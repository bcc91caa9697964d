/*
 * A BaseLargeFile that differs only in setting fileType to 4 at construction.
 */
package com.smart.cleaner.data.largefile

import com.smart.cleaner.data.largefile.base.BaseLargeFile

class OtherLargeFile: BaseLargeFile() {
    init{
        fileType = 4
    }
}
