package com.mivorio.dev817706.app927926;

/**
 * What an overlay's owner attaches to it; AnimatedOverlay only holds it.
 */
public interface Callback {
}
