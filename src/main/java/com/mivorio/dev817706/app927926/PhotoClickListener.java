package com.mivorio.dev817706.app927926;

/**
 * Told which photo of the gallery was tapped.
 */
public interface PhotoClickListener {
    void openPhoto(int position);
}
