/*
 * A dialog without a title that offers two choices. Tapping W1 reports 2 and tapping V1 reports 1
 * to the callback given in the constructor; either tap then cancels the dialog. Tapping R cancels
 * without calling back.
 */
package engine.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import app.pnd.adshandler.R;

public class ShowAssetValueDialog extends Dialog implements View.OnClickListener {

    /**
     * Must be non-null, since onClick calls it without a check.
     */
    private OnSelecteShowValueCallBack callback;

    public interface OnSelecteShowValueCallBack {
        public void onValueSelected(int value);
    }
    public ShowAssetValueDialog(Activity context,OnSelecteShowValueCallBack objCallBack) {
        super(context);
        callback = objCallBack;
    }

    @Override
    public void onClick(View v) {

        // The callback runs before cancel, so it still sees the dialog open.
        if (v.getId() == R.id.V1) {
            callback.onValueSelected(1);
            ShowAssetValueDialog.this.cancel();
        }
        else if (v.getId() == R.id.W1) {
            callback.onValueSelected(2);
            ShowAssetValueDialog.this.cancel();
        }
        else if(v.getId() == R.id.R) {
            ShowAssetValueDialog.this.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.L);

        TextView tvListAllApp = findViewById(R.id.W1);
        TextView tvListGrapApp = findViewById(R.id.V1);
        ImageView ivBack = findViewById(R.id.R);

        tvListAllApp.setOnClickListener(this);
        tvListGrapApp.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }
}
