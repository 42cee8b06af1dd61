/*
 * AppCompatTextView that sets its typeface to the BebasNeue_Regular asset font in every
 * constructor. This runs after the superclass has applied any XML attributes, so the asset font
 * replaces a typeface set in layout XML. Each new view loads the Typeface from assets again.
 */
package com.eltetia.textonphotos.Fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class BebasTextView extends AppCompatTextView {

    public BebasTextView(Context context) {
        super(context);
        applyFont(null);
    }

    public BebasTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(attrs);
    }

    public BebasTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(attrs);
    }

    private void applyFont(AttributeSet attrs) {
        Typeface typeface =Typeface.createFromAsset(getContext().getAssets(), "fonts/BebasNeue_Regular.otf");
        setTypeface(typeface);
    }
}
