package com.bridetra.unrayo.audio;

/** A voice being played or sent; the editor keeps a field of this type. */
public class AudioTask {
}
