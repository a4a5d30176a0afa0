/*
 * Shows a small dialog with two choices for adding to the block list and reports the choice to its
 * caller. Each choice first dismisses the dialog, then calls OnRecentCallCallBack.onOptionChosen
 * with 1 for the first option or 2 for the second; BlockListView maps 1 to picking a contact and 2
 * to typing a number.
 */
package com.app.dashboardnew.callblocker.callblocking;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.app.autocallrecorder.R;

public class BlockedPrompt extends Dialog {
    private OnRecentCallCallBack callback;
    private LinearLayout pickContactOption;
    private LinearLayout enterNumberOption;
    /**
     * The activity that opened the prompt; it also serves as the dialog's context.
     */
    public BlockListView owner;

    public interface OnRecentCallCallBack{
        void onOptionChosen(int position);
    }

    public BlockedPrompt(BlockListView owner, OnRecentCallCallBack callback) {
        super(owner);
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.q);
        pickContactOption = (LinearLayout)findViewById(R.id.r0);
        enterNumberOption = (LinearLayout)findViewById(R.id.n1);

        pickContactOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means any dialog the callback opens is not
                // stacked above this prompt.
                dismiss();
                callback.onOptionChosen(1);
            }
        });
        enterNumberOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                callback.onOptionChosen(2);


            }
        });

    }
}
