/*
 * The editor screen: a photo sits in the drawing area, text stickers are added to a container over
 * it, and a bottom menu opens style panels, confirm prompts, the camera and export. The selected
 * sticker is the shared state. stickerSelect sets it and calls syncControls, which copies the
 * sticker's stored values into every bar and picker while syncingControls is true; each control's
 * listener writes back only through canStyle, so only user or app changes reach the sticker.
 * Prompts shown by confirmDialog come back through onConfirm with a tag string that picks what
 * follows: exit, the 3D panel or the erase panel.
 */
package com.eltetia.textonphotos.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.eltetia.textonphotos.HorizontalColorPicker.AlphaSeekBar;
import com.eltetia.textonphotos.HorizontalColorPicker.ColorPickerController;
import com.eltetia.textonphotos.HorizontalColorPicker.ColorPickerSyncController;
import com.eltetia.textonphotos.HorizontalColorPicker.HueSeekbar;
import com.eltetia.textonphotos.HorizontalColorPicker.OffsetColorPickerController;
import com.eltetia.textonphotos.HorizontalColorPicker.SVSeekBar;
import com.eltetia.textonphotos.camera.CameraChecker;
import com.eltetia.textonphotos.fonts.FontAdapter;
import com.eltetia.textonphotos.Global.AppUtils;
import com.eltetia.textonphotos.Global.ImageShareHelper;
import com.eltetia.textonphotos.R;
import com.eltetia.textonphotos.Widget.AdConfirmDialog;
import com.eltetia.textonphotos.Widget.BrushView;
import com.eltetia.textonphotos.Widget.DialogCallback;
import com.eltetia.textonphotos.Widget.GridView;
import com.eltetia.textonphotos.sticker.listener.StickerActionListener;
import com.eltetia.textonphotos.sticker.listener.StickerEditListener;
import com.eltetia.textonphotos.sticker.listener.StickerGestureListener;
import com.eltetia.textonphotos.sticker.listener.StickerSelectListener;
import com.eltetia.textonphotos.sticker.view.StickerView;
import com.eltetia.textonphotos.touch.StickerTouchListener;
import com.eltetia.textonphotos.tutorial.HighlightView;
import com.eltetia.textonphotos.tutorial.HintBuilder;

import java.io.InputStream;

/**
 * The editor screen and the app's start: a photo in the drawing area, text stickers on it, and a
 * bottom menu. The sticker classes reach this screen through the listener interfaces it
 * implements.
 */
public class ImageEditGroundActivity extends AppCompatActivity implements StickerActionListener,
        StickerEditListener, StickerGestureListener, StickerSelectListener,
        StickerTouchListener.EraseCallback, DialogCallback, FontAdapter.OnFontSelectedListener {

    /**
     * Request code that onActivityResult matches to tell the camera's reply apart from any other
     * result.
     */
    private static final int REQUEST_CAMERA = 1;

    /**
     * Holds the StickerView children; export, selection and the guide check all walk its children.
     */
    public FrameLayout stickerContainer;
    private FrameLayout drawingArea;
    private ImageView photoView;
    private GridView gridView;
    private View verticalGuide, horizontalGuide;
    private LinearLayout menuLayout;
    private ViewGroup panels;
    /**
     * The sticker the style controls act on, or null; stickerSelect sets it and onStickerRemoved
     * clears it when that sticker goes.
     */
    private StickerView selectedSticker;
    /**
     * Last id handed out; it is incremented before use, so the first sticker gets 1 and no id is
     * handed out twice by this activity.
     */
    private int lastStickerId;
    /**
     * Shared prompt whose answers come back through onConfirm, onDecline and onAcknowledge with
     * the tag passed to showDialog.
     */
    private AdConfirmDialog confirmDialog;
    /**
     * Null until the font menu item is first tapped, so syncControls checks it before marking a
     * font.
     */
    private FontAdapter fontAdapter;
    private ColorPickerController textColorPicker;
    private ColorPickerSyncController shadowColorPicker;
    private OffsetColorPickerController gradientPicker1, gradientPicker2;
    /**
     * Kept so syncControls can set each bar from the sticker; each bar maps its progress to a
     * sticker value as set up in setUpStylePanels and setUpErasePanel.
     */
    private SeekBar shadowXBar, shadowYBar, shadowBlurBar, gradientAngleBar, curveBar, letterSpacingBar,
            lineSpacingBar, rotate3DxBar, rotate3DyBar, brushSizeBar, brushOpacityBar;
    private BrushView brushView;
    /**
     * True while the controls are set from the selected sticker, so that doing so changes nothing.
     */
    private boolean syncingControls;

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
                AppUtils.drawingWidth = right - left;
                AppUtils.drawingHeight = bottom - top;
            }
        });

        panels = (ViewGroup) findViewById(R.id.flPanels);
        // The dialog gets the confirm layout and its panel; export hands the same two views to
        // ImageShareHelper.
        confirmDialog = new AdConfirmDialog(this, (LinearLayout) findViewById(R.id.llConfirm),
                findViewById(R.id.llConfirmPanel));
        setUpMenu();
        // Assigns every bar and picker that syncControls sets, so it has to run before the first
        // stickerSelect.
        setUpStylePanels();
        openPhoto(getIntent());
        // Shows the hint that points at the add-text menu item.
        HintBuilder.create(this)
                .setTarget(findViewById(R.id.llAddText))
                .setHighlightResource(R.drawable.hint_add_text, HighlightView.Side.TOP, 0, 0, 0, 8)
                .setBitmapResource(R.drawable.hint_halo)
                .show();
    }

    /**
     * Base wiring for a menu item: a tap first marks the tapped item as selected within
     * menuLayout, then runs the item's own action.
     */
    private void onMenuItem(int id, final Runnable action) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.selectMenuItem(ImageEditGroundActivity.this, (LinearLayout) v, menuLayout);
                action.run();
            }
        });
    }

    /**
     * Menu item that only reveals one style panel.
     */
    private void onMenuItem(int id, final int panelId) {
        onMenuItem(id, new Runnable() {
            @Override
            public void run() {
                showPanel(panelId);
            }
        });
    }

    /**
     * Menu item that asks first: the prompt text shows in confirmDialog, and the fromId string is
     * the tag onConfirm compares to choose what follows.
     */
    private void onMenuItem(int id, final int promptId, final int fromId) {
        onMenuItem(id, new Runnable() {
            @Override
            public void run() {
                confirmDialog.showDialog(getString(promptId), getString(fromId), false);
            }
        });
    }

    private void setUpMenu() {
        // Add text closes any open panel and opens the text dialog with no sticker, which adds a
        // new sticker on OK.
        onMenuItem(R.id.llAddText, new Runnable() {
            @Override
            public void run() {
                showPanel(0);
                askForText("", null);
            }
        });
        onMenuItem(R.id.llFont, new Runnable() {
            @Override
            public void run() {
                // Built once, lazily; the loaded font list and names go to the adapter, and the
                // current sticker's font is marked so the list opens on it.
                if (fontAdapter == null) {
                    fontAdapter = new FontAdapter(ImageEditGroundActivity.this,
                            AppUtils.loadFontList(ImageEditGroundActivity.this), AppUtils.getFontNames());
                    RecyclerView fonts = (RecyclerView) findViewById(R.id.rvFonts);
                    fonts.setLayoutManager(new LinearLayoutManager(ImageEditGroundActivity.this,
                            LinearLayoutManager.HORIZONTAL, false));
                    fonts.setAdapter(fontAdapter);
                    if (selectedSticker != null) {
                        fontAdapter.selectPosition(selectedSticker.getFontPosition());
                    }
                }
                showPanel(R.id.llFontPanel);
            }
        });
        onMenuItem(R.id.llColor, R.id.llColorPanel);
        onMenuItem(R.id.llShadow, R.id.llShadowPanel);
        onMenuItem(R.id.llGradient, R.id.llGradientPanel);
        onMenuItem(R.id.llCurve, R.id.llTextPanel);
        // 3D and erase go through a confirm prompt; their panels open only from onConfirm.
        onMenuItem(R.id.ll3D, R.string.prompt_3d, R.string.FROM_3D);
        onMenuItem(R.id.llErase, R.string.prompt_erase, R.string.FROM_ERASE);
        onMenuItem(R.id.llCamera, new Runnable() {
            @Override
            public void run() {
                // Capture starts only when CameraChecker reports a camera; otherwise the tap only
                // marks the menu item.
                if (CameraChecker.isCameraAvailable(ImageEditGroundActivity.this)) {
                    // No output location is passed, so the reply carries only the small bitmap
                    // under the "data" extra that onActivityResult reads.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                }
            }
        });
        onMenuItem(R.id.llRate, new Runnable() {
            @Override
            public void run() {
                ImageShareHelper.openStorePage(ImageEditGroundActivity.this);
            }
        });
        // exportItems and targets are parallel: the item at index i exports with the name at index
        // i, so both arrays must keep the same length and order.
        int[] exportItems = {R.id.llSave, R.id.llInstagram, R.id.llFacebook, R.id.llMessenger, R.id.llTwitter,
                R.id.llWhatsapp, R.id.llGooglePlus, R.id.llMore};
        final String[] targets = {"Save", "Instagram", "Facebook", "Facebook_Messenger", "Twitter", "Whatsapp",
                "GooglePlus", "More"};
        for (int i = 0; i < exportItems.length; i++) {
            // Copied into a final local so each Runnable keeps its own target name.
            final String target = targets[i];
            onMenuItem(exportItems[i], new Runnable() {
                @Override
                public void run() {
                    export(target);
                }
            });
        }
    }

    /**
     * Saves or shares the drawing area without the stickers' handles, which come back after.
     */
    private void export(String target) {
        showPanel(0);
        // Hides the handles on every child, selected or not, so none appear in the exported image;
        // every child is cast to StickerView, so the container must hold nothing else.
        for (int i = 0; i < stickerContainer.getChildCount(); i++) {
            ((StickerView) stickerContainer.getChildAt(i)).setControlItemsHidden(true);
        }
        new ImageShareHelper(this, drawingArea, photoView, (LinearLayout) findViewById(R.id.llConfirm),
                findViewById(R.id.llConfirmPanel)).startExport(target);
        // The selected sticker's handles come back through stickerSelect, which also resyncs the
        // controls; with nothing selected, every handle stays hidden.
        if (selectedSticker != null) {
            stickerSelect(selectedSticker);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, missing extras or a "data" value that is not a Bitmap leave the
        // photo unchanged.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null
                && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            photoView.setImageBitmap((Bitmap) data.getExtras().get("data"));
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; finish runs only when the exit prompt is
        // confirmed in onConfirm.
        confirmDialog.showDialog(getString(R.string.prompt_exit), getString(R.string.FROM_EXIT), false);
    }

    /**
     * Shows one style panel over the bottom of the drawing area (0 shows none). Panels are only
     * made invisible, so they keep their size and their bars do not reset when shown again.
     */
    private void showPanel(int panelId) {
        // Every child is set, so the panel that was open gets hidden without tracking which one it
        // was.
        for (int i = 0; i < panels.getChildCount(); i++) {
            View panel = panels.getChildAt(i);
            panel.setVisibility(panel.getId() == panelId ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * A bar whose changes by the user or the app (but not by syncing the controls) reach the
     * selected sticker.
     */
    private SeekBar onBarChange(int id, BarChange change) {
        SeekBar bar = (SeekBar) findViewById(id);
        bar.setOnSeekBarChangeListener(change);
        return bar;
    }

    /**
     * Base for every style bar; subclasses supply only apply, which can use selectedSticker
     * without a null check because canStyle is tested first.
     */
    private abstract class BarChange implements SeekBar.OnSeekBarChangeListener {
        abstract void apply(int progress);

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is not read, so progress set in code applies too; only the syncingControls
            // flag keeps syncControls from writing values back.
            if (canStyle()) {
                apply(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    private boolean canStyle() {
        return selectedSticker != null && !syncingControls;
    }

    /**
     * Measures the sticker again after a change of its text's shape, and fits its box to it.
     */
    private void refit(StickerView sticker) {
        // The size is set to its own value, unchanged, and fitToMaxSize comes after it so the box
        // follows the new measure.
        sticker.setmTextSize(sticker.getmTextSize());
        sticker.fitToMaxSize();
    }

    private void setUpStylePanels() {
        textColorPicker = new ColorPickerController(this, (HueSeekbar) findViewById(R.id.sbHue),
                (SVSeekBar) findViewById(R.id.sbSv), (AlphaSeekBar) findViewById(R.id.sbAlpha));
        // Stores the colour and the three picker positions on the sticker, so syncControls can
        // later put the picker back where the user left it.
        textColorPicker.setColorListener(new ColorPickerController.ColorChangeListener() {
            @Override
            public void onColorChanged(int argb, int hue, int x, int y) {
                if (canStyle()) {
                    selectedSticker.setTextViewColor(argb);
                    selectedSticker.setHueProgress(hue);
                    selectedSticker.setSvProgress(x);
                    selectedSticker.setOpacityProgress(y);
                }
            }
        });

        // The shadow colour has its own picker and its own stored positions, kept apart from the
        // text colour's.
        shadowColorPicker = new ColorPickerSyncController(this, (HueSeekbar) findViewById(R.id.sbShHue),
                (SVSeekBar) findViewById(R.id.sbShSv), (AlphaSeekBar) findViewById(R.id.sbShAlpha));
        shadowColorPicker.setColorListener(new ColorPickerSyncController.SyncColorChangeListener() {
            @Override
            public void onColorChanged(int argb, int hue, int x, int y) {
                if (canStyle()) {
                    selectedSticker.setShadowColor(argb);
                    selectedSticker.setHueShProgress(hue);
                    selectedSticker.setSvShProgress(x);
                    selectedSticker.setOpacityShProgress(y);
                }
            }
        });
        shadowXBar = onBarChange(R.id.sbShadowX, new BarChange() {
            @Override
            void apply(int progress) {
                // Progress 50 gives no offset, 20 gives -30 and 80 gives 30; syncControls adds 50
                // to go back.
                selectedSticker.setShadowX(progress - 50);
            }
        });
        shadowYBar = onBarChange(R.id.sbShadowY, new BarChange() {
            @Override
            void apply(int progress) {
                selectedSticker.setShadowY(progress - 50);
            }
        });
        shadowBlurBar = onBarChange(R.id.sbShadowBlur, new BarChange() {
            @Override
            void apply(int progress) {
                // Progress 10 gives a radius of 2.5; syncControls multiplies by 4 to go back.
                selectedSticker.setRadius(progress / 4f);
            }
        });
        findViewById(R.id.btnShadowReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset restores the sticker's shadow values, then syncControls moves the
                // shadow bars and picker to match without applying them again.
                if (selectedSticker != null) {
                    selectedSticker.resetShadowControls();
                    syncControls();
                }
            }
        });

        gradientPicker1 = new OffsetColorPickerController(this, (HueSeekbar) findViewById(R.id.sbGrHue1),
                (SVSeekBar) findViewById(R.id.sbGrSv1), (AlphaSeekBar) findViewById(R.id.sbGrAlpha1));
        // Each stop colour change stores the colour and picker positions, then rebuilds the shader
        // so the text shows the new gradient at once.
        gradientPicker1.setColorListener(new OffsetColorPickerController.OffsetColorChangeListener() {
            @Override
            public void onColorChanged(int argb, int hue, int x, int y) {
                if (canStyle()) {
                    selectedSticker.setGradientColor1(argb);
                    selectedSticker.setGrhueProgress1(hue);
                    selectedSticker.setGrsvProgress1(x);
                    selectedSticker.setGropacityProgress1(y);
                    applyGradient(selectedSticker);
                }
            }
        });
        gradientPicker2 = new OffsetColorPickerController(this, (HueSeekbar) findViewById(R.id.sbGrHue2),
                (SVSeekBar) findViewById(R.id.sbGrSv2), (AlphaSeekBar) findViewById(R.id.sbGrAlpha2));
        gradientPicker2.setColorListener(new OffsetColorPickerController.OffsetColorChangeListener() {
            @Override
            public void onColorChanged(int argb, int hue, int x, int y) {
                if (canStyle()) {
                    selectedSticker.setGradientColor2(argb);
                    selectedSticker.setGrhueProgress2(hue);
                    selectedSticker.setGrsvProgress2(x);
                    selectedSticker.setGropacityProgress2(y);
                    applyGradient(selectedSticker);
                }
            }
        });
        gradientAngleBar = onBarChange(R.id.sbGrAngle, new BarChange() {
            @Override
            void apply(int progress) {
                // Progress 25 gives 90 degrees and 50 gives 180; the shader is rebuilt for the new
                // angle.
                selectedSticker.setGradientDegree(progress * 3.6f);
                applyGradient(selectedSticker);
            }
        });

        curveBar = onBarChange(R.id.sbCurve, new BarChange() {
            @Override
            void apply(int progress) {
                // Progress 50 gives a curve of 0, 75 gives 90 and 25 gives -90.
                selectedSticker.setCurve((progress - 50) * 3.6f);
                // Curve, spacing, alignment and font change the text's shape, so each is followed
                // by refit; colour, shadow and 3D changes are not.
                refit(selectedSticker);
            }
        });
        letterSpacingBar = onBarChange(R.id.sbLetterSpacing, new BarChange() {
            @Override
            void apply(int progress) {
                // Progress 5 gives 0.5; syncControls multiplies by 10 and rounds to go back.
                selectedSticker.setLetterSpacing(progress / 10f);
                refit(selectedSticker);
            }
        });
        lineSpacingBar = onBarChange(R.id.sbLineSpacing, new BarChange() {
            @Override
            void apply(int progress) {
                // Integer halving: progress 6 and 7 both give 3, and 3 syncs back as 6.
                selectedSticker.setLineSpacing(progress / 2);
                refit(selectedSticker);
            }
        });
        // One listener serves all three buttons, told apart by view id; any id other than left or
        // right centres the text.
        View.OnClickListener align = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSticker == null) {
                    return;
                }
                if (v.getId() == R.id.btnAlignLeft) {
                    selectedSticker.alignLeft();
                } else if (v.getId() == R.id.btnAlignRight) {
                    selectedSticker.alignRight();
                } else {
                    selectedSticker.alignCenter();
                }
                refit(selectedSticker);
            }
        };
        findViewById(R.id.btnAlignLeft).setOnClickListener(align);
        findViewById(R.id.btnAlignCenter).setOnClickListener(align);
        findViewById(R.id.btnAlignRight).setOnClickListener(align);

        rotate3DxBar = onBarChange(R.id.sb3Dx, new BarChange() {
            @Override
            void apply(int progress) {
                // Integer maths: progress 100 gives 90, 0 gives -90 and 60 gives 18, which
                // syncControls maps back to 60 with * 5 / 9 + 50.
                selectedSticker.set3Dx((progress - 50) * 9 / 5);
            }
        });
        rotate3DyBar = onBarChange(R.id.sb3Dy, new BarChange() {
            @Override
            void apply(int progress) {
                selectedSticker.set3Dy((progress - 50) * 9 / 5);
            }
        });

        setUpErasePanel();
    }

    /**
     * The sticker draws its text with a linear gradient of its two colours across its box, at
     * its gradient angle; the swatch shows the two colours.
     */
    private void applyGradient(StickerView sticker) {
        // Half the box sizes give both the gradient's centre and its reach along each axis.
        float halfWidth = sticker.getmMaxWidth() / 2f, halfHeight = sticker.getmMaxHeight() / 2f;
        double angle = Math.toRadians(sticker.getGradientDegree());
        // The line passes through the box centre along the angle, its ends on the ellipse inside
        // the box: for a 200 by 100 box it runs from (0, 50) to (200, 50) at 0 degrees, and from
        // (100, 0) to (100, 100) at 90.
        float dx = (float) Math.cos(angle) * halfWidth, dy = (float) Math.sin(angle) * halfHeight;
        // CLAMP carries each end colour on past the line's ends, out to the box corners.
        sticker.setShader(new LinearGradient(halfWidth - dx, halfHeight - dy, halfWidth + dx, halfHeight + dy,
                sticker.getGradientColor1(), sticker.getGradientColor2(), Shader.TileMode.CLAMP));
        findViewById(R.id.vGradientSwatch).setBackground(AppUtils.createGradientDrawable(this,
                sticker.getGradientColor1(), sticker.getGradientColor2()));
    }

    private void setUpErasePanel() {
        brushView = (BrushView) findViewById(R.id.brushView);
        // One listener for the five erase-panel buttons, chosen by view id; btnReset is the id
        // that falls through to resetStyle.
        View.OnClickListener mode = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSticker == null) {
                    return;
                }
                int id = v.getId();
                if (id == R.id.btnErase) {
                    selectedSticker.setEraseMode("ERASE");
                } else if (id == R.id.btnFill) {
                    selectedSticker.setEraseMode("FILL");
                } else if (id == R.id.btnUndo) {
                    selectedSticker.rebuildText();
                } else if (id == R.id.btnDone) {
                    // Done clears the text effects and closes every panel, which ends the erase
                    // step.
                    selectedSticker.clearTextEffects();
                    showPanel(0);
                } else {
                    selectedSticker.resetStyle();
                }
            }
        };
        for (int id : new int[]{R.id.btnErase, R.id.btnFill, R.id.btnUndo, R.id.btnDone, R.id.btnReset}) {
            findViewById(id).setOnClickListener(mode);
        }
        // The size goes both to the BrushView preview and to the sticker's brush circle, and only
        // while a sticker is selected.
        brushSizeBar = onBarChange(R.id.sbBrushSize, new BarChange() {
            @Override
            void apply(int progress) {
                brushView.setSize(progress);
                selectedSticker.setBrushCircle(progress);
            }
        });
        brushOpacityBar = onBarChange(R.id.sbBrushOpacity, new BarChange() {
            @Override
            void apply(int progress) {
                // Percent to alpha: progress 100 gives 255 and 50 gives 127.
                int opacity = progress * 255 / 100;
                // The preview gets the current brush size along with the opacity.
                brushView.setOpacitySize(brushSizeBar.getProgress());
                brushView.setOpacity(opacity);
                selectedSticker.setEraseFillOpacity(opacity);
            }
        });
    }

    /**
     * Sets every style control from the selected sticker's own stored values.
     */
    private void syncControls() {
        StickerView sticker = selectedSticker;
        if (sticker == null) {
            return;
        }
        // SeekBar.setProgress calls the bar's listener, and canStyle sees this flag and drops the
        // call, so the rounded values are not written back to the sticker.
        syncingControls = true;
        textColorPicker.setProgress(sticker.getHueProgress(), sticker.getSvProgress(), sticker.getOpacityProgress());
        shadowColorPicker.setProgress(sticker.getHueShProgress(), sticker.getSvShProgress(), sticker.getOpacityShProgress());
        // Each line inverts its bar's apply mapping; for example a shadow X of -30 becomes
        // progress 20.
        shadowXBar.setProgress(Math.round(sticker.getShadowX()) + 50);
        shadowYBar.setProgress(Math.round(sticker.getShadowY()) + 50);
        shadowBlurBar.setProgress(Math.round(sticker.getRadius() * 4));
        gradientPicker1.setProgress(sticker.getGrhueProgress1(), sticker.getGrsvProgress1(), sticker.getGropacityProgress1());
        gradientPicker2.setProgress(sticker.getGrhueProgress2(), sticker.getGrsvProgress2(), sticker.getGropacityProgress2());
        gradientAngleBar.setProgress(Math.round(sticker.getGradientDegree() / 3.6f));
        curveBar.setProgress(Math.round(sticker.getCurve() / 3.6f) + 50);
        letterSpacingBar.setProgress(Math.round(sticker.getLetterSpace() * 10));
        lineSpacingBar.setProgress(sticker.getLineSpace() * 2);
        rotate3DxBar.setProgress(sticker.get3Dx() * 5 / 9 + 50);
        rotate3DyBar.setProgress(sticker.get3Dy() * 5 / 9 + 50);
        brushSizeBar.setProgress(sticker.getBrushCircle());
        brushOpacityBar.setProgress(sticker.getEraseFillOpacity() * 100 / 255);
        // The adapter exists only after the font menu has been opened; from then on it is marked
        // on every selection.
        if (fontAdapter != null) {
            fontAdapter.selectPosition(sticker.getFontPosition());
        }
        // Cleared only after every control is set, so no listener applies anything partway
        // through.
        syncingControls = false;
    }

    /**
     * The image of an ACTION_VIEW or ACTION_SEND intent becomes the photo; without one the
     * drawing area stays a white canvas.
     */
    private void openPhoto(Intent intent) {
        Uri uri = null;
        // Only the launch intent is read, from onCreate; any other action leaves uri null.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            uri = intent.getData();
        } else if (Intent.ACTION_SEND.equals(intent.getAction())) {
            uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        }
        if (uri == null) {
            return;
        }
        // An exception while opening or reading the stream is printed, and setImageBitmap is then
        // skipped.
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
        // Multi-line input, so typed line breaks become lines of the sticker's text.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        input.setHint(R.string.hint_text);
        input.setText(text);
        new AlertDialog.Builder(this)
                .setView(input)
                .setPositiveButton(R.string.ok_, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newText = input.getText().toString();
                        // A blank or whitespace-only entry is ignored, and the dialog closes with
                        // no sticker added or changed.
                        if (newText.trim().isEmpty()) {
                            return;
                        }
                        if (sticker == null) {
                            addTextSticker(newText);
                        } else {
                            // An edit only sets the text and fits the box; it goes through neither
                            // refit nor syncControls.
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
        // The default shadow is applied before the sticker is added and selected, so syncControls
        // shows the shadow values right away.
        sticker.applyDefaultShadow();
        stickerContainer.addView(sticker);
        // Selecting the new sticker hides the other stickers' handles and points every control at
        // it.
        stickerSelect(sticker);
    }

    /**
     * Only the selected sticker shows its handles.
     */
    @Override
    public void stickerSelect(StickerView stickerView) {
        selectedSticker = stickerView;
        // A null argument hides every sticker's handles, and syncControls then returns at once,
        // leaving the controls as they were.
        for (int i = 0; i < stickerContainer.getChildCount(); i++) {
            View child = stickerContainer.getChildAt(i);
            if (child instanceof StickerView) {
                ((StickerView) child).setControlItemsHidden(child != stickerView);
            }
        }
        syncControls();
    }

    @Override
    public void onDoubleTap(StickerView stickerView) {
        // Reopens the text dialog filled with the sticker's current text, so OK edits that sticker
        // instead of adding one.
        askForText(stickerView.getOriginalText(), stickerView);
    }

    @Override
    public void onStickerRemoved(int stickerId) {
        // Matched by id, so removing any other sticker keeps the selection; once it is cleared,
        // the controls keep the old values but canStyle blocks them.
        if (selectedSticker != null && selectedSticker.getStickerid() == stickerId) {
            selectedSticker = null;
        }
    }

    /**
     * The handles hide the grid and the guides on release themselves; nothing else follows an edit.
     */
    @Override
    public void onStickerEditEnd() {
    }

    /**
     * Grid first, then the guides, so the horizontal guide ends up above the other two.
     */
    public void bringGuidesToFront() {
        gridView.bringToFront();
        verticalGuide.bringToFront();
        horizontalGuide.bringToFront();
    }

    /**
     * Each centre guide shows while some sticker's centre lies on the drawing area's centre line.
     */
    public void updateAlignmentGuides() {
        // Tolerance of 2 dp: on a 1080 wide area, a sticker at x 340 with a 400 wide box has its
        // centre at 540 and shows the vertical guide.
        float tolerance = AppUtils.dpToPx(this, 2);
        boolean onVertical = false, onHorizontal = false;
        for (int i = 0; i < stickerContainer.getChildCount(); i++) {
            View child = stickerContainer.getChildAt(i);
            if (child instanceof StickerView) {
                StickerView sticker = (StickerView) child;
                // getX includes the translation used to place stickers, so this is the centre as
                // drawn.
                float centreX = sticker.getX() + sticker.getmMaxWidth() / 2f;
                float centreY = sticker.getY() + sticker.getmMaxHeight() / 2f;
                // One sticker on the line is enough; the loop only ever sets the flags, never
                // clears them.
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

    /**
     * The magnifier shows the photo under the sticker, so the sticker gets that part of it.
     */
    @Override
    public void onEraseStart() {
        StickerView sticker = selectedSticker;
        if (sticker == null) {
            return;
        }
        // Bitmap.createBitmap rejects a zero size, so each side is at least 1 pixel even before
        // the sticker has a measured box.
        Bitmap background = Bitmap.createBitmap(Math.max(1, sticker.getmMaxWidth()),
                Math.max(1, sticker.getmMaxHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(background);
        // Shifting by the sticker's position puts the part of the drawing area under it at the
        // bitmap's origin.
        canvas.translate(-sticker.getX(), -sticker.getY());
        // The area's background is drawn first and the photo over it.
        drawingArea.getBackground().draw(canvas);
        photoView.draw(canvas);
        sticker.setmBackground(background);
    }

    @Override
    public void onFontSelected(Typeface typeface, int position) {
        if (selectedSticker != null) {
            selectedSticker.setTypeface(typeface);
            // The font position is stored too, so syncControls can mark the same font in the list
            // later.
            selectedSticker.setFontPosition(position);
            refit(selectedSticker);
        }
    }

    /**
     * The OK prompt only tells the outcome of an export; nothing follows it.
     */
    @Override
    public void onAcknowledge(String from) {
    }

    @Override
    public void onConfirm(String from) {
        // Tags are compared as strings against the same resources that were passed to showDialog.
        if (from.equals(getString(R.string.FROM_EXIT))) {
            finish();
        } else if (from.equals(getString(R.string.FROM_3D))) {
            showPanel(R.id.ll3DPanel);
        } else if (from.equals(getString(R.string.FROM_ERASE)) && selectedSticker != null) {
            // The sticker gets its background bitmap before it is tagged for erasing and the panel
            // shows.
            onEraseStart();
            selectedSticker.setEraseTag(true);
            showPanel(R.id.llErasePanel);
        }
    }

    /**
     * A declined prompt leaves everything as it was.
     */
    @Override
    public void onDecline(String from) {
    }
}
