package unnamed;

import android.os.Bundle;

/**
 * The compat side of a notification's remote input, kept apart from the platform RemoteInput so
 * NotificationActions.Action can carry inputs on any release.
 */
public class RemoteInputCompat {

    public abstract static class RemoteInput2 {
        public abstract String getResultKey();
        public abstract CharSequence getLabel();
        public abstract CharSequence[] getChoices();
        public abstract boolean getAllowFreeFormInput();
        public abstract Bundle getExtras();

        /**
         * Builds concrete RemoteInput2 instances from the values of a platform RemoteInput.
         */
        public interface Factory {
            RemoteInput2 build(String resultKey, CharSequence label, CharSequence[] choices,
                    boolean allowFreeFormInput, Bundle extras);
            RemoteInput2[] newArray(int length);
        }
    }
}
