/*
 * A labeled slider for one color channel: a name, a value readout and a SeekBar. configure or
 * setChannel stores the Channel and indicator mode, then binds the views. Dragging the bar writes
 * the progress back into the Channel, refreshes the readout and notifies an optional listener. The
 * listener reference is cleared when the view leaves its window.
 */
package com.kunzisoft.androidclearchroma.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.kunzisoft.androidclearchroma.IndicatorMode;
import com.kunzisoft.androidclearchroma.R;
import com.kunzisoft.androidclearchroma.colormode.Channel;

/**
 * View for one selection channel (for a slider)
 */
public class ChannelView extends RelativeLayout {
    private TextView nameView;
    private TextView valueView;
    private SeekBar seekBar;

    private Channel channel;
    private IndicatorMode indicatorMode;
    private OnProgressChangedListener progressListener;

    /**
     * Only the views are inflated here; configure or setChannel must be called before the slider
     * shows channel data.
     */
    public ChannelView(Context context) {
        super(context);
        inflateViews(context);
    }

    private void bindChannel() {
        nameView.setText(getContext().getString(channel.getNameResourceId()));
        // The readout uses the current indicatorMode, so configure sets the mode before calling
        // this method.
        updateIndicator(valueView, channel.getProgress());

        // The max is set before the progress because SeekBar clamps progress to its max; with the
        // default max of 100, a progress of 255 set first would become 100.
        seekBar.setMax(channel.getMax());
        seekBar.setProgress(channel.getProgress());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for programmatic changes as well as drags, so the Channel stays equal to
                // the bar's position.
                channel.setProgress(progress);
                updateIndicator(valueView, progress);

                if (progressListener != null) {
                    progressListener.onProgressChanged2();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void inflateViews(Context context) {
        View v = View.inflate(context, R.layout.channel_view, this);
        nameView = (TextView) v.findViewById(R.id.channel_name);
        valueView = (TextView) v.findViewById(R.id.channel_value);
        seekBar = (SeekBar) v.findViewById(R.id.channel_seek_bar);
    }

    /**
     * In HEX mode the value is shown without padding or prefix, so 255 shows as ff and 10 as a;
     * any other mode shows decimal.
     */
    private void updateIndicator(TextView textView, int value) {
        String stringValue;
        if (indicatorMode == IndicatorMode.HEX) {
            stringValue = Integer.toHexString(value);
        } else {
            stringValue = String.valueOf(value);
        }

        textView.setText(stringValue);
    }

    /**
     * User this method to configure a channel with a indicator mode
     *
     * @param channel Color space channel
     * @param indicatorMode Selected indicator mode
     */
    public void configure(Channel channel, IndicatorMode indicatorMode) {
        this.channel = channel;
        this.indicatorMode = indicatorMode;

        bindChannel();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the listener when the view leaves its window stops this view from holding on to
        // whatever registered it.
        progressListener = null;
    }

    /**
     * Sets the listener invoked when the channel progress changes
     */
    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.progressListener = listener;
    }

    public Channel getChannel() {
        return channel;
    }

    public IndicatorMode getIndicatorMode() {
        return indicatorMode;
    }

    /**
     * User this method to configure a channel
     *
     * @param channel Color space channel
     */
    public void setChannel(Channel channel) {
        // Shorthand for configure with a decimal readout.
        this.configure(channel, IndicatorMode.DECIMAL);
    }

    public interface OnProgressChangedListener {
        /**
         * Method invoked when progress has changed
         */
        void onProgressChanged2();
    }
}
