/*
 * Starts a new WavAudioRecorder on each start and reports its peak since the last read divided by
 * 2700, so a peak of 5400 gives 2.0.
 */
package org.cocos2dx.cpp;

public class SoundMeter {

	private WavAudioRecorder recorder;

	public void start() {
		recorder = WavAudioRecorder.getInstanse();
		recorder.prepare();
		recorder.start();
	}

	public void stop() {
		recorder.release();
	}

	public double getAmplitude() {
		return recorder.getAmplitude() / 2700.0;
	}
}
