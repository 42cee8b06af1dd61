/*
 * Callback telling the listener, by id, which sticker was removed.
 */
package com.eltetia.textonphotos.sticker.listener;

public interface StickerActionListener {
    void onStickerRemoved(int stickerId);
}
