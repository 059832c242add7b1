package org.videolan.libvlc.interfaces;

/**
 * Stand-in for libVLC's ILibVLC (libvlc-all 3.x API): no native engine, no decoding. Only the
 * parameter type of the Media and MediaPlayer constructors.
 */
public interface ILibVLC {
}
