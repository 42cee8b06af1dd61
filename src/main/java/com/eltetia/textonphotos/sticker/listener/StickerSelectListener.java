/*
 * Callback passing the sticker that has just become the selected one.
 */
package com.eltetia.textonphotos.sticker.listener;

import com.eltetia.textonphotos.sticker.view.StickerView;

public interface StickerSelectListener {
    void stickerSelect(StickerView stickerView);
}
