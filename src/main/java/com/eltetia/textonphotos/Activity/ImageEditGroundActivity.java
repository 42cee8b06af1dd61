package com.eltetia.textonphotos.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltetia.textonphotos.fonts.FontAdapter;
import com.eltetia.textonphotos.Global.AppUtils;
import com.eltetia.textonphotos.R;
import com.eltetia.textonphotos.Widget.DialogCallback;
import com.eltetia.textonphotos.Widget.GridView;
import com.eltetia.textonphotos.sticker.listener.StickerActionListener;
import com.eltetia.textonphotos.sticker.listener.StickerEditListener;
import com.eltetia.textonphotos.sticker.listener.StickerGestureListener;
import com.eltetia.textonphotos.sticker.listener.StickerSelectListener;
import com.eltetia.textonphotos.sticker.view.StickerView;
import com.eltetia.textonphotos.touch.StickerTouchListener;

import java.io.InputStream;

/**
 * The editor screen and the app's start: a photo in the drawing area, text stickers on it, and a
 * bottom menu. The sticker classes reach this screen through the listener interfaces it
 * implements.
 */
public class ImageEditGroundActivity extends AppCompatActivity implements StickerActionListener,
        StickerEditListener, StickerGestureListener, StickerSelectListener,
        StickerTouchListener.EraseCallback, DialogCallback, FontAdapter.OnFontSelectedListener {

    public FrameLayout stickerContainer;
    private FrameLayout drawingArea;
    private ImageView photoView;
    private GridView gridView;
    private View verticalGuide, horizontalGuide;
    private LinearLayout menuLayout;
    private StickerView selectedSticker;
    private int lastStickerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit_ground);
        drawingArea = (FrameLayout) findViewById(R.id.flDrawingArea);
        photoView = (ImageView) findViewById(R.id.ivPhoto);
        stickerContainer = (FrameLayout) findViewById(R.id.flStickerContainer);
        gridView = (GridView) findViewById(R.id.gridView);
        verticalGuide = findViewById(R.id.vVerticalGuide);
        horizontalGuide = findViewById(R.id.vHorizontalGuide);
        menuLayout = (LinearLayout) findViewById(R.id.llMenu);

        // GridView draws from these two statics, so they follow the drawing area's size.
        drawingArea.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                AppUtils.fontIndex = right - left;
                AppUtils.colorIndex = bottom - top;
            }
        });

        findViewById(R.id.llAddText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.selectMenuItem(ImageEditGroundActivity.this, (LinearLayout) v, menuLayout);
                askForText("", null);
            }
        });

        openPhoto(getIntent());
    }

    /**
     * The image of an ACTION_VIEW or ACTION_SEND intent becomes the photo; without one the
     * drawing area stays a white canvas.
     */
    private void openPhoto(Intent intent) {
        Uri uri = null;
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            uri = intent.getData();
        } else if (Intent.ACTION_SEND.equals(intent.getAction())) {
            uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        }
        if (uri == null) {
            return;
        }
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            Bitmap photo = BitmapFactory.decodeStream(in);
            in.close();
            photoView.setImageBitmap(photo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for a text of one or more lines. With no sticker it adds one, else it changes that
     * sticker's text; an empty text changes nothing.
     */
    private void askForText(String text, final StickerView sticker) {
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        input.setHint(R.string.hint_text);
        input.setText(text);
        new AlertDialog.Builder(this)
                .setView(input)
                .setPositiveButton(R.string.ok_, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newText = input.getText().toString();
                        if (newText.trim().isEmpty()) {
                            return;
                        }
                        if (sticker == null) {
                            addTextSticker(newText);
                        } else {
                            sticker.setOriginalText(newText);
                            sticker.fitToMaxSize();
                        }
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }

    private void addTextSticker(String text) {
        StickerView sticker = new StickerView(this);
        sticker.setStickerId(++lastStickerId);
        sticker.setTypeface(AppUtils.getDefaultTypeface(this));
        sticker.setOriginalText(text);
        sticker.fitToMaxSize();
        // A new sticker starts in the middle of the drawing area.
        sticker.setTranslationX((drawingArea.getWidth() - sticker.getmMaxWidth()) / 2f);
        sticker.setTranslationY((drawingArea.getHeight() - sticker.getmMaxHeight()) / 2f);
        stickerContainer.addView(sticker);
        stickerSelect(sticker);
    }

    /**
     * Only the selected sticker shows its handles.
     */
    @Override
    public void stickerSelect(StickerView stickerView) {
        selectedSticker = stickerView;
        for (int i = 0; i < stickerContainer.getChildCount(); i++) {
            View child = stickerContainer.getChildAt(i);
            if (child instanceof StickerView) {
                ((StickerView) child).setControlItemsHidden(child != stickerView);
            }
        }
    }

    @Override
    public void onDoubleTap(StickerView stickerView) {
        askForText(stickerView.getOriginalText(), stickerView);
    }

    @Override
    public void onStickerRemoved(int stickerId) {
        if (selectedSticker != null && selectedSticker.getStickerid() == stickerId) {
            selectedSticker = null;
        }
    }

    @Override
    public void onStickerEditEnd() {
        updateAlignmentGuides();
    }

    public void bringGuidesToFront() {
        gridView.bringToFront();
        verticalGuide.bringToFront();
        horizontalGuide.bringToFront();
    }

    /**
     * Each centre guide shows while some sticker's centre lies on the drawing area's centre line.
     */
    public void updateAlignmentGuides() {
        float tolerance = AppUtils.dpToPx(this, 2);
        boolean onVertical = false, onHorizontal = false;
        for (int i = 0; i < stickerContainer.getChildCount(); i++) {
            View child = stickerContainer.getChildAt(i);
            if (child instanceof StickerView) {
                StickerView sticker = (StickerView) child;
                float centreX = sticker.getX() + sticker.getmMaxWidth() / 2f;
                float centreY = sticker.getY() + sticker.getmMaxHeight() / 2f;
                onVertical |= Math.abs(centreX - drawingArea.getWidth() / 2f) <= tolerance;
                onHorizontal |= Math.abs(centreY - drawingArea.getHeight() / 2f) <= tolerance;
            }
        }
        setVerticalGuideVisibility(onVertical ? View.VISIBLE : View.INVISIBLE);
        setHorizontalGuideVisibility(onHorizontal ? View.VISIBLE : View.INVISIBLE);
    }

    public void setGridVisibility(int visibility) {
        gridView.setVisibility(visibility);
    }

    public void setHorizontalGuideVisibility(int visibility) {
        horizontalGuide.setVisibility(visibility);
    }

    public void setVerticalGuideVisibility(int visibility) {
        verticalGuide.setVisibility(visibility);
    }

    @Override
    public void onEraseStart() {
    }

    @Override
    public void onFontSelected(Typeface typeface, int position) {
    }

    @Override
    public void onAcknowledge(String from) {
    }

    @Override
    public void onConfirm(String from) {
    }

    @Override
    public void onDecline(String from) {
    }
}
