// Stand-in for ByteDance AppLog's visual event picker (no registry serves AppLog): it has no picker screen to show.
package com.bytedance.applog.picker;

import android.app.Application;

import com.bytedance.applog.InitConfig;

public class Picker {

    public Picker(Application application, InitConfig config) {
    }
}
