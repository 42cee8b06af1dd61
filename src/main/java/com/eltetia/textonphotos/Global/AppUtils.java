/*
 * Static helpers used across the app: converting dp to pixels, loading typefaces from the fonts
 * asset folder, building a two-colour gradient from a shape resource, highlighting one item in a
 * menu of nested LinearLayouts, reading and writing the default SharedPreferences, and checking
 * for an active network. getFontNames and loadFontList return lists of the same length in the same
 * order, so a position picked from the name list selects the matching Typeface in fontList.
 * loadFontList must run before fontList is read, because the field stays null until then. Every
 * preference helper goes through the default SharedPreferences, so a key written by a put method
 * is read back by the matching get method.
 */
package com.eltetia.textonphotos.Global;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltetia.textonphotos.R;

import java.util.ArrayList;

public class AppUtils {


    /**
     * Scales by the display density through TypedValue.applyDimension with COMPLEX_UNIT_DIP. On a
     * screen with density 2.0 a value of 16 returns 32.0, and on density 0.75 it returns 12.0. The
     * result is a float and is not rounded, so callers that need whole pixels must round or cast
     * it themselves.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Loads the same asset that loadFontList places at index 0, which getFontNames pairs with the
     * name "Comfortaa". Each call creates a new Typeface from the asset rather than reusing the
     * one in fontList, so this works even before loadFontList has run.
     */
    public static Typeface getDefaultTypeface(Context context){
        String fontPath = "fonts/Comfortaa-Regular.ttf";
        return Typeface.createFromAsset(context.getAssets(), fontPath);
    }

    public static Drawable createGradientDrawable(Context context, int startColor, int endColor) {
        // The resource must be a shape drawable; any other drawable type makes this cast throw
        // ClassCastException. mutate keeps the colours off other uses of the resource.
        GradientDrawable gradient = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.multislider_thumb_material_anim).mutate();
        // With two entries, setColors makes a gradient that runs from startColor to endColor; the
        // shape and direction come from the drawable resource.
        int[] colors = {startColor, endColor};
        gradient.setColors(colors);
        return gradient;
    }

    /**
     * Typefaces filled by loadFontList, in the same order as the names from getFontNames. The
     * field is null until loadFontList first runs, and each later call replaces it with a fresh
     * list, so a reference kept from an earlier call still holds the old Typeface objects.
     */
    public static ArrayList<Typeface> fontList;
    /**
     * The drawing area's size, which GridView draws to. Static, so the values persist for the
     * life of the process and start at 0.
     */
    public static int drawingWidth;
    public static int drawingHeight;



    /**
     * Falls back to the string "0", not null or an empty string, when the key is absent, so a
     * stored "0" and a missing key read the same. A key last written through putIntPref or
     * putBooleanPref makes getString throw ClassCastException.
     */
    public static String getStringPref(Context context, String name) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(name, "0");
    }

    /**
     * Builds a new list of 129 display names on each call, so callers may change it without
     * affecting later results. Entry i names the typeface that loadFontList adds at position i.
     * Both lists must gain, lose or reorder entries together, or a name will point at the wrong
     * font.
     */
    public static ArrayList<String> getFontNames(){
        ArrayList<String> fontnames = new ArrayList<String>();

        // Index 0, matching the Comfortaa asset that getDefaultTypeface also loads.
        fontnames.add("Comfortaa");
        fontnames.add("ALBOROTO");
        fontnames.add("Alegreya");
        fontnames.add("BELLABOO");
        fontnames.add("Bilbo");
        fontnames.add("Blenda");
        fontnames.add("BlackChancery");
        fontnames.add("BrushBamb");
        fontnames.add("Budmo");
        fontnames.add("Burger NF");
        fontnames.add("Bur Plank");
        fontnames.add("Bushcraft");
        fontnames.add("Caesar");
        fontnames.add("Calligraphia");
        fontnames.add("Canterbury");
        fontnames.add("Carten");
        fontnames.add("Carybe");
        fontnames.add("Chelsea Market");
        fontnames.add("Chicle");
        fontnames.add("ChinaCyr");
        fontnames.add("Coaster");
        fontnames.add("ConcertOne");
        fontnames.add("Cookie");
        fontnames.add("Core Mellow");
        fontnames.add("Crtv Block");
        fontnames.add("Cucho");
        fontnames.add("Cutive Mono");
        fontnames.add("Damion");
        fontnames.add("Daniel");
        fontnames.add("Degrassi");
        fontnames.add("Delgado");
        fontnames.add("Delius Swash");
        fontnames.add("Disko OT");
        fontnames.add("Droid");
        fontnames.add("Earwig");
        fontnames.add("El Messiri");
        fontnames.add("Ethnocentric");
        fontnames.add("Faster");
        fontnames.add("Finger Paint");
        fontnames.add("Fjalla");
        fontnames.add("Flamenco");
        fontnames.add("Fontopo");
        fontnames.add("Fooble");
        fontnames.add("Fram L");
        fontnames.add("Frankfurt");
        fontnames.add("Fugaz");
        fontnames.add("Furore");
        fontnames.add("Gemelli");
        fontnames.add("Geo Square");
        fontnames.add("Germania");
        fontnames.add("Good Times");
        fontnames.add("Gotham");
        fontnames.add("Graduate");
        fontnames.add("Grand Hotel");
        fontnames.add("Gransta Clean");
        fontnames.add("Gubia Regular");
        fontnames.add("Gunplay");
        fontnames.add("Hammerst");
        fontnames.add("Hassle");
        fontnames.add("Heather");
        fontnames.add("JeanSunHo");
        fontnames.add("Josefin");
        fontnames.add("Kelly");
        fontnames.add("Knewave");
        fontnames.add("Kranky");
        fontnames.add("Krona");
        fontnames.add("Kurale");
        fontnames.add("Lacka Weed");
        fontnames.add("Lily Script");
        fontnames.add("Lobster");
        fontnames.add("Loylas");
        fontnames.add("LunchBox");
        fontnames.add("Medula One");
        fontnames.add("Megrim");
        fontnames.add("Merge Rd");
        fontnames.add("Mister Wood");
        fontnames.add("Mona Bl");
        fontnames.add("Monoton");
        fontnames.add("Mosaic leaf");
        fontnames.add("Mountains of Christmas");
        fontnames.add("Mouse Memoirs");
        fontnames.add("MY WAY");
        fontnames.add("Neucha");
        fontnames.add("Neusa");
        fontnames.add("NEW ACADEMY");
        fontnames.add("Night At Opera");
        fontnames.add("Octin Stencil");
        // These two names sit at indices 87 and 88 and pair with the condensed bold and condensed
        // light Open Sans files at the same positions in loadFontList.
        fontnames.add("Open Sans C");
        fontnames.add("Open Sans");
        fontnames.add("Ovotro");
        fontnames.add("Patrick Hand");
        fontnames.add("Permanent Marker");
        fontnames.add("Phonta");
        fontnames.add("PINTANINA");
        fontnames.add("Plaster");
        fontnames.add("Play");
        fontnames.add("Poiret");
        fontnames.add("Porter Block");
        fontnames.add("Poster Sketch");
        fontnames.add("Qiber");
        fontnames.add("Qiltray Con");
        fontnames.add("Quicksand B");
        fontnames.add("Quicksand");
        fontnames.add("Raleway");
        fontnames.add("Ribeye Marrow");
        fontnames.add("Righteous");
        fontnames.add("Ristretto");
        fontnames.add("Roboto-Bold");
        fontnames.add("Roboto");
        fontnames.add("Roboto Slab");
        fontnames.add("Rubik One");

        // Index 111, matching the Sacramento asset in loadFontList; the blank line above does not
        // shift any position.
        fontnames.add("Sacramento");
        fontnames.add("Short Stack");
        fontnames.add("Sleepy Time");
        fontnames.add("Sniglet");
        fontnames.add("Snippet");
        fontnames.add("Sofia");
        fontnames.add("Special Elite");
        fontnames.add("Sports World");
        fontnames.add("Strasua");
        fontnames.add("Stripes and bubbles");
        fontnames.add("Tooney Nooney");
        fontnames.add("TrashHand");
        fontnames.add("Ubuntu");
        fontnames.add("Unica One");
        fontnames.add("Vademecum");
        fontnames.add("Velik");
        fontnames.add("Wellfleet");
        // Last entry, index 128, which pairs with the Yeseva asset that ends loadFontList.
        fontnames.add("Yeseva");

        return fontnames;
    }

    /**
     * Returns every item of the menu to the unselected look: a colorPrimary background and black
     * text. Each direct child of layout must be a LinearLayout whose first two children are
     * TextViews. The loop does not check types, so any other child type makes a cast throw
     * ClassCastException.
     */
    public static void resetMenuColors(Context context, LinearLayout layout){
        for (int j = 0; j<layout.getChildCount(); j++) {
            // The background is reset on the item LinearLayout itself; its TextViews only get
            // their text colour changed below.
            layout.getChildAt(j).setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
            // getChildAt returns null for an index past the end, so an item with fewer than two
            // children passes the cast as null and then throws NullPointerException at
            // setTextColor.
            View iconChild = ((LinearLayout)layout.getChildAt(j)).getChildAt(0);
            View textChild = ((LinearLayout)layout.getChildAt(j)).getChildAt(1);



            ((TextView) iconChild).setTextColor(context.getResources().getColor(R.color.black));
            ((TextView) textChild).setTextColor(context.getResources().getColor(R.color.black));

        }
    }

    /**
     * Highlights itemlayout inside menulayout. Every item is first reset, then only itemlayout
     * gets the selected_item background and selected_text colour on its TextView children. The
     * method does not check that itemlayout belongs to menulayout; if it doesn't, it is still
     * coloured while every menu item is left unselected.
     */
    public static void selectMenuItem(Context context, LinearLayout itemlayout, LinearLayout menulayout){
        // The reset must come first: if itemlayout is a child of menulayout, resetting afterwards
        // would overwrite the highlight just applied.
        AppUtils.resetMenuColors(context, menulayout);
        itemlayout.setBackgroundColor(context.getResources().getColor(R.color.selected_item));
        for (int i = 0; i<itemlayout.getChildCount(); i++) {
            View v = itemlayout.getChildAt(i);
            // Unlike resetMenuColors, this loop checks types, so non-TextView children are skipped
            // and an item with any number of children is accepted. The reset step still requires
            // the two-TextView layout for every menu item.
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(context.getResources().getColor(R.color.selected_text));
            }
        }
    }

    /**
     * Every field and every other method is static, so an instance holds no state of its own.
     */
    public AppUtils() {

    }

    /**
     * apply writes the value to the in-memory preferences at once, so a following getIntPref sees
     * it, and saves to disk in the background without reporting failure. Writing over a key that
     * held another type replaces it, and reading that key with the old type's getter then throws
     * ClassCastException.
     */
    public static void putIntPref(Context context, String name, int value) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = pref.edit();

        edit.putInt(name, value);
        edit.apply();
    }

    /**
     * putBoolean takes a primitive, so the Boolean is unboxed and a null value throws
     * NullPointerException before anything is saved.
     */
    public static void putBooleanPref(Context context, String name, Boolean value) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = pref.edit();

        edit.putBoolean(name, value);
        edit.apply();
    }

    /**
     * A null value makes putString remove the key, after which getStringPref returns "0". Any
     * other value is stored as given and read back unchanged.
     */
    public static void putStringPref(Context context, String name, String value) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = pref.edit();

        edit.putString(name, value);
        edit.apply();
    }

    /**
     * Returns defaultvalue when the key is absent.
     */
    public static int getIntPref(Context context, String name, int defaultvalue) {
        // getInt throws ClassCastException when the key holds a non-int value, such as one written
        // by putStringPref or putBooleanPref.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt(name, defaultvalue);
    }

    /**
     * Creates all 129 Typefaces from the fonts asset folder in one pass, stores the list in the
     * static fontList and returns that list. Each call reads every asset again and discards the
     * previous list, so calling it once and then reading fontList avoids repeated asset loads.
     * Asset paths are case-sensitive and must match the file names exactly, spaces included.
     */
    public static ArrayList<Typeface> loadFontList(Context context){
        // The field is assigned before it is filled, so if one of the loads below throws, fontList
        // is left pointing at the new, partly filled list.
        fontList = new ArrayList<Typeface>();


        // Index 0 is the same asset that getDefaultTypeface loads; every position below must stay
        // aligned with getFontNames.
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Comfortaa-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/ALBOROTO.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/AlegreyaSC-Black.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/BELLABOO.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Bilbo-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Blenda Script.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/BLKCHCRY.TTF"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/BrushBambino.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/budmo jiggler.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/BurgerDoodleTwoNF.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/burnstown dam.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/BushcraftOneshadow.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/CaesarDressing-Regular.ttf"));

        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Calligraphia One.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Canterbury.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Carten.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Carybe.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/ChelseaMarket-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Chicle-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/ChinaCyr.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/CoasterBlack.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/ConcertOne-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Cookie-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/CoreMellow35.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/CREABBB_.TTF"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Cucho.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/CutiveMono-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Damion-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Daniel-Regular.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/degrassi front.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/DelgadoThin.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/DeliusSwashCaps-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/disko_ot.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/droid.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/earwig factory rg.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/ElMessiri-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/ethnocentric rg.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/FasterOne-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/FingerPaint-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/FjallaOne-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Flamenco-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/fontopoFONTOPO-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/foo.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Fram-L.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Frankfurt.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/FugazOne-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Furore.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/GEMELLI_.TTF"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Geo-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/GermaniaOne-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/good times rg.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/GothamProBlack.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Graduate-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/GrandHotel-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Grandstander-clean.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Gubia_Regular.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/gunplay rg.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/HammersmithOne-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/hassle.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Heather.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/JeanSunHo.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/JosefinSlab-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/KellySlab-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Knewave-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Kranky.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/KronaOne-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Kurale-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/LackawannaWeedNF.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/LilyScriptOne-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Lobster-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/LoveYaLikeASister.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Lunchbox.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/MedulaOne-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Megrim.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/MergeProCondensed-Bold.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/MISTV___.TTF"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Mona_Black.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Monoton-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Mosaicleaf086.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/MountainsofChristmas-Bold.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/MouseMemoirs-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/my_way.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Neucha.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Neusa-Light.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/new academy.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/NightAtTheOperaNF.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/octin stencil rg.ttf"));
        // Indices 87 and 88 are the condensed bold and condensed light Open Sans files, paired
        // with "Open Sans C" and "Open Sans" in getFontNames.
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-CondBold.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-CondLight.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Ovo-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/PatrickHand-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/PermanentMarker.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/PH-800Cond.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/PINTANINA.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Plaster-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Play-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/PoiretOne-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/porter-sans-inline-block.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Posterizer_KG_Sketch.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Qiber-Regular.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Qiltray_Condensed_Regular.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Quicksand-Bold.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Quicksand-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Raleway-ExtraBold.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/RibeyeMarrow-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Righteous-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/RistrettoPro-Medium.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Bold.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/RobotoSlab-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/RubikOne-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Sacramento-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/ShortStack-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Sleepy_Time.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Sniglet-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Snippet.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Sofia-Regular.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/SpecialElite.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Sports World-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/strasua.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Stripes_and_bubbles 2.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/TooneyNoodleNF.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/TrashHand.TTF"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Ubuntu-R.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/UnicaOne-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/vademecum.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Velik-Regular.otf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/Wellfleet-Regular.ttf"));
        fontList.add(Typeface.createFromAsset(context.getAssets(), "fonts/YesevaOne-Regular.ttf"));

        // Returns the object now held in fontList, not a copy, so changes made through the return
        // value show through the field.
        return fontList;
    }

    /**
     * Reads the stored count, adds one and writes it back. A key that was never written counts as
     * 0, so the first call stores 1 and the third stores 3.
     */
    public static void incrementIntPref(Context context, String name) {
        int pref = getIntPref(context, name, 0);
        // At Integer.MAX_VALUE the increment wraps to Integer.MIN_VALUE.
        pref++;
        putIntPref(context, name, pref);
    }

    /**
     * Returns true only when a default network exists and reports itself connected. No network, a
     * null service or any exception gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            // If getSystemService returns null, the next line throws NullPointerException, which
            // the catch turns into false. Without the ACCESS_NETWORK_STATE permission,
            // getActiveNetworkInfo throws SecurityException, which is also caught.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no default network, so the null
            // check must come before isConnected.
            return activeNetwork != null && activeNetwork.isConnected();
        } catch(Exception ex) {
            // Only the stack trace is printed, and control falls through to the false below.
            ex.printStackTrace();
        }
        return false;
    }


}
