package unnamed;

import android.app.RemoteInput;

/**
 * Converts compat remote inputs to platform RemoteInputs and back; a null array stays null.
 */
class RemoteInputConverter {

    static RemoteInput[] toRemoteInputs(RemoteInputCompat.RemoteInput2[] srcArray) {
        if (srcArray == null) {
            return null;
        }
        RemoteInput[] result = new RemoteInput[srcArray.length];
        for (int i = 0; i < srcArray.length; i++) {
            RemoteInputCompat.RemoteInput2 src = srcArray[i];
            result[i] = new RemoteInput.Builder(src.getResultKey())
                    .setLabel(src.getLabel())
                    .setChoices(src.getChoices())
                    .setAllowFreeFormInput(src.getAllowFreeFormInput())
                    .addExtras(src.getExtras())
                    .build();
        }
        return result;
    }

    static RemoteInputCompat.RemoteInput2[] fromRemoteInputs(RemoteInput[] srcArray,
            RemoteInputCompat.RemoteInput2.Factory factory) {
        if (srcArray == null) {
            return null;
        }
        RemoteInputCompat.RemoteInput2[] result = factory.newArray(srcArray.length);
        for (int i = 0; i < srcArray.length; i++) {
            RemoteInput src = srcArray[i];
            result[i] = factory.build(src.getResultKey(), src.getLabel(), src.getChoices(),
                    src.getAllowFreeFormInput(), src.getExtras());
        }
        return result;
    }
}
