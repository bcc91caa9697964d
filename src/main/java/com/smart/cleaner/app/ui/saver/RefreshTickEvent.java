/*
 * Empty event posted about once a minute during the post-charge countdown.
 */
package com.smart.cleaner.app.ui.saver;

public class RefreshTickEvent {
}
