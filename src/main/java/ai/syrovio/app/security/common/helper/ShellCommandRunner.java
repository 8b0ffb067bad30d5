package ai.syrovio.app.security.common.helper;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Runs a command (through sh when it needs a shell) and returns what it printed, or "" when it cannot run.
 */
public final class ShellCommandRunner {
    private ShellCommandRunner() {
    }

    public static String execute(String command, boolean useShell) {
        try {
            Process process = useShell
                    ? Runtime.getRuntime().exec(new String[]{"sh", "-c", command})
                    : Runtime.getRuntime().exec(command);
            StringBuilder output = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                }
            }
            process.waitFor();
            return output.toString().trim();
        } catch (Exception e) {
            return "";
        }
    }
}
