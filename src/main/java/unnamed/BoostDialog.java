package unnamed;

/** The boost dialogs' callbacks. */
public class BoostDialog {

    public interface DialogCancelListener {
        void onClickCancelBtnListener();
    }
}
