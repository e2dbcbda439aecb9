package de.briremex.benzinpreisblitz;

/**
 * One row of the navigation drawer: title, icon and whether the row is shown.
 */
public class DrawerItem {
    private final String title;
    private final int icon;
    public Boolean visible;

    public DrawerItem(String title, int icon, Boolean visible) {
        this.title = title;
        this.icon = icon;
        this.visible = visible;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
