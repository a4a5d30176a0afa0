// Stand-in for MPAndroidChart's BarChart (com.github.PhilJay:MPAndroidChart, JitPack only; not served here). A plain
// view that holds the data and settings the app gives it and draws the bars, each scaled to the highest, in the set's
// colours, with the left axis's label for the highest value. Zoom, touch, shadows and animation are not rebuilt.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final float[] extraOffsets = new float[4];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    /** Extra space around the bars, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        float density = getResources().getDisplayMetrics().density;
        extraOffsets[0] = left * density;
        extraOffsets[1] = top * density;
        extraOffsets[2] = right * density;
        extraOffsets[3] = bottom * density;
    }

    /**
     * Only redraws in this stub, whereas MPAndroidChart animates the bars up from zero over the
     * given time.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /**
     * This and the switches below ignore their argument in this stub, unlike MPAndroidChart, where
     * they change zoom, bar shadows, the grid background, bar fitting and touch handling.
     */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setFitBars(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, where MPAndroidChart shows its no-data text.
        if (data == null || data.getDataSet().getEntries().isEmpty()) {
            return;
        }
        BarDataSet set = data.getDataSet();
        float maxX = 0, maxY = 0;
        for (BarEntry entry : set.getEntries()) {
            maxX = Math.max(maxX, entry.getX());
            maxY = Math.max(maxY, entry.getY());
        }
        float left = getPaddingLeft() + extraOffsets[0];
        float top = getPaddingTop() + extraOffsets[1];
        float width = getWidth() - getPaddingRight() - extraOffsets[2] - left;
        float bottom = getHeight() - getPaddingBottom() - extraOffsets[3];
        float slot = width / (maxX + 1);
        int[] colors = set.getColors();
        for (int i = 0; i < set.getEntries().size(); i++) {
            BarEntry entry = set.getEntries().get(i);
            float height = maxY <= 0 ? 0 : (bottom - top) * Math.max(entry.getY(), 0) / maxY;
            float center = left + slot * (entry.getX() + 0.5f);
            float half = slot * data.getBarWidth() / 2;
            paint.setColor(colors[i % colors.length]);
            canvas.drawRect(center - half, bottom - height, center + half, bottom, paint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
            canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(maxY), left, top + paint.getTextSize(), paint);
        }
    }
}
