/*
 * Empty view contract that MinePresenter attaches; it declares no callbacks.
 */
package bs.mine;

public interface MineView {
}
