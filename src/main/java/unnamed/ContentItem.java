package unnamed;

/**
 * One row of a sectioned list: wraps a content object with its check state. setCheckStatus keeps
 * the checked field equal to checkStatus, since adapters read either.
 */
public class ContentItem<T> {
    public T content;
    public boolean checkStatus = false;
    public boolean checked = false;

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

    public boolean isCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(boolean checkStatus) {
        this.checkStatus = checkStatus;
        this.checked = checkStatus;
    }
}
