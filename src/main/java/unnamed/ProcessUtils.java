/*
 * Small process helpers. getBulkPids runs `ps` and maps app process names to PIDs. readOOMScore
 * reads a PID's /proc oom_score. isReadOomScore combines the two to test whether the app's own
 * score can be read as non-zero. isMayUseOOMScore limits that approach to a range of SDK levels.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProcessUtils {
	/**
	 * Only lines whose first column starts with "u0" are parsed. Column 1 is taken as the PID and
	 * column 8 as the name. A repeated name keeps the PID from the later line, and any parse error
	 * returns whatever was gathered so far.
	 */
	public static Map<String, Integer> getBulkPids(final List<String> processNamesToFind) {
		DataOutputStream os = null;
		BufferedReader reader = null;
		Process proc = null;
		Throwable failure = null;
		final Map<String, Integer> results = new HashMap<String, Integer>();
		try {
			synchronized (results) {
				results.clear();
			}
			proc = Runtime.getRuntime().exec("ps");
			// Nothing is written to ps; the stream is only flushed and then closed below.
			os = new DataOutputStream(proc.getOutputStream());
			reader = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			os.flush();
		} catch (final Throwable e) {
			// still parse whatever output is available
			failure = e;
		}
		try {
			if (os != null) {
				os.close();
			}
			// If starting ps failed, reader is null and this throws; the catch below then returns
			// the map as it stands.
			String line = reader.readLine();

			while (line != null) {
				if (line.toLowerCase().startsWith("u0")) {
					final String[] tokens = line.split("\\s+");
					final String name = tokens[8];
					if (processNamesToFind.contains(name)) {
						results.put(name, Integer.parseInt(tokens[1]));
					}
				}
				line = reader.readLine();
			}
			proc.waitFor();
		} catch (final Exception err) {
			return results;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (final Exception ignored) {
				}
			}
			if (proc != null) {
				proc.destroy();
			}
		}
		if (failure instanceof Error) {
			throw (Error) failure;
		}
		return results;
	}
	
	/**
	 * Returns 0 when the file is absent or its content does not parse as an integer. Lines are
	 * joined without separators before parsing.
	 */
	public static int readOOMScore(int pid) {
		final String filePath = String.format("/proc/%1$s/oom_score", pid);
		File file = new File(filePath);
		
		if (!file.exists()) {
			return 0;
		}
		
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			StringBuilder sb = new StringBuilder();
			
			String line = "";
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
			
			return Integer.parseInt(sb.toString());
		} catch (Exception e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
		return 0;
	}
	
	/**
	 * True only when a process named after this package has a non-zero score. A score of 0 cannot
	 * be told apart from a failed read.
	 */
	public static boolean isReadOomScore(Context context) {
		List<String> packageNames = new ArrayList<String>();
		packageNames.add(context.getPackageName());
		Map<String, Integer> pids = getBulkPids(packageNames);
		Set<String> keys = pids.keySet();
		for(String key: keys) {
			if (pids.containsKey(key)) {
				int ooms = readOOMScore(pids.get(key));
				if (ooms != 0) {
					return true;
				}
			}
		}
		
		return false;
	}

	public static boolean isMayUseOOMScore() {
		// True for API 21 through 24 inclusive.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
				Build.VERSION.SDK_INT < 25) {
			return true;
		}
		
		return false;
	}
}
