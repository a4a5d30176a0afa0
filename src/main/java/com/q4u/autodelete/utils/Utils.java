/*
 * Static helpers for scheduling AutoCallDeleteTask, building three dialogs, adding numbers to the
 * auto-removal database, and notifying the block list screen. Each dialog inflates its layout,
 * fills in the texts, adds a banner view from AHandler, and routes button taps through the private
 * handlers to the caller's ADialogClicked or ADialogClickedNo. addToAutoRemovalList checks
 * isNumberInList first, stores a UserDetails row and then broadcasts BlockListView.REFRESH_ACTION
 * locally.
 */
package com.q4u.autodelete.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.q4u.autodelete.R;
import com.q4u.autodelete.database.MyDataBaseContact;
import com.q4u.autodelete.fragments.BlockListView;
import com.q4u.autodelete.models.BlockListItems;
import com.q4u.autodelete.models.UserDetails;

import engine.app.adshandler.AHandler;
import engine.app.server.v2.Slave;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class Utils {

    /**
     * Enqueues a one-off job tagged Sync, with the number under the phoneNumber key that
     * AutoCallDeleteTask reads. Each call enqueues a new request, since plain enqueue does not
     * check for duplicates.
     */
    public static void scheduleAutoCallDelete(Context context, String phoneNumber) {
        Data.Builder data = new Data.Builder();
        data.putString("phoneNumber",phoneNumber);
        OneTimeWorkRequest workRequest =
                new OneTimeWorkRequest.Builder(AutoCallDeleteTask.class)
                        .addTag("Sync")
                        .setInputData(data.build())
                        .build();
        WorkManager.getInstance(context).enqueue(workRequest);
    }

    /**
     * The right button calls onPositive and dismisses. The left button calls onNegative and leaves
     * dismissal to the callback. The close icon only dismisses.
     */
    public static void showCustomDialog(Activity mContext, final ADialogClicked interfaceAnimation, final String title, String message, final String btn_left_title, String btn_right_title, Drawable icon, String placementName) {
        final Dialog mydialog = new Dialog(mContext);
        if (mydialog.getWindow() != null) {
            // A transparent window background leaves only the layout's own drawn background
            // visible.
            mydialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Must come before setContentView, or Android throws when the feature is requested.
        mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mydialog.setContentView(R.layout.dialog_custom);

        if (mydialog.getWindow() != null) {

            // The other window attributes are copied unchanged, and only the width is set to 90%
            // of the screen. For example, 1080 pixels becomes 972.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mydialog.getWindow().getAttributes());
            lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * .9);
            mydialog.getWindow().setAttributes(lp);
        }


        ImageView imageView_dialog_icon = (ImageView) mydialog.findViewById(R.id.iv_dialog_icon);
        Log.d("TAG", "CustomDialogForAll: >>>>>" + icon);
        // A null icon sets the view to GONE so it takes no space.
        if (icon!=null) {
            Log.d("TAG", "CustomDialogForAll: >>>>> 11>>");
            imageView_dialog_icon.setVisibility(View.VISIBLE);
            imageView_dialog_icon.setBackground(icon);
        } else {
            imageView_dialog_icon.setVisibility(View.GONE);
        }
        LinearLayout adContainer = (LinearLayout) mydialog.findViewById(R.id.ad_container);
        // Cleared first so the container holds exactly one banner.
        adContainer.removeAllViews();
        adContainer.addView(AHandler.getInstance().getBannerView(mContext, placementName));

        TextView tvTitle = (TextView) mydialog.findViewById(R.id.tv_title);
        tvTitle.setText(title);


        TextView tv_dialog_message = (TextView) mydialog.findViewById(R.id.tv_message);
        tv_dialog_message.setText(message);

        final TextView btn_action = (TextView) mydialog.findViewById(R.id.btn_action);
        btn_action.setText(btn_right_title);
        btn_action.setOnClickListener(v -> onDialogConfirm(interfaceAnimation, mydialog, v));

        final TextView btn_cancel = (TextView) mydialog.findViewById(R.id.btn_cancel);
        btn_cancel.setText(btn_left_title);
        btn_cancel.setOnClickListener(v -> onDialogSecondary(interfaceAnimation, mydialog, v));

        ImageView img_cancel = (ImageView) mydialog.findViewById(R.id.iv_cancel);
        img_cancel.setOnClickListener(v -> onDialogDismiss(mydialog, v));
        mydialog.show();

    }

    /**
     * Callback for the two-button dialogs. onNegative receives the dialog, so the implementer
     * decides whether to dismiss it.
     */
    public interface ADialogClicked {
        void onPositive();

        void onNegative(Dialog dialog);

    }

    /**
     * The message depends on Slave.hasPurchased, while the button text is the same string in both
     * branches. Both buttons report through ADialogClicked as in showCustomDialog.
     */
    public static void showSimpleDialog(Context mContext, final ADialogClicked interfaceAnimation, String placementName) {
        final Dialog mydialog = new Dialog(mContext, R.style.DialogTheme);
        if (mydialog.getWindow() != null) {
            mydialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mydialog.setContentView(R.layout.dialog_simple);

        TextView infoTextView = (TextView) mydialog.findViewById(R.id.tv_message);
        Button permission_button = (Button) mydialog.findViewById(R.id.btn_action);
        LinearLayout adContainer = (LinearLayout) mydialog.findViewById(R.id.ad_container);

        if (Slave.hasPurchased(mContext)) {

            infoTextView.setText(mContext.getResources().getString(R.string.dialog_info_alt));
            permission_button.setText(mContext.getResources().getString(R.string.dialog_button_text));

        } else {
            infoTextView.setText(mContext.getResources().getString(R.string.dialog_info));
            permission_button.setText(mContext.getResources().getString(R.string.dialog_button_text));
        }
        // The cast requires mContext to be an Activity, or a ClassCastException is thrown.
        adContainer.addView(AHandler.getInstance().getBannerView((Activity) mContext, placementName));

        permission_button.setOnClickListener(v -> onSimpleConfirm(interfaceAnimation, mydialog, v));
        final Button cancleButton = mydialog.findViewById(R.id.btn_cancel);
        cancleButton.setOnClickListener(v -> onSimpleSecondary(interfaceAnimation, mydialog, v));

        mydialog.show();
    }

    /**
     * onYes receives the dialog from one button. onNumberEntered receives the country code joined
     * with the typed number.
     */
    public interface ADialogClickedNo {
        void onYes(Dialog dialog);

        void onNumberEntered(Dialog dialog, String number);


    }


    /**
     * btn_action shows cancelMessage and calls onYes. btn_cancel shows message and submits the
     * number.
     */
    public static void showNumberInputDialog(Context context, final ADialogClickedNo interfaceAnimation, String title, String subTitle, String message, String cancelMessage, String placementName) {
        final Dialog mydialog = new Dialog(context, R.style.DialogTheme);
        if (mydialog.getWindow() != null) {
            mydialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mydialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mydialog.setContentView(R.layout.dialog_number_input);

        TextView tvTitle = (TextView) mydialog.findViewById(R.id.tv_title);
        LinearLayout adContainer = (LinearLayout) mydialog.findViewById(R.id.ad_container);
        adContainer.setVisibility(View.VISIBLE);
        adContainer.removeAllViews();
        // The cast requires an Activity context.
        adContainer.addView(AHandler.getInstance().getBannerView((Activity) context, placementName));

        tvTitle.setText(title);

        final TextView selectCC = (TextView) mydialog.findViewById(R.id.tv_country_code);
        final TextView contactMaiOrPhone = (TextView) mydialog.findViewById(R.id.tv_number);
        contactMaiOrPhone.setText(subTitle);

        // The code field starts as "+", so the confirm check needs at least one more character.
        selectCC.setText("+");
        selectCC.requestFocus();

        Button yes_button = (Button) mydialog.findViewById(R.id.btn_action);
        yes_button.setText(cancelMessage);
        yes_button.setOnClickListener(v -> onNoClick(interfaceAnimation, mydialog, v));

        final Button no_button = (Button) mydialog.findViewById(R.id.btn_cancel);
        no_button.setText(message);
        no_button.setOnClickListener(v -> onNumberConfirmClick(selectCC, contactMaiOrPhone, interfaceAnimation, mydialog, context, v));


        mydialog.show();
    }


    /**
     * Takes a raw List, and a BlockListItems is added to it only when the number is new. The
     * database row gets the current time without an AM/PM suffix.
     */
    public static void addToAutoRemovalList(String number, String name, List blockListItemsList, Context context) {
        MyDataBaseContact dbContact = new MyDataBaseContact(context);
        // The duplicate check uses the same substring rule as the blocking code.
        if (!isNumberInList(context, number)) {

            blockListItemsList.add(new BlockListItems(number, name));
            Calendar cal = Calendar.getInstance();

            //        time and dateFormat whenever contact added in auto removal list
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            String formattedDate = sdf.format(cal.getTime());

            // adding data to database
            UserDetails details = new UserDetails(name, number, formattedDate);
            // Stored after the in-memory list changes. The broadcast that follows tells listeners
            // to refresh.
            dbContact.addContact(details);
            broadcastListUpdate(context);

            Toast.makeText(context, "Added in Auto-Removal list successfully", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Contact Is Already Added", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Opens a new MyDataBaseContact on each call. It returns true only when a row is found and the
     * given number contains its stripped form. For example, stored "5550100" against given "+1 555
     * 0100" gives false, because the given number keeps its spaces.
     */
    public static boolean isNumberInList(Context context, String phoneNumber) {
        MyDataBaseContact dbContact = new MyDataBaseContact(context);
        UserDetails details = dbContact.findContactByNumber(phoneNumber);
        if (details != null) {
            if (phoneNumber.contains(details.getStrippedNumber())) {

                return true;
            } else return false;
        } else return false;

    }

    /**
     * Close icon: dismisses without telling the callback.
     */
    private static void onDialogDismiss(Dialog mydialog, View v) {
        mydialog.dismiss();
    }

    /**
     * onNegative gets the dialog and must dismiss it itself.
     */
    private static void onDialogSecondary(ADialogClicked interfaceAnimation, Dialog mydialog, View v) {
        interfaceAnimation.onNegative(mydialog);
    }

    /**
     * The callback runs before the dialog is dismissed.
     */
    private static void onDialogConfirm(ADialogClicked interfaceAnimation, Dialog mydialog, View v) {
        interfaceAnimation.onPositive();
        mydialog.dismiss();
    }

    /**
     * Leaves the dialog open, since the callback receives it.
     */
    private static void onNoClick(ADialogClickedNo interfaceAnimation, Dialog mydialog, View v) {
        interfaceAnimation.onYes(mydialog);
    }

    private static void onSimpleSecondary(ADialogClicked interfaceAnimation, Dialog mydialog, View v) {
        interfaceAnimation.onNegative(mydialog);
    }

    private static void onSimpleConfirm(ADialogClicked interfaceAnimation, Dialog mydialog, View v) {
        interfaceAnimation.onPositive();
        mydialog.dismiss();

    }

    /**
     * The code field must hold more than one character, meaning more than the initial "+", and the
     * number field must be non-empty. For example, "+1" and "5550100" are submitted as
     * "+15550100". The dialog stays open in every case.
     */
    private static void onNumberConfirmClick(TextView selectCC, TextView contactMaiOrPhone, ADialogClickedNo interfaceAnimation, Dialog mydialog, Context context, View v) {
        if (selectCC.length() > 1) {
            if (contactMaiOrPhone.length() > 0) {

                interfaceAnimation.onNumberEntered(mydialog, selectCC.getText().toString() + contactMaiOrPhone.getText().toString());

            } else {
                Toast.makeText(context, "First Add Number", Toast.LENGTH_SHORT).show();

            }
        } else {

            Toast.makeText(context, "Please Add Country Code", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Only receivers registered with LocalBroadcastManager in this process get this intent. It
     * carries a boolean "message" extra set to true.
     */
    public static void broadcastListUpdate(Context context) {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent(BlockListView.REFRESH_ACTION);
        // You can also include some extra data.
        intent.putExtra("message", true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
