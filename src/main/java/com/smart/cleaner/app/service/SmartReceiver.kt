/*
 * Logs the action of each broadcast it receives, tagged with the class's simple name and prefixed
 * by a decoded string, and does nothing else.
 */
package com.smart.cleaner.app.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.smart.cleaner.KeyedStrings

class SmartReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Log.d(TAG, KeyedStrings.decode("") + intent.action)
    }

    companion object {
        private val TAG = SmartReceiver::class.java.simpleName
    }
}
