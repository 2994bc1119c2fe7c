package com.bridetra.unrayo.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.IOException;

/**
 * Records the microphone at 8 kHz, 16-bit mono, into an Ogg/Speex file through an EncodeThread,
 * from setRecording(true) until setRecording(false). If the microphone or the file fails it stops on
 * its own and tells the stop handler.
 */
public class VoiceRecorder implements Runnable {
	private static final int RATE = 8000;
	private final String out;
	private final Handler stop;
	private volatile Boolean recording;
	private volatile long bytes;

	public VoiceRecorder(String out, Handler stop) {
		this.out = out;
		this.stop = stop;
	}

	public void setRecording(boolean recording) {
		this.recording = recording;
	}

	/** The length recorded so far, in whole seconds. */
	public int getSeconds() {
		return (int) (bytes / (2 * RATE));
	}

	@Override
	public void run() {
		while (recording == null) { // until the caller says
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return;
			}
		}
		EncodeThread encoder;
		try {
			encoder = new EncodeThread(out);
		} catch (IOException e) { // the file can't be written: nothing is recorded
			stop.sendEmptyMessage(0);
			return;
		}
		encoder.setRunning(true);
		Thread encoding = new Thread(encoder);
		encoding.start();
		int size = Math.max(EncodeThread.CHUNK_SIZE, AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
		AudioRecord mic = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		boolean failed = mic.getState() != AudioRecord.STATE_INITIALIZED;
		if (!failed) {
			mic.startRecording();
		}
		byte[] chunk = new byte[EncodeThread.CHUNK_SIZE];
		while (!failed && recording) {
			int n = mic.read(chunk, 0, chunk.length);
			if (n < 0) {
				failed = true;
			} else {
				encoder.enqueue(chunk, n);
				bytes += n;
			}
		}
		if (mic.getState() == AudioRecord.STATE_INITIALIZED) {
			mic.stop();
		}
		mic.release();
		encoder.setRunning(false);
		try {
			encoding.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (failed) {
			stop.sendEmptyMessage(0);
		}
	}
}
