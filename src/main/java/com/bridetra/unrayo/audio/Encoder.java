/*
 * Writes audio buffers to an Ogg Speex file through OggSpeexWriter. start must come before write:
 * it opens the file and writes the header. write sends each buffer as one packet, and stop closes
 * the writer and drops it. The writer gets the settings open assigns, 0 and 8000 with VAD on,
 * whatever setSampleRate set earlier.
 */
package com.bridetra.unrayo.audio;

import com.bridetra.unrayo.tools.Logger;

import java.io.IOException;

public class Encoder 
{

	private Logger logger = Logger.getLogger(Encoder.class.getName());
	
	protected int sampleRate;
	protected int channels;

	OggSpeexWriter writer = null;

	/**与编码器相关的,可配置的参数, begin ***/
	private int bitrateMode = 0;
	protected int complexity = 1;
	protected boolean useVad = false;
	
	/**与编码器相关的,可配置的参数,  end ***/

	
	public Encoder(){
		
		this.bitrateMode = 0;
		this.sampleRate = 8000;
		this.channels = 1;
		this.complexity = 1;
		this.useVad = false;
	}
	
	public void start(String fileName) throws IOException {

		open(fileName);

	}

	// 打开输出文件并写入文件头，编码参数在此重置
	private  void open(String savePath) throws IOException {

		this.bitrateMode = 0;
		this.sampleRate = 8000;
		this.useVad = true;
		this.writer = new OggSpeexWriter(bitrateMode, sampleRate, channels, complexity, useVad); 
		try {
			this.writer.open(savePath);
			this.writer.writeHeader("Encoded with:test by jdoe ");
		} catch (IOException e) {
			e.printStackTrace();
			// Rethrown so that a file that can't be opened fails the caller, such as
			// EncodeThread's constructor.
			throw e;
		}

	}

	public void stop() {
		if (this.writer != null) {
			try {
				this.writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Clearing the writer makes a second stop do nothing.
			this.writer = null;
		}
	}

	public void write(byte[] data, int len) {

		try {
			// Write errors are only printed, never passed to the caller.
			this.writer.writePacket(data, 0, len);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}


	
	/**************************** 以下为与编码器相关的,可配置的参数 begin ***************************************/

	public void setSampleRate(int sampleRate) {

		this.sampleRate = sampleRate;

	}

 

	/**************************** 以上为与编码器相关的,可配置的参数 end ***************************************/

}
