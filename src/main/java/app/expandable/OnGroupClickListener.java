package app.expandable;

/**
 * An interface that is used to handle group clicks
 *
 */
public interface OnGroupClickListener {
    /**
     * Callback called when a group is clicked.
     *
     * @param flatPos position of the group that has been clicked
     */
    boolean onGroupClick(int flatPos);
}
