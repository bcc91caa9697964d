/*
 * Describes one file found on disk and can move between Android components as a Parcelable. The
 * parcel constructor and writeToParcel must handle the same seven fields in the same order. The
 * companion's CREATOR rebuilds an instance from that stream. openFile looks up a MIME type from
 * the stored extension in the companion map and builds a URI that depends on the API level. It
 * then hands the file to another app through an intent, while deleteFile removes it from disk.
 */
package com.smart.cleaner.data.largefile.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import androidx.core.content.FileProvider
import com.safedk.android.utils.Logger
import com.smart.cleaner.KeyedStrings
import java.io.File

open class BaseLargeFile() : Parcelable {
    var path: String = ""
    var fileType = 4
    var name: String = ""
    var size = 0L
    var modifiedTime = 0L
    private var mimeType: String = ""
    private var extension: String = ""

    /**
     * Reads fields in exactly the order writeToParcel writes them: path, fileType, name, size,
     * modifiedTime, mimeType, extension. Any change to one method must be mirrored in the other,
     * or later fields read shifted data.
     */
    constructor(parcel: Parcel) : this() {
        path = parcel.readString()!!
        fileType = parcel.readInt()
        name = parcel.readString()!!
        size = parcel.readLong()
        modifiedTime = parcel.readLong()
        mimeType = parcel.readString()!!
        extension = parcel.readString()!!
    }

    /**
     * openFile uses this value as the key into mimeTypes, so it must be set before opening for the
     * lookup to find a match.
     */
    fun setExtension(extension: String) {
        this.extension = extension
    }

    /**
     * The order here defines the stream format that the parcel constructor reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeInt(fileType)
        parcel.writeString(name)
        parcel.writeLong(size)
        parcel.writeLong(modifiedTime)
        parcel.writeString(mimeType)
        parcel.writeString(extension)
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    private fun getFileUri(file: File, context: Context): Uri {
        return if (Build.VERSION.SDK_INT >= 24) {
            FileProvider.getUriForFile(
                context,
                context.packageName + KeyedStrings.decrypt(""),
                file
            )
        } else {
            Uri.fromFile(file)
        }
    }

    /**
     * Deletes only an existing regular file, so a directory at the same path is left alone. The
     * delete result is ignored, and the object's fields keep describing the file.
     */
    fun deleteFile() {
        val file = File(path)
        if (file.exists() && file.isFile) {
            file.delete()
        }
    }

    /**
     * Stores the resolved MIME type in the field, so it is written to any later parcel. An
     * extension missing from the map falls back to the default value.
     */
    fun openFile(context: Context) {
        mimeType = mimeTypes[extension] ?: KeyedStrings.decrypt("")
        val info = File(path)
        val uri = getFileUri(info, context)
        val intent: Intent = Intent(KeyedStrings.decrypt(""))
            .apply {
                // Without this grant, the receiving app could not read the content URI that
                // getFileUri returns on API 24 and above.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                Log.d(TAG, KeyedStrings.decrypt("") + mimeType + KeyedStrings.decrypt("") + uri)
                setDataAndType(uri, mimeType)
            }
        // Any failure, such as no activity able to handle the intent, is logged and not thrown, so
        // the caller gets no signal that opening failed.
        try {
            startActivityLogged(context, intent)
        } catch (e: Exception) {
            Log.e(TAG, e.localizedMessage)
        }
    }

    companion object {
        private val TAG: String = BaseLargeFile::class.java.simpleName
        val defaultIndices = listOf(0, 1, 2, 3, 4)
        /**
         * Maps file extensions to MIME types for openFile. With mapOf, if a key appears twice, the
         * later pair wins.
         */
        val mimeTypes = mapOf<String, String>(
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt(""),
            KeyedStrings.decrypt("") to KeyedStrings.decrypt("")
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<BaseLargeFile> {
            // This always builds a BaseLargeFile, so a subclass instance that is parcelled comes
            // back as the base type.
            override fun createFromParcel(parcel: Parcel): BaseLargeFile {
                return BaseLargeFile(parcel)
            }

            // Returns an array of nulls that the framework fills when it unparcels arrays.
            override fun newArray(size: Int): Array<BaseLargeFile?> {
                return arrayOfNulls(size)
            }
        }

        // Logs through the SafeDK logger before starting the activity; a null intent is ignored.
        @JvmStatic
        fun startActivityLogged(context: Context, intent: Intent?) {
            Logger.d("")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
