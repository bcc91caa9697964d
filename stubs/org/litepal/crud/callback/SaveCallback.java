// Stand-in for LitePal's async save callback (LitePal is not served by any registry).
package org.litepal.crud.callback;

public interface SaveCallback {

    void onFinish(boolean success);
}
