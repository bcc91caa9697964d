/*
 * Contract of the home tab presenter: view attach and detach, status refresh, release.
 */
package bs.home;

public interface HomePresenter {

    void init();

    void attachView(HomeView view);

    void detachView();

    void updateStatusInfo();

    void release();
}
