/*
 * Carries text for internal and external storage and an int rate for each, plus a flag for whether
 * external storage exists, all set and read through accessors.
 */
package unnamed;

public class StorageInfo {
    /**
     * The setters store the caller's StringBuffer itself, so later edits by the caller show
     * through the getters.
     */
    private StringBuffer internalStorage;
    private StringBuffer externalStorage;
    private int internalStorageRate;
    private int externalStorageRate;
    /**
     * Starts false; the external text stays null and its rate stays 0 until they are set.
     */
    private boolean hasExternal;

    public boolean isHasExternal() {
        return hasExternal;
    }

    public void setHasExternal(boolean hasExternal) {
        this.hasExternal = hasExternal;
    }

    public StringBuffer getInternal_storage() {
        return internalStorage;
    }

    public void setInternal_storage(StringBuffer internalStorage) {
        this.internalStorage = internalStorage;
    }

    public StringBuffer getExtenal_storage() {
        return externalStorage;
    }

    public void setExtenal_storage(StringBuffer extenalStorage) {
        this.externalStorage = extenalStorage;
    }

    public int getInternal_storage_rate() {
        return internalStorageRate;
    }

    public void setInternal_storage_rate(int internalStoragePate) {
        this.internalStorageRate = internalStoragePate;
    }

    public int getExternal_storage_rate() {
        return externalStorageRate;
    }

    public void setExternal_storage_rate(int externalStorageRate) {
        this.externalStorageRate = externalStorageRate;
    }
}
