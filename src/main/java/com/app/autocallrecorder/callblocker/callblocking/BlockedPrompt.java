/*
 * Shows a two-choice dialog over a BlockListView and passes the choice to a callback as a number:
 * 1 for blocking a contact and 2 for entering a number.
 */
package com.app.autocallrecorder.callblocker.callblocking;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.app.autocallrecorder.R;

public class BlockedPrompt extends Dialog {

    private LinearLayout blockContactOption;
    private LinearLayout blockNumberOption;
    private OnRecentCallCallBack callback;
    public BlockListView blockListView;


    public BlockedPrompt(BlockListView blockListView, OnRecentCallCallBack callback) {
        super(blockListView);
        this.blockListView = blockListView;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_blocked_prompt);
        blockContactOption = findViewById(R.id.block_contact_option);
        blockNumberOption = findViewById(R.id.block_number_option);
        blockContactOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog dismisses itself before the callback runs, so the picker or dialog
                // that follows does not open underneath it.
                dismiss();
                callback.onOptionChosen(1);
            }
        });
        blockNumberOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                callback.onOptionChosen(2);
            }
        });
    }

    /**
     * Receives 1 or 2, matching the option tapped.
     */
    public interface OnRecentCallCallBack {
        public void onOptionChosen(int option);
    }
}
