/*
 * Shows a clickable entry icon inside a host ViewGroup and opens the full-screen wall activity
 * when it is tapped. showEntry checks the app's setting, then queues message 0 to the main-thread
 * handler to bind the entry views. loadEntry first replays a cached entry config as message 1 and
 * then requests a fresh one, whose result arrives as message 2. Messages 1 and 2 load the icon
 * image and decide whether the tip area is shown, comparing the stored last-click time with the
 * config's rpt interval. A tap reports the click and posts message 3, which records the click
 * time, hides the tip and calls openWall; openWall fills an Intent from the caller's parameter
 * map. The weak container and context references and the imageView and newTipArea fields are
 * shared by all messages, and messages 1 and 2 rely on message 0 having filled those fields first.
 */
package com.mobvista.msdk.appwall.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mobvista.msdk.appwall.request.EntryListener;
import com.mobvista.msdk.appwall.request.EntryRequester;
import com.mobvista.msdk.appwall.entity.ImageConfig;
import com.mobvista.msdk.appwall.report.WallReportController;
import com.mobvista.msdk.base.cache.sharedperference.SharedPerferenceManager;
import com.mobvista.msdk.base.common.image.CommonImageLoader;
import com.mobvista.msdk.base.common.image.CommonImageLoaderListener;
import com.mobvista.msdk.base.controller.MVSDKContext;
import com.mobvista.msdk.base.utils.CommonLogUtil;
import com.mobvista.msdk.setting.Setting;
import com.mobvista.msdk.setting.SettingManager;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public class WallEntryController {
    private static final String TAG = "WallEntryController";

    /**
     * Weak, so the controller does not keep the host container alive; every use first checks that
     * get() is non-null and quietly skips the work otherwise.
     */
    public WeakReference<ViewGroup> containerRef;
    /**
     * Context of the container, taken once in the constructor; it is also used to resolve layout,
     * id and drawable resources by name in the host package.
     */
    private WeakReference<Context> contextRef;
    /**
     * Read from the "unit_id" entry of the parameter map; if that entry is absent this stays null,
     * and the storage keys built from it then contain the text "null" through string
     * concatenation.
     */
    private String unitId;
    /**
     * Created only when a container is passed to the constructor; both the click report and the
     * page-view report go through it.
     */
    private WallReportController reportController;

    /**
     * The caller's own map, not a copy: openWall writes the "type" key into it before
     * startWallActivity reads the whole map.
     */
    public Map<String, Object> params;

    /**
     * Either the caller's custom view from "wall_entry" or, after message 0 inflates the default
     * layout, the container itself.
     */
    public View entryView;
    private Resources resources;

    /**
     * Bound by message 0 and read by the image-load callbacks; if the lookup finds nothing it
     * stays null, and loaded bitmaps are then not shown.
     */
    public ImageView imageView;
    /**
     * Reset and looked up again by every message 0, which also hides it; only updateVisibility can
     * make it visible again.
     */
    public ViewGroup newTipArea;

    /**
     * Bound to the main looper, so all view changes run on the UI thread whichever thread sends
     * the message; messages sent in order are handled in that order.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // Message codes: 0 binds the entry views, 1 applies the cached config, 2 applies a
            // freshly fetched config, 3 handles a tap.
            switch (msg.what) {
                case 0: {
                    // No custom view was supplied and none has been inflated yet, so the default
                    // layout is inflated, found by its name in the host package.
                    if (entryView == null) {
                        if (contextRef != null && contextRef.get() != null && containerRef != null && containerRef.get() != null) {

                            // With a non-null root, View.inflate attaches the layout to the
                            // container and returns the container, so entryView becomes the
                            // container itself.
                            entryView = View.inflate(contextRef.get(), contextRef
                                    .get()
                                    .getResources()
                                    .getIdentifier("mobvista_wall_layout_handler_entry",
                                            "layout",
                                            MVSDKContext.getInstance()
                                                    .getPackageName()),
                                    containerRef.get());
                        }
                    } else {
                        // A caller-supplied entry view (from "wall_entry") is attached once; if it
                        // already has a parent, it is left where it is. In both cases the "cs" tag
                        // marks the container as holding a custom view, which makes the lookups
                        // below use view tags instead of resource ids. The default layout, kept as
                        // the container itself, gets no tag.
                        if (entryView != null && entryView.getParent() == null) {
                            if (containerRef != null && containerRef.get() != null) {
                                containerRef.get()
                                        .addView(entryView);
                                containerRef.get()
                                        .setTag("cs");
                            }
                        } else {
                            // 防止重复append
                            if (containerRef != null && containerRef.get() != null && containerRef.get() != entryView) {
                                containerRef.get()
                                        .setTag("cs");
                            }
                        }
                    }

                    // Cleared so that a tip area found on an earlier pass is not kept when the
                    // current lookup finds none.
                    newTipArea = null;

                    if (containerRef != null && containerRef.get() != null) {
                        if (containerRef.get()
                                .getTag() != null
                                && containerRef.get()
                                .getTag()
                                .toString()
                                .equals("cs")) {
                            // A custom entry that is itself an ImageView serves as the image and
                            // has no tip area; any other custom view must hold children tagged
                            // "imageview" and "newtip".
                            if (entryView != null) {
                                if (entryView instanceof ImageView) {
                                    imageView = (ImageView) entryView;
                                } else {
                                    imageView = (ImageView) entryView
                                            .findViewWithTag("imageview");
                                    newTipArea = (ViewGroup) entryView
                                            .findViewWithTag("newtip");
                                }
                            }
                        } else {
                            // Default layout: views are found by resource id names, and the tip
                            // icon is given its drawable here.
                            if (contextRef != null && contextRef.get() != null) {
                                imageView = (ImageView) entryView
                                        .findViewById(contextRef
                                                .get()
                                                .getResources()
                                                .getIdentifier(
                                                        "mobvista_handle_imageview",
                                                        "id",
                                                        MVSDKContext
                                                                .getInstance()
                                                                .getPackageName()));

                                ((ImageView) entryView
                                        .findViewById(contextRef
                                                .get()
                                                .getResources()
                                                .getIdentifier(
                                                        "mobvista_handle_newtip_iv",
                                                        "id",
                                                        MVSDKContext
                                                                .getInstance()
                                                                .getPackageName()))).setImageResource(contextRef
                                        .get()
                                        .getResources()
                                        .getIdentifier(
                                                "mobvista_wall_new_tip",
                                                "drawable",
                                                MVSDKContext
                                                        .getInstance()
                                                        .getPackageName()));

                                newTipArea = (ViewGroup) entryView
                                        .findViewById(contextRef
                                                .get()
                                                .getResources()
                                                .getIdentifier(
                                                        "mobvista_handle_newtip_area",
                                                        "id",
                                                        MVSDKContext
                                                                .getInstance()
                                                                .getPackageName()));

                            }
                        }
                    }

                    // The tip starts hidden; only updateVisibility, called once an image is on
                    // screen, can show it again.
                    if (newTipArea != null) {
                        newTipArea.setVisibility(View.GONE);
                    }
                    break;
                }
                case 1: {
                    try {
                        // This is the cached string written by message 2; a JSON parse failure is
                        // caught below, and the message is then dropped.
                        String res = (String) msg.obj;
                        final JSONObject object = new JSONObject(res);
                        final ImageConfig config = ImageConfig
                                .parseConfig(object);

                        String imageUrl = config.getImageUrl();
                        if (contextRef != null && contextRef.get() != null) {
                            // Image loading is asynchronous; the listener runs later and reads
                            // imageView and newTipArea as they are at that moment.
                            CommonImageLoader.getInstance(contextRef.get())
                                    .load(imageUrl, new CommonImageLoaderListener() {
                                        @Override
                                        public void onFailedLoad(String imageUrl,
                                                                 String message) {
                                            CommonLogUtil
                                                    .e(TAG, "load entry error!");
                                        }

                                        @Override
                                        public void onSuccessLoad(Bitmap bitmap,
                                                                  String imageUrl) {
                                            if (imageView != null) {
                                                imageView.setImageBitmap(bitmap);
                                            }

                                            // Same click-time key that message 3 writes; a missing
                                            // or empty value counts as never clicked, so clickTime
                                            // stays 0.
                                            String key = "entry_click_time_"
                                                    + MVSDKContext.getInstance()
                                                    .getAppId() + "_" + unitId;
                                            String result = SharedPerferenceManager
                                                    .getInstance().get(key);
                                            long clickTime = 0;

                                            if (!TextUtils.isEmpty(result)) {
                                                clickTime = Long
                                                        .parseLong(result);
                                            }

                                            // Example: rp true, rpt 3600 and a last click at
                                            // 1,000,000 ms; the tip shows only once the clock
                                            // passes 1,000,000 + 3,600,000 = 4,600,000 ms.
                                            updateVisibility(
                                                    config.isReportFlag(),
                                                    newTipArea, clickTime,
                                                    config.getReportTime());
                                        }
                                    });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 2:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    // A null result ends handling here, so neither the cache nor the image is
                    // touched.
                    if (jsonObject == null) {
                        return;
                    }

                    // Saved before anything else, so the next loadEntry can replay it as message 1
                    // before its own request returns.
                    String key = "entry_"
                            + MVSDKContext.getInstance().getAppId() + "_"
                            + unitId;
                    SharedPerferenceManager.getInstance().put(key,
                            jsonObject.toString());

                    final String imageUrl = jsonObject.optString("image");

                    // If an icon is already shown, for example from the cached config, the tip is
                    // updated at once from the fresh rp and rpt values instead of waiting for the
                    // new image.
                    if (imageView != null && imageView.getDrawable() != null) {

                        String clickTimeKey = "entry_click_time_"
                                + MVSDKContext.getInstance().getAppId() + "_"
                                + unitId;
                        String result = SharedPerferenceManager.getInstance()
                                .get(clickTimeKey);
                        long clickTime = 0;

                        if (!TextUtils.isEmpty(result)) {
                            clickTime = Long.parseLong(result);
                        }

                        updateVisibility(jsonObject.optBoolean("rp"),
                                newTipArea, clickTime, jsonObject.optLong("rpt"));

                    }

                    // The fresh "image" URL is loaded even when an icon is already shown, so a
                    // changed image replaces the cached one; the tip is checked again on success.
                    if (contextRef != null && contextRef.get() != null) {
                        CommonImageLoader.getInstance(contextRef.get()).load(imageUrl,
                                new CommonImageLoaderListener() {

                                    @Override
                                    public void onFailedLoad(String imageUrl, String message) {
                                        CommonLogUtil.e(TAG, "load entry error!");
                                    }

                                    @Override
                                    public void onSuccessLoad(Bitmap bitmap, String imageUrl) {
                                        if (imageView != null)
                                            imageView.setImageBitmap(bitmap);

                                        String key = "entry_click_time_"
                                                + MVSDKContext.getInstance().getAppId() + "_"
                                                + unitId;
                                        String result = SharedPerferenceManager.getInstance()
                                                .get(key);
                                        long clickTime = 0;

                                        if (!TextUtils.isEmpty(result)) {
                                            clickTime = Long.parseLong(result);
                                        }

                                        // optBoolean and optLong give false and 0 for missing
                                        // keys, and a false rp hides the tip.
                                        updateVisibility(jsonObject.optBoolean("rp"), newTipArea,
                                                clickTime, jsonObject.optLong("rpt"));
                                    }
                                });
                    }

                    break;
                case 3: {
                    // obj carries the tip area captured at click time, and arg1 carries the
                    // setting's wicon value passed along from showEntry.
                    ViewGroup tipArea = (ViewGroup) msg.obj;
                    int wallType = msg.arg1;
                    long clickTime = System.currentTimeMillis();

                    String clickTimeKey = "entry_click_time_"
                            + MVSDKContext.getInstance().getAppId() + "_" + unitId;
                    // Stored as a decimal string of epoch milliseconds, the form that the load
                    // callbacks parse back with Long.parseLong.
                    SharedPerferenceManager.getInstance().put(clickTimeKey,
                            clickTime + "");

                    if (tipArea != null) {
                        tipArea.setVisibility(View.GONE);
                    }

                    // contextRef.get() may be null here; openWall repeats the check and then
                    // returns without opening anything.
                    if (contextRef != null) {
                        openWall(contextRef.get(), wallType);
                    }
                    break;
                }
            default:
                    break;
            }
        }
    };

    /**
     * @param container    包含wall entry的viewgroup
     * @param appwallParam
     * @param resources
     */
    public WallEntryController(ViewGroup container, Map<String, Object> appwallParam, Resources resources) {
        // appwallParam is required, since containsKey is called on it without a null check. A null
        // container leaves both references and reportController null, and the methods that check
        // contextRef then do nothing.
        params = appwallParam;

        if (appwallParam.containsKey("unit_id")) {
            unitId = (String) appwallParam.get("unit_id");
        }

        if (appwallParam.containsKey("wall_entry")) {
            // Cast directly, so a value that is not a View throws ClassCastException here.
            entryView = (View) appwallParam.get("wall_entry");
        }

        if (container != null) {
            containerRef = new WeakReference<>(container);
            contextRef = new WeakReference<>(container.getContext());
            // Seeds the shared SDK context from the container when none is set yet, so later calls
            // through MVSDKContext have a context.
            if (MVSDKContext.getInstance().getContext() == null && contextRef != null) {
                MVSDKContext.getInstance().setmContext(contextRef.get());
            }
            reportController = new WallReportController(container.getContext());
        }
        this.resources = resources;
    }

    public void showEntry() {
        String appId = MVSDKContext.getInstance().getAppId();
        // Reads the wall setting for the current app id and falls back to the default setting when
        // none is stored for that id.
        Setting setting = SettingManager.getInstance()
                .getSettingByAppId(appId);
        if (setting == null) {
            setting = SettingManager.getInstance().getDefaultSetting();
        }

        final int wallIcon = setting.getWicon();
        // wicon 0 hides the container and skips view binding, loading and the click listener; if
        // the container has already been collected, nothing is hidden and the work goes on.
        if (wallIcon == 0 && this.containerRef != null && this.containerRef.get() != null) {
            this.containerRef.get().setVisibility(View.INVISIBLE);
            return;
        }

        // Message 0 runs only later on the main looper, so loadEntry starts before the views are
        // bound; its messages 1 and 2 are queued behind 0 and see the bound fields.
        handler.sendEmptyMessage(0);
        loadEntry(imageView, newTipArea);

        if (this.containerRef != null && this.containerRef.get() != null) {
            // A tap anywhere on the container opens the wall; wallIcon is forwarded as the wall
            // type, which openWall uses to choose between "wall" and "shuffle".
            this.containerRef.get().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (contextRef != null && contextRef.get() != null) {
                        onEntryClicked(newTipArea, contextRef.get(), params, wallIcon);
                    }
                }
            });
        }
    }

    /**
     * type为0或1时打开wall，其他值时打开shuffle（需要mobvista_native.jar）
     *
     * @param ct
     * @param type
     */
    public void openWall(Context ct, int type) {
        // Nothing opens when the context has been collected or the map is null; the stored
        // context, not ct, starts the activity.
        if (contextRef == null || contextRef.get() == null || params == null) {
            return;
        }

        if (type == 1 || type == 0) {
            if(this.params != null) {
                this.params.put("type", "wall");
                startWallActivity(contextRef.get(), this.params);
            }else {
                CommonLogUtil.e(TAG, "appwall map is null");
            }
        } else {
            try {
                // The native controller class must be loadable; if it is not, an error is logged
                // and no activity starts.
                Class.forName("com.mobvista.msdk.mvnative.controller.NativeController");
                this.params.put("type", "shuffle");
            }catch(Exception e) {
                CommonLogUtil.e(TAG, "please make sure that mobvista_native.jar in the project");
                return;
            }
            startWallActivity(contextRef.get(), this.params);
        }
    }

    public void startWallActivity(Context ct, Map<String, Object> params ) {
        try {
            // The activity class is loaded by name, and known keys are copied from params into the
            // Intent; any exception, such as a missing class or a value of the wrong type failing
            // its cast, is logged and nothing starts.
            Class<?> c = Class.forName("com.mobvista.msdk.shell.MVActivity");
            Intent intent = new Intent(ct, c);
            // Lets the activity start from a non-Activity context, which Android requires this
            // flag for.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("unit_id", unitId);

            // Bitmaps are passed as Parcelable extras.
            if (params.containsKey("wall_title_background")) {
                Bitmap bitmap = (Bitmap) params.get("wall_title_background");
                intent.putExtra("wall_title_background", bitmap);
            }
            if (params.containsKey("wall_title_logo")) {
                Bitmap bitmap = (Bitmap) params.get("wall_title_logo");
                intent.putExtra("wall_title_logo", bitmap);
            }

            if (params.containsKey("wall_title_background_id")) {
                int id = (Integer) params.get("wall_title_background_id");
                intent.putExtra("wall_title_background_id", id);
            }
            if (params.containsKey("wall_title_logo_id")) {
                int id = (Integer) params.get("wall_title_logo_id");
                intent.putExtra("wall_title_logo_id", id);
            }
            if (params.containsKey("wall_main_background_id")) {
                int id = (Integer) params.get("wall_main_background_id");
                intent.putExtra("wall_main_background_id", id);
            }
            if (params.containsKey("wall_tab_background_id")) {
                int id = (Integer) params.get("wall_tab_background_id");
                intent.putExtra("wall_tab_background_id", id);
            }
            if (params.containsKey("wall_tab_line_background_id")) {
                int id = (Integer) params.get("wall_tab_line_background_id");
                intent.putExtra("wall_tab_line_background_id", id);
            }
            if (params.containsKey("wall_button_background_id")) {
                int id = (Integer) params.get("wall_button_background_id");
                intent.putExtra("wall_button_background_id", id);
            }

            if (params.containsKey("wall_load_id")) {
                int id = (Integer) params.get("wall_load_id");
                intent.putExtra("wall_load_id", id);
            }

            // Color, size and typeface ints are forwarded only when greater than zero; the tab id,
            // shape color and shape height are forwarded when they are zero or more.
            if (params.containsKey("wall_status_color")) {
                int color = (Integer) params.get("wall_status_color");
                if (color > 0) {
                    intent.putExtra("wall_status_color", color);
                }
            }
            if (params.containsKey("wall_navigation_color")) {
                int color = (Integer) params.get("wall_navigation_color");
                if (color > 0) {
                    intent.putExtra("wall_navigation_color", color);
                }
            }
            if (params.containsKey("wall_title_background_color")) {
                int color = (Integer) params.get("wall_title_background_color");
                if (color > 0) {
                    intent.putExtra("wall_title_background_color", color);
                }
            }
            if (params.containsKey("wall_facebook_placement_id")) {
                String placementId = (String) params.get("wall_facebook_placement_id");
                if (!TextUtils.isEmpty(placementId)) {
                    intent.putExtra("wall_facebook_placement_id", placementId);
                }
            }
            if (params.containsKey("wall_current_tab_id")) {
                int currentTabId = (Integer) params.get("wall_current_tab_id");
                if (currentTabId >= 0) {
                    intent.putExtra("wall_current_tab_id", currentTabId);
                }
            }
            if (params.containsKey("wall_tab_selected_text_color")) {
                intent.putExtra("wall_tab_selected_text_color", (String) params.get("wall_tab_selected_text_color"));
            }
            if (params.containsKey("wall_tab_unselected_text_color")) {
                intent.putExtra("wall_tab_unselected_text_color", (String) params.get("wall_tab_unselected_text_color"));
            }
            if (params.containsKey("wall_title_logo_text")) {
                String titleLogoText = (String) params.get("wall_title_logo_text");
                if (!TextUtils.isEmpty(titleLogoText)) {
                    intent.putExtra("wall_title_logo_text", titleLogoText);
                }
            }
            if (params.containsKey("wall_title_logo_text_color")) {
                int color = (Integer) params.get("wall_title_logo_text_color");
                if (color > 0) {
                    intent.putExtra("wall_title_logo_text_color", color);
                }
            }
            if (params.containsKey("wall_title_logo_text_size")) {
                int size = (Integer) params.get("wall_title_logo_text_size");
                if (size > 0) {
                    intent.putExtra("wall_title_logo_text_size", size);
                }
            }
            if (params.containsKey("wall_title_logo_text_typeface")) {
                int typeface = (Integer) params.get("wall_title_logo_text_typeface");
                if (typeface > 0) {
                    intent.putExtra("wall_title_logo_text_typeface", typeface);
                }
            }
            // Forwarded only when the value really is a Boolean; values of other types are
            // skipped, not cast.
            if (params.containsKey("cancel_admob_audo_download_image")
                    && params.get("cancel_admob_audo_download_image") instanceof Boolean) {
                intent.putExtra("cancel_admob_audo_download_image", ((Boolean)params.get("cancel_admob_audo_download_image")).booleanValue());
            }

            // openWall sets this key to "wall" or "shuffle".
            if (params.containsKey("type")) {
                String type = (String) params.get("type");
                if (!TextUtils.isEmpty(type)) {
                    intent.putExtra("type", type);
                }
            }

            if (params.containsKey("wall_current_tab_id")) {
                int currentTabId = (Integer) params.get("wall_current_tab_id");
                if (currentTabId >= 0) {
                    intent.putExtra("wall_current_tab_id",currentTabId);
                }
            }

            if (params.containsKey("wall_tab_shape_color")) {
                int tabShapeColor = (Integer) params.get("wall_tab_shape_color");
                if (tabShapeColor >= 0) {
                    intent.putExtra("wall_tab_shape_color",tabShapeColor);
                }
            }

            if (params.containsKey("wall_tab_shape_height")) {
                int tabShapeHeight = (Integer) params.get("wall_tab_shape_height");
                if (tabShapeHeight >= 0) {
                    intent.putExtra("wall_tab_shape_height",tabShapeHeight);
                }
            }

            ct.startActivity(intent);
        } catch (Exception e) {
            CommonLogUtil.e("MVActivity", "", e);
        }
    }

    public void onEntryClicked(ViewGroup tipArea, Context ct, Map<String, Object> map, int wallType) {
        // Dereferences reportController, so the controller must have been built with a non-null
        // container. State changes and navigation are then deferred to message 3 on the main
        // thread.
        reportController.reportEntryClick(MVSDKContext.getInstance().getAppId(), unitId);
        Message message = handler.obtainMessage();
        message.what = 3;
        message.obj = tipArea;
        message.arg1 = wallType;
        handler.sendMessage(message);
    }

    public void loadEntry(ImageView iv, ViewGroup tipArea) {
        // Reports a page view, replays any cached config as message 1, and then requests a fresh
        // config.
        reportController.reportEntryPv(unitId, MVSDKContext.getInstance().getAppId());

        String key = "entry_"
                + MVSDKContext.getInstance().getAppId() + "_" + unitId;

        String info = SharedPerferenceManager.getInstance().get(key);
        // An empty cache, as on first use, goes straight to the network request.
        if (!TextUtils.isEmpty(info)) {

            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = info;
            handler.sendMessage(message);
        }

        if (contextRef != null && contextRef.get() != null) {
            EntryRequester entryRequester = new EntryRequester(contextRef.get());
            // Whatever thread calls onSuccess, the JSON is only handed to the main-thread handler
            // as message 2.
            entryRequester.request(unitId, new EntryListener() {
                @Override
                public void onSuccess(JSONObject json) {
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    message.obj = json;
                    handler.sendMessage(message);
                }

                @Override
                public void onFailed(String errmsg) {
                    // 请求失败时不做处理
                }
            });
        }
    }

    public void updateVisibility(boolean reportFlag, ViewGroup tipArea,
                                 long clickTime, long configReportTime) {

         /**
          reportFlag是表示是否展示newtip，每次请求都去更新这个值
          clickTime是上次点击的毫秒数，第一次点击默认为0
          configReportTime是config文件中的rpt值
          */
        if (tipArea != null) {

            // When rp is true but the interval has not yet passed, visibility is left as it is,
            // which after message 0 means hidden.
            if (reportFlag) {

                long currentTime = System.currentTimeMillis();//获取当前时间

                // rpt is in seconds and clickTime in milliseconds, hence the factor 1000; with
                // clickTime 0 (never clicked) the tip shows as soon as the current epoch time
                // exceeds rpt seconds, which in practice is every time.
                if (currentTime > clickTime + configReportTime * 1000) {
                    //currentTime大于上次点击+rpt,显示newtip
                    tipArea.setVisibility(View.VISIBLE);
                } else {
                    //小于时候不显示newtip
                    return;
                }
            } else {
                // A false reportFlag hides the tip even if it was shown before.
                tipArea.setVisibility(View.GONE);
            }
        }
    }
}
