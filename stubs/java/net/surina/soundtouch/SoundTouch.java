// Stand-in for the SoundTouch JNI library: hands the work on to Debian's soundstretch,
// built on the same SoundTouch library.
package net.surina.soundtouch;

import android.util.Log;

public class SoundTouch {

	private static String errorString = "";
	private float tempo = 1, pitch;

	public void setTempo(float tempo) {
		this.tempo = tempo;
	}

	public void setPitchSemiTones(float pitch) {
		this.pitch = pitch;
	}

	public int processFile(String inputFile, String outputFile) {
		try {
			Process p = new ProcessBuilder("soundstretch", inputFile, outputFile,
					"-tempo=" + (tempo - 1) * 100, "-pitch=" + pitch)
					.redirectErrorStream(true).start();
			String output = new String(p.getInputStream().readAllBytes());
			if (p.waitFor() == 0)
				return 0;
			errorString = output.trim();
		} catch (Exception e) {
			errorString = e.toString();
		}
		Log.e("SoundTouch", errorString);
		return -1;
	}

	public static String getErrorString() {
		return errorString;
	}
}
