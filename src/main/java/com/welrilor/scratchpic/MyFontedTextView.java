/*
 * Text view that, in each constructor, adds a drop shadow unless its tag is "notbold" and sets the
 * bundled Raleway bold font when the language is not Hebrew. Any exception, such as a missing font
 * asset, is swallowed and the view keeps its default look.
 */
package com.welrilor.scratchpic;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyFontedTextView extends TextView {

    Context context;

    public MyFontedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public MyFontedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MyFontedTextView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        try {
            // The super constructor has already read android:tag from the XML attributes, so a tag
            // set in a layout is visible here; views created in code have none.
            String tag = (String) this.getTag();

            if (!"notbold".equals(tag)) {
                // Shadow radius 3, offset 4 pixels right and 4 down.
                super.setShadowLayer(3,4, 4, this.context.getResources().getColor(R.color.black_opacity));


            }

            if (Setting.isHebrew()) {
                // the Hebrew font is loaded but not applied
                Typeface heb = Typeface.createFromAsset(context.getAssets(), "fonts/yehudaclmboldwebfont.ttf");

            } else {
                Typeface engTf = Typeface.createFromAsset(context.getAssets(), "fonts/Raleway-Bold.ttf");
                super.setTypeface(engTf);
            }


        } catch (Exception e) {
        }
    }
}
