/*
 * Keeps two independent flags, install and uninstall, both false until set. Nothing stops both
 * from being true at the same time.
 */
package unnamed;

public class InstallState {
    private boolean install = false;
    private boolean uninstall = false;

    public boolean isInstall() {
        return this.install;
    }

    public void setIsInstall(boolean install) {
        this.install = install;
    }

    public boolean isUninstall() {
        return this.uninstall;
    }

    public void setIsUninstall(boolean uninstall) {
        this.uninstall = uninstall;
    }
}
