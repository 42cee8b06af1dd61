/*
 * Sets a custom typeface, loaded from a font file in the app's assets, on a compat text view. Each
 * of the three constructors calls the superclass constructor first and then applies the font.
 */
package com.eltetia.textonphotos.TextViewIcon;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextIcon extends AppCompatTextView
{
  public TextIcon(Context paramContext)
  {
    super(paramContext);
    applyIconFont();
  }

  public TextIcon(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    applyIconFont();
  }

  public TextIcon(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    applyIconFont();
  }

  private void applyIconFont()
  {
    // The asset load is skipped in the layout editor's preview, where the view keeps its default
    // typeface. Outside the editor, a new Typeface is created for each view that is constructed.
    if (!isInEditMode())
    {
    	setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/camorifyicons-Regular.ttf"));
    }
  }
}
