/*
 * Records 16-bit mono microphone audio at 44100 Hz on a background thread and tracks the loudest
 * sample. When setOutputFile was called before prepare, it also writes a WAV file. prepare opens
 * the AudioRecord and reserves 44 header bytes, start launches the reader thread, and release
 * stops the thread, fills in the header from the byte count, then stops the AudioRecord. The
 * reader thread and getAmplitude share maxAmplitude under the object's lock.
 */
package org.cocos2dx.cpp;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

public class WavAudioRecorder {

	private static final int RATE = 44100;

	private AudioRecord audioRecord;
	private RandomAccessFile file;
	private String filePath;
	private Thread thread;
	private volatile boolean recording;
	private int maxAmplitude, dataSize;

	public static WavAudioRecorder getInstanse() {
		return new WavAudioRecorder();
	}

	public void setOutputFile(String path) {
		filePath = path;
	}

	public void prepare() {
		int size = AudioRecord.getMinBufferSize(RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
				Math.max(size, 4096));
		try {
			if (filePath != null) {
				file = new RandomAccessFile(filePath, "rw");
				// Truncates any old file so the final size is the header plus this recording.
				file.setLength(0);
				file.write(new byte[44]);
			}
		} catch (IOException e) {
			Log.e("WavAudioRecorder", "prepare: " + e);
		}
	}

	public void start() {
		audioRecord.startRecording();
		recording = true;
		thread = new Thread(new Runnable() {
			public void run() {
				short[] samples = new short[1024];
				byte[] bytes = new byte[2048];
				while (recording) {
					int n = audioRecord.read(samples, 0, samples.length);
					int max = 0;
					for (int i = 0; i < n; i++) {
						max = Math.max(max, Math.abs(samples[i]));
						// Each sample is stored low byte first, so 1024 samples fill all 2048
						// bytes.
						bytes[2 * i] = (byte) samples[i];
						bytes[2 * i + 1] = (byte) (samples[i] >> 8);
					}
					synchronized (WavAudioRecorder.this) {
						maxAmplitude = Math.max(maxAmplitude, max);
					}
					try {
						// read can return zero or a negative error code; then the loop above does
						// nothing and no bytes are written.
						if (file != null && n > 0) {
							file.write(bytes, 0, 2 * n);
							dataSize += 2 * n;
						}
					} catch (IOException e) {
						Log.e("WavAudioRecorder", "write: " + e);
					}
				}
			}
		});
		thread.start();
	}

	public void release() {
		recording = false;
		try {
			// Joining the thread first makes dataSize final before the header is built from it.
			thread.join();
			if (file != null) {
				file.seek(0);
				file.write(header());
				file.close();
				file = null;
			}
		} catch (Exception e) {
			Log.e("WavAudioRecorder", "release: " + e);
		}
		audioRecord.stop();
		audioRecord.release();
	}

	private byte[] header() {
		// Each field is written low byte first with its byte width, for 44 bytes in all. Offset 4
		// holds 36 plus dataSize, offset 24 the rate, offset 28 twice the rate (two bytes per mono
		// sample), and offset 40 dataSize. So 2048 data bytes give 2084 at offset 4, which is the
		// 2092-byte file minus 8.
		int[][] fields = { { 0x46464952, 4 }, { 36 + dataSize, 4 },
				{ 0x45564157, 4 }, { 0x20746d66, 4 }, { 16, 4 }, { 1, 2 },
				{ 1, 2 }, { RATE, 4 }, { RATE * 2, 4 }, { 2, 2 }, { 16, 2 },
				{ 0x61746164, 4 }, { dataSize, 4 } };
		byte[] header = new byte[44];
		int at = 0;
		for (int[] field : fields) {
			for (int i = 0; i < field[1]; i++)
				header[at++] = (byte) (field[0] >> (8 * i));
		}
		return header;
	}

	public synchronized int getAmplitude() {
		// Read and reset: each call returns the peak since the previous call, or 0 when nothing
		// louder than silence was read.
		int amplitude = maxAmplitude;
		maxAmplitude = 0;
		return amplitude;
	}
}
