/*
 * Callback passing the sticker that received a double tap.
 */
package com.eltetia.textonphotos.sticker.listener;

import com.eltetia.textonphotos.sticker.view.StickerView;

public interface StickerGestureListener {
    void onDoubleTap(StickerView stickerView);
}
