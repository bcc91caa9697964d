package core.function;

/**
 * One entry of the Tools tab: its key, title, icon and the screens it opens
 * (the app lock has two: set-up on first use and the password screen). appEntry marks the per-app
 * cleaners added for installed apps; no screen tells them apart.
 */
public class FunctionItem {

    private final String functionKey;
    private final String title;
    private final int iconRes;
    private final Class<?>[] targetClasses;

    public FunctionItem(String functionKey, String title, int iconRes, Class<?>[] targetClasses, boolean appEntry) {
        this.functionKey = functionKey;
        this.title = title;
        this.iconRes = iconRes;
        this.targetClasses = targetClasses;
    }

    public String getFunctionKey() {
        return functionKey;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Class<?>[] getTargetClasses() {
        return targetClasses;
    }
}
