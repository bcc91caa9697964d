package com.smart.cleaner.data.largefile

import com.smart.cleaner.data.largefile.base.BaseLargeFile

class ImageLargeFile: BaseLargeFile() {
    init{
        setFileType(1)
    }
}
