/*
 * Confirmation dialog that shows itself as soon as it is constructed, fills its views in onCreate
 * from the texts and colors given, and reports button taps to a ConfirmationListener. A tap never
 * dismisses the dialog; the listener receives the dialog and decides what to do with it.
 * setLoading swaps the buttons for a progress bar, and showCustomAction turns the cancel button
 * into a single custom action; both use views found in onCreate, so they work only once the dialog
 * has been shown.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.util.ViewUtil;

public class ConfirmationDialog extends Dialog {


	private TextView cancelButton;
	private TextView confirmButton;
	private TextView titleView;
	private TextView messageView;
	private ProgressBar progressBar;
	private ConstraintLayout rootLayout;


	/**
	 * Set by showCustomAction and never cleared; while true, the back key reports onCancel instead
	 * of closing the dialog.
	 */
	private boolean actionShown = false;

	private ConfirmationListener listener;
	private String cancelText;
	private String confirmText;
	private String title;
	private String message;
	private int confirmColor;
	private int cancelColor;

	public interface ConfirmationListener
	{
		public void onConfirm(ConfirmationDialog dialog);
		public void onCancel(ConfirmationDialog dialog);

	}


	public ConfirmationDialog(Context con, String title, String message, String confirmText, String cancelText, int confirmColor, int cancelColor, ConfirmationListener listener)
	{
		super(con);


		this.title = title;
		this.message = message;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
		this.confirmColor = confirmColor;
		this.cancelColor = cancelColor;
		this.listener = listener;

		// Every field is assigned before show(), because onCreate runs during the first show and
		// reads them.
		show();

	}


	private void onPrimaryClicked(View v)
	{
		listener.onConfirm(this);
	}

	private void onSecondaryClicked(View v)
	{
		listener.onCancel(this);
	}

	private void onCancelClicked(View v)
	{
		listener.onCancel(this);
	}

	private void onConfirmClicked(View v)
	{
		listener.onConfirm(this);
	}

	/**
	 * Null or empty text leaves the current message in place.
	 */
	public void setMessage(String message)
	{
		if (message != null && message.length() > 0)
		{
			messageView.setText(message);
		}
	}


	/**
	 * Replaces the listener for every later callback, including the back key and the buttons that
	 * setLoading(false) rebinds.
	 */
	public void showCustomAction(String message, ConfirmationListener listener)
	{
		actionShown = true;
		this.listener = listener;
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setText(message);
		cancelButton.setOnClickListener(v -> onCustomActionClicked(listener, v));
		confirmButton.setVisibility(View.GONE);
	}

	private void onCustomActionClicked(ConfirmationListener listener, View v)
	{
		listener.onCancel(this);
	}

	/**
	 * Removing the click handlers while loading stops repeated taps; INVISIBLE keeps the buttons'
	 * space so the layout does not shift.
	 */
	public void setLoading(boolean loading)
	{
		if (loading)
		{
			progressBar.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.INVISIBLE);
			confirmButton.setVisibility(View.INVISIBLE);
			confirmButton.setOnClickListener(null);
			cancelButton.setOnClickListener(null);
		}
		else
		{
			progressBar.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
			confirmButton.setVisibility(View.VISIBLE);
			confirmButton.setOnClickListener(v -> onPrimaryClicked(v));
			cancelButton.setOnClickListener(v -> onSecondaryClicked(v));
		}
	}

	@Override
	public void onBackPressed()
	{
		// After a custom action the back key goes to the listener and the dialog stays open.
		if (actionShown)
		{
			listener.onCancel(this);
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);

		setContentView(R.layout.A);

		rootLayout = findViewById(R.id.X);
		titleView = findViewById(R.id.U);
		messageView = findViewById(R.id.T);
		confirmButton = findViewById(R.id.V);
		cancelButton = findViewById(R.id.Y);
		progressBar = findViewById(R.id.W);


		titleView.setText(title);
		messageView.setText(message);
		confirmButton.setText(confirmText);
		cancelButton.setText(cancelText);


		rootLayout.setBackgroundColor(
				CalldoradoApplication.k0(getContext()).q().v());

		titleView.setTextColor(
				CalldoradoApplication.k0(getContext()).q().A());
		messageView.setTextColor(
				CalldoradoApplication.k0(getContext()).q().r());

		confirmButton.setTextColor(confirmColor);
		cancelButton.setTextColor(cancelColor);


		confirmButton.setOnClickListener(this::onConfirmClicked);
		cancelButton.setOnClickListener(this::onCancelClicked);

		ViewUtil.E(getContext(), confirmButton, true);
		ViewUtil.E(getContext(), cancelButton, true);


		try
		{
			// Width is 90% of the screen width in pixels, truncated: a 1080-pixel screen gives
			// 972.
			int dialogWidth = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.90);
			int dialogHeight = getContext().getResources().getDisplayMetrics().heightPixels;

			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			// Copying the current attributes first leaves everything but the width as it was.
			params.copyFrom(getWindow().getAttributes());
			params.width = dialogWidth;
			getWindow().setAttributes(params);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}


		// Rebinds both buttons to onPrimaryClicked and onSecondaryClicked, replacing the handlers
		// set above; both pairs call the same listener methods.
		setLoading(false);
	}
}
