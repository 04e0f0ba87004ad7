package unnamed;

import java.io.InputStream;

/**
 * Runs shell commands for file removal.
 */
public class ShellUtils {

    /** Runs the command through sh and waits for it; failures are ignored. */
    public static void execDeleteJunkWithProcess(String command) {
        Process process = null;
        try {
            process = new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start();
            process.getOutputStream().close();
            InputStream in = process.getInputStream();
            byte[] buf = new byte[4096];
            while (in.read(buf) != -1) {
            }
            in.close();
            process.waitFor();
        } catch (Exception e) {
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
