/*
 * Renders nothing. Once the GL surface exists, it reads the GPU renderer and vendor strings and
 * posts them as a DeviceInfo event on the default EventBus.
 */
package unnamed;

import de.greenrobot.event.EventBus;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GlRenderer implements GLSurfaceView.Renderer {
    public GlRenderer() {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // glGetString needs a current GL context, which is why the query happens here and not in
        // the constructor.
        String renderer = gl.glGetString(GL10.GL_RENDERER);
        String vendor = gl.glGetString(GL10.GL_VENDOR);

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setRenderer(renderer);
        deviceInfo.setVendor(vendor);

        EventBus.getDefault().post(deviceInfo);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
