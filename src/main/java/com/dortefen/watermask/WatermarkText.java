/*
 * Draws a block of text onto an Android Canvas as a watermark, either as vertical columns with one
 * character per row or as horizontal rows, and writes the drawn size back into the element's text
 * record. measureLines, or reset, which also turns on anti-aliasing, must run before drawWatermark
 * because it fills lines and lineHeight. The vertical path moves startX as it draws, and the field
 * keeps that value afterward.
 */
package com.dortefen.watermask;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import com.dortefen.parsedata.bean.WatermarkElements;
import com.dortefen.recorder.util.LogUtils;

import java.util.Vector;

public class WatermarkText {
    private String[] lines;
    private float startX = 0;
    private float startY = 0;
    private float maxWidth = 0;
    private float maxHeight = 0;
    private int lineHeight = 0;
    private int pageLineCount = 0;
    private int pageCount = 0;
    private int charCount = 0;
    private int realLineCount = 0;
    private int startLine = 0;
    private int endLine = 0;
    private String text = "";
    // 分页
    private Vector pageList = null;
    private TextPaint paint = null;
    float[] charWidth = new float[1];

    public WatermarkText(String text, float startX, float startY, float maxWidth,
                         float maxHeight, TextPaint paint) {
        this.paint = paint;
        pageList = new Vector();
        this.text = text;
        this.startX = startX;
        this.startY = startY;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public void reset() {
        pageList.clear();
        paint.setAntiAlias(true);
        measureLines();
    }

    public void measureLines() {
        pageList.clear();
        Paint.FontMetrics fm;
        fm = paint.getFontMetrics();
        // Line height is the font's ascent-to-descent span, rounded, plus one pixel; ascent -28.5
        // and descent 7.5 give round(36) + 1 = 37.
        lineHeight = Math.round(fm.descent - fm.ascent) + 1;
        text.length();

        // Leading newlines are dropped and each run of newlines counts as one break, so
        // "\n\nab\n\ncd\n" becomes ["ab", "cd"]; empty or newline-only text leaves a single empty
        // string, which drawWatermark treats as nothing to draw.
        lines = text.replaceFirst("^\n+", "").split("\n{1,}");
        realLineCount = lines.length;
    }

    public void drawWatermark(Canvas mCanvas, boolean isPager,
                              WatermarkElements element) {
        LogUtils.d("NYF", "mRealLine :" + realLineCount);
        LogUtils.d("NYF", "mPageLineNum :" + pageLineCount);
        // Requires measureLines first; the width of the first character stands in for every
        // character.
        if (lines[0].length() == 0) {
            element.text.realHeight = 0;
            element.text.realWidth = 0;
            return;
        }
        // The count starts at the first line's length and grows to the longest line's length.
        int maxLineCount = lines[0].length();
        paint.getTextWidths(String.valueOf(lines[0].charAt(0)), charWidth);
        if (!isPager) {
            LogUtils.d("NYF", "mVString.size :" + lines.length);
            // vertical layout: one character per row, each line becomes a column
            for (int i = 0; i < lines.length; i++) {
                int index = 0;
                for (int j = 0; j < lines[i].length(); j++, index++) {
                    // The row position restarts at zero for each column and steps down by
                    // lineHeight per character.
                    mCanvas.drawText(String.valueOf(lines[i].charAt(j)), startX + element.text.font.linespace, startY + lineHeight * index, paint);
                }
                startX += charWidth[0] + element.text.font.linespace;
                if (lines[i].length() > maxLineCount)
                    maxLineCount = lines[i].length();
            }
            // With 3 lines, the longest 4 characters, lineHeight 37, charWidth 20 and linespace 5,
            // the height is 148 and the width is 75.
            element.text.realHeight = (lineHeight ) * maxLineCount;
            element.text.realWidth = (charWidth[0] + element.text.font.linespace) * lines.length;
        } else {
            int index = 0;
            for (int line = startLine; line < lines.length; line++, index++) {
                if (lines[line].length() > maxLineCount)
                    maxLineCount = lines[line].length();
                // linespace is added here as one fixed offset on y, not as a gap between rows.
                mCanvas.drawText(lines[line], startX, startY + lineHeight * index + element.text.font.linespace, paint);
            }

            // The height counts every line, including any before startLine; the width adds
            // linespace only once, so the same example gives 20 × 4 + 5 = 85.
            element.text.realHeight = lineHeight * realLineCount;
            element.text.realWidth = charWidth[0] * maxLineCount + element.text.font.linespace;
        }
        LogUtils.d("NYF", "maxLineCount:" + maxLineCount);
    }
}
