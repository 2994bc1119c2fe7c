package com.bridetra.unrayo.audio;

import com.bridetra.unrayo.tools.Logger;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class EncodeThread implements Runnable {
	
	private Logger logger = Logger.getLogger(EncodeThread.class.getName());
	private final Object lock = new Object();
	private volatile boolean running;
	
	private Encoder encoder = null;

	 
	public static int CHUNK_SIZE = 1 * 1024;
	
	
	private PcmChunk currentChunk;
	private List<PcmChunk> pendingChunks;
	
	
	// 一块等待编码的 PCM 数据
	class PcmChunk{
		
		private int len;
		private byte data[];
		PcmChunk(){
			
			this.data =  new byte[CHUNK_SIZE];
			
		}
	}
	
	/**
	 * The output file is opened here; if it can't be, this throws. run() exits at once and closes it
	 * unless setRunning(true) is called before run() starts.
	 */
	public EncodeThread(String fileName ) throws IOException {
	
		this.encoder = new Encoder(); 
		this.encoder.setSampleRate(8000);
		this.encoder.start(fileName);
		
		pendingChunks = Collections.synchronizedList(new LinkedList<PcmChunk>());
		
	}

	@Override
	public void run() {
 
		// Chunks queued before running turns false are still encoded; the file is closed only once
		// the queue is empty.
		while (isRunning() || (pendingChunks.size() > 0)) {
		
			if (pendingChunks.size() >0) {
					
				currentChunk = pendingChunks.remove(0);
				
				this.encoder.write(currentChunk.data, currentChunk.len);				

			} else {

				try {
					// With nothing queued, the thread polls every 20 ms instead of waiting for a
					// signal.
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}// end while 
		
		  close();

	}
	

	 public void enqueue(byte[] data,int len) {
		PcmChunk chunk = new PcmChunk();
		chunk.len = len;
		// len must be at most CHUNK_SIZE (1024 bytes), or arraycopy throws. The bytes are copied,
		// so the caller may reuse its buffer.
		System.arraycopy(data, 0, chunk.data, 0, len);		
		pendingChunks.add(chunk);
	}

	 
	 
	 public void close(){
		 
		this.encoder.stop();
		
	}
	 
	/**
	 * Dis-/Arms a thread. Use this for thread stop purposes.
	 */
	public void setRunning(boolean value) {
		synchronized (lock) {
			running = value;
			if (running) {
				lock.notify();
			}
		}
	}

	/**
	 * Checks whether this thread should continue to run.
	 */
	public boolean isRunning() {
		synchronized (lock) {
			return running;
		}
	}
 
	
}
