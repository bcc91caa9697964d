// Stand-in for ByteDance AppLog's logger hook (no registry serves AppLog): the app hands one in through InitConfig.
package com.bytedance.applog;

public interface ILogger {

    void log(String msg, Throwable t);
}
