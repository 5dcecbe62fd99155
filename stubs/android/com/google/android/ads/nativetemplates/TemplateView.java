// Stand-in for Google's native-ads TemplateView (not to be had here):
// shows only the ad's headline, dark text on a light background.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {

    private NativeAd nativeAd;
    private TextView headlineView;

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        if (headlineView == null) {
            headlineView = new TextView(getContext());
            headlineView.setTextColor(Color.parseColor("#202124"));
            headlineView.setBackgroundColor(Color.parseColor("#F5F5F5"));
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            headlineView.setPadding(pad, pad, pad, pad);
            addView(headlineView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // A null ad gives an empty headline in this stub, whereas the library's TemplateView reads
        // the ad's fields directly and throws.
        headlineView.setText(nativeAd == null ? "" : nativeAd.getHeadline());
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
