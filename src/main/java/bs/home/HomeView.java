/*
 * Callbacks the home presenter drives; HomePresenterImpl passes a used-memory percentage to
 * updateCheckInfo.
 */
package bs.home;

public interface HomeView {

    void updateStatusInfo();

    void updateCheckJunkInfo(long size);

    void updateCheckInfo(long percent);
}
