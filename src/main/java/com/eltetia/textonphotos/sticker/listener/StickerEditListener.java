/*
 * Callback run when editing of a sticker ends; it carries no data.
 */
package com.eltetia.textonphotos.sticker.listener;

public interface StickerEditListener {
    void onStickerEditEnd();
}
