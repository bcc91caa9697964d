/*
 * Holds one string in a MutableLiveData, set once at construction, and exposes it to observers
 * only as read-only LiveData through getText.
 */
package com.smart.cleaner.app.ui.main.ui.slideshow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.smart.cleaner.KeyedStrings;

public class SlideshowViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public SlideshowViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue(KeyedStrings.decrypt(""));
    }

    public LiveData<String> getText() {
        return mText;
    }
}
