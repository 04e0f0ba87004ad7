package unnamed;

/**
 * Runs shell commands for file removal.
 */
public class ShellUtils {

    /** Runs the command through sh and waits for it; failures are ignored. */
    public static void execDeleteJunkWithProcess(String command) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"sh", "-c", command});
            process.waitFor();
        } catch (Exception e) {
        }
    }
}
