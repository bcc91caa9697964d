package bs.view;

/**
 * A screen that shows app-lock search results from LockPresenter.
 */
public interface LockView {
}
