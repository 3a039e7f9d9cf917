/*
 * Measures and draws text with a typeface loaded from the app's assets. Loaded typefaces go into a
 * static LRU cache of five entries keyed by asset path and shared by every instance, so spans for
 * the same font reuse one Typeface.
 */
package com.dortefen.bangbang.uicomponents.notice;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.LruCache;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class FontSpan extends MetricAffectingSpan {
    private Typeface typeface;
    private static LruCache<String, Typeface> typefaceCache = new LruCache<String, Typeface>(5);

    /**
     * Load the {@link Typeface} and apply to a {@link Spannable}.
     */
    public FontSpan(Context context, String typefacePath) {
        typeface = typefaceCache.get(typefacePath);
        if (typeface == null) {
            // On a cache miss the font is loaded and stored. Formatting with %s leaves the path as
            // it is.
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), String.format("%s", typefacePath));

            // Cache the loaded Typeface
            typefaceCache.put(typefacePath, typeface);
        }

    }

    @Override
    public void updateMeasureState(TextPaint p) {
        // Setting the same typeface in both the measure state and the draw state keeps the text
        // widths used for layout in step with what is drawn.
        p.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(typeface);
    }

}
