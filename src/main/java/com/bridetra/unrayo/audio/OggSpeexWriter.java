package com.bridetra.unrayo.audio;

import org.xiph.speex.SpeexEncoder;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Writes raw 16-bit little-endian PCM as an Ogg/Speex file: it encodes the PCM a frame at a time
 * with JSpeex's SpeexEncoder and hands each packet to JSpeex's OggSpeexWriter.
 */
class OggSpeexWriter {
	private static final int QUALITY = 8;
	private final SpeexEncoder speex = new SpeexEncoder();
	private final org.xiph.speex.OggSpeexWriter ogg;
	private final byte[] frame;
	private int filled;

	/** mode 0 is narrowband (8 kHz); complexity 1 to 10; vad: voice activity detection. */
	OggSpeexWriter(int mode, int sampleRate, int channels, int complexity, boolean vad) {
		speex.init(mode, QUALITY, sampleRate, channels);
		speex.getEncoder().setComplexity(complexity);
		speex.getEncoder().setVad(vad);
		ogg = new org.xiph.speex.OggSpeexWriter(mode, sampleRate, channels, 1, false);
		frame = new byte[2 * channels * speex.getFrameSize()];
	}

	void open(String path) throws IOException {
		new File(path).getParentFile().mkdirs();
		ogg.open(path);
	}

	void writeHeader(String comment) throws IOException {
		ogg.writeHeader(comment);
	}

	/** Takes len bytes of PCM; each full frame is encoded and written. */
	void writePacket(byte[] pcm, int offset, int len) throws IOException {
		while (len > 0) {
			int n = Math.min(len, frame.length - filled);
			System.arraycopy(pcm, offset, frame, filled, n);
			filled += n;
			offset += n;
			len -= n;
			if (filled == frame.length) {
				encodeFrame();
			}
		}
	}

	private void encodeFrame() throws IOException {
		speex.processData(frame, 0, frame.length);
		byte[] packet = new byte[speex.getProcessedDataByteSize()];
		ogg.writePacket(packet, 0, speex.getProcessedData(packet, 0));
		filled = 0;
	}

	/** Writes the last frame, filled up with silence, and closes the file. */
	void close() throws IOException {
		if (filled > 0) {
			Arrays.fill(frame, filled, frame.length, (byte) 0);
			encodeFrame();
		}
		ogg.close();
	}
}
