package unnamed;

/** Switches the camera's torch. */
public abstract class FlashlightController {

    public abstract void turnOnTorch(boolean onOffBeepSound);

    public abstract void killFlashlight();

    public abstract void releaseCam();

    public abstract void turnOffTorch();
}
