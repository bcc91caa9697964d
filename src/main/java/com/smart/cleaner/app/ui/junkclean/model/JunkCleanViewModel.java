/*
 * Holds a LiveData flag that starts false and becomes true through updateJunkCleanCreateData. The
 * LiveData is static, so each new instance replaces it for every holder, including INSTANCE.
 */
package com.smart.cleaner.app.ui.junkclean.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class JunkCleanViewModel extends ViewModel{
	public static JunkCleanViewModel INSTANCE = new JunkCleanViewModel();
	private static MutableLiveData JunkCleanCreateModel;
	public JunkCleanViewModel(){
		JunkCleanCreateModel = new MutableLiveData();
		JunkCleanCreateModel.setValue(false);
	}

	public MutableLiveData getJunkCleanCreateModel(){
		return JunkCleanCreateModel;
	}

	public void updateJunkCleanCreateData(){
		JunkCleanCreateModel.setValue(true);
	}
}
