/*
 * Builds a horizontally scrolling row of action icons from a comma-separated order string in the
 * application config. The constructor stores the context, edit mode and click listener, then calls
 * populateItems(-1). populateItems removes "quicksms," when SMS cannot be sent, lets
 * filterBlockItem drop "block", and can swap one entry into index 3. It then inflates one row view
 * per entry, pads it with calculateItemSpacing, and gives it either a custom image resource or a
 * glyph on a rounded gradient. Clicks are wired to the listener only when one was given, and the
 * CarouselItem records are exposed through getCarouselItemList.
 */
package com.calldorado.android.ui;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.android.ui.views.SvgFontView;
import com.calldorado.data.CarouselIconResources;
import com.calldorado.data.ColorCustomization;
import com.calldorado.data.Search;
import com.calldorado.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class CarouselView extends HorizontalScrollView {

    private Context context;
    private boolean editMode;
    private ArrayList<CarouselItem> carouselItems;
    private CarousellItemClickListener itemClickListener;

    public CarouselView(Context context,
                        String phone,
                        String name,
                        String label,
                        boolean blocked,
                        boolean searched,
                        boolean nativeAd,
                        boolean customDialer,
                        Search search,
                        boolean editMode,
                        CarousellItemClickListener carousellItemClickListener) {
        super(context);

        this.context = context;
        this.editMode = editMode;
        this.itemClickListener = carousellItemClickListener;

        populateItems(-1);


    }

    /**
     * Item count is capped at 6. Worked example with a 1080 px screen and dimension values 16 and
     * 120: for 4 items, 1080 − 32 − 480 = 568 and 568 / 8 = 71. For 7 items the count becomes 6,
     * so 1080 − 32 − 720 = 328, (int) 9.0 = 9 and 328 / 9 = 36. A numItems of 0 divides by zero
     * and throws ArithmeticException.
     */
    public int calculateItemSpacing(int numItems) {
        int count;
        if (numItems > 5) {
            count = 6;
        } else {
            count = numItems;
        }
        int padding = 2 * context.getResources().getDimensionPixelSize(R.dimen.c);
        int items = count * context.getResources().getDimensionPixelSize(R.dimen.g);
        int totalSpace = AppUtils.getScreenWidth(context) - padding - items;

        int spaceBetweenItemsUsualWay = totalSpace / (count * 2);
        int spaceWithFivePointFive = totalSpace / (int) (count * 1.5);

        // The value is used as both the left and the right padding of each item, which is why the
        // usual case divides the space by count × 2.
        return (numItems > 5) ? spaceWithFivePointFive : spaceBetweenItemsUsualWay;

    }

    public void populateItems(int searchPosition) {

        String c2 = CalldoradoApplication.getInstance(context).getConfig().getCarouselItemOrder();
        // From API 23 quicksms is kept only when SEND_SMS has been granted at runtime; on older
        // versions it is always removed.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!AppUtils.hasPermission(context, Manifest.permission.SEND_SMS) && c2 != null) {
                // Only "quicksms" followed by a comma is removed, so "phone,quicksms,contact"
                // becomes "phone,contact", but an entry at the end of the string with no comma
                // after it stays.
                c2 = c2.replaceAll("quicksms,", "");
            }
        } else {
            if (c2 != null) {
                c2 = c2.replaceAll("quicksms,", "");
            }
        }

        String[] items = c2.split(",");

        items = filterBlockItem(items);

        // −1 keeps the configured order. Any other value swaps that entry with index 3; for
        // example, 5 on [a,b,c,d,e,f] gives [a,b,c,f,e,d]. This needs at least four entries and a
        // valid index, or it throws ArrayIndexOutOfBoundsException.
        if (searchPosition != -1) {
            String temp = items[3];
            items[3] = items[searchPosition];
            items[searchPosition] = temp;
        }

        this.setHorizontalScrollBarEnabled(false);
        // Attaches the inflated layout to this scroll view, so the container found next is a child
        // of it.
        inflate(context, R.layout.m, this);
        final LinearLayout llItemContainers = (LinearLayout) findViewById(R.id.J);
        // A new list is made on each call, so it holds only the items from the latest population.
        carouselItems = new ArrayList<>();

        CarouselIconResources settingsData = CalldoradoApplication.getInstance(context).getCarouselIconResources();
        ColorCustomization customization = CalldoradoApplication.getInstance(context).getColorCustomization();
        for (int i = 0; i < items.length; i++) {
            // Inflated without a parent and added to the container only after it has been fully
            // set up.
            final LinearLayout llItemView = (LinearLayout) inflate(context, R.layout.l, null);
            final RelativeLayout rlItemIconContainer = llItemView.findViewById(R.id.K);
            final CarouselItem carouselItem = new CarouselItem();

            int padding = context.getResources().getDimensionPixelSize(R.dimen.h);

            llItemView.findViewById(R.id.L).setPadding(calculateItemSpacing(items.length), padding, calculateItemSpacing(items.length), padding);

            final SvgFontView iconView = new SvgFontView(context);
            iconView.setTextColor(Color.WHITE);
            int ivPadding = context.getResources().getDimensionPixelSize(R.dimen.e);
            iconView.setPadding(ivPadding, ivPadding, ivPadding, ivPadding);
            // Stays 0 for entries that set no resource, such as block, share, remind and native,
            // so those always get the glyph on its gradient.
            int settingsResId = 0;
            GradientDrawable drawable = null;
            // An entry that matches no case still gets a row, but with no gradient, no icon text
            // and no click handler.
            switch (items[i]) {
                case "phone":
                    drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.parseColor("#00a8c5"), Color.parseColor("#73e9a9")});
                    settingsResId = settingsData.getCallIconRes();
                    iconView.setIcon("\ue91e");

                    if (itemClickListener != null) {
                        rlItemIconContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itemClickListener.onCallClicked();
                            }
                        });
                    }
                    carouselItem.setItemType(CarouselItemType.Call);
                    break;

                case "quicksms":
                    drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.parseColor("#94c080"), Color.parseColor("#d1e26e")});
                    settingsResId = settingsData.getQuickSmsIconRes();
                    iconView.setIcon("\ue908");

                    if (itemClickListener != null) {
                        rlItemIconContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itemClickListener.onSmsQuickClicked();

                            }
                        });
                    }
                    carouselItem.setItemType(CarouselItemType.SmsQuick);
                    break;

                case "contact":
                    drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.parseColor("#2e3192"), Color.parseColor("#8bfcfe")});

                    // editMode picks the icon here and, at click time, which callback fires.
                    if (editMode) {
                        settingsResId = settingsData.getEditContactIconRes();
                        iconView.setIcon("\ue913");
                    } else {
                        settingsResId = settingsData.getAddContactIconRes();
                        iconView.setIcon("\ue91d");
                    }

                    if (itemClickListener != null) {
                        rlItemIconContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (editMode) {
                                    itemClickListener.onContactEditClicked();
                                } else {
                                    itemClickListener.onContactClicked();
                                }
                            }
                        });
                    }
                    carouselItem.setItemType(CarouselItemType.ContactSaveEdit);
                    break;

                case "message":
                    drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.parseColor("#fe9c88"), Color.parseColor("#f5d961")});
                    settingsResId = settingsData.getMessageIconRes();
                    iconView.setIcon("\ue909");

                    if (itemClickListener != null) {
                        rlItemIconContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itemClickListener.onSmsClicked();
                            }
                        });
                    }
                    carouselItem.setItemType(CarouselItemType.Sms);
                    break;

                case "settings":

                    drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.parseColor("#383838"), Color.parseColor("#bdbdbd")});
                    settingsResId = settingsData.getSettingsIconRes();
                    iconView.setIcon("\ue914");

                    if (itemClickListener != null) {
                        rlItemIconContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itemClickListener.onSettingsClicked();
                            }
                        });
                    }

                    break;
                case "block":
                    drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.parseColor("#f64848"), Color.parseColor("#f095ff")});
                    iconView.setIcon("\ue936");

                    if (itemClickListener != null) {
                        rlItemIconContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itemClickListener.onBlockClicked(v);
                            }
                        });
                    }
                    carouselItem.setItemType(CarouselItemType.Settings);

                    break;

                case "share":
                    drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                            new int[]{Color.parseColor("#55539a"), Color.parseColor("#815288")});
                    iconView.setIcon("\ue92b");

                    if (itemClickListener != null) {
                        rlItemIconContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // No action assigned
                            }
                        });
                    }
                    carouselItem.setItemType(CarouselItemType.Share);

                    break;
                case "remind":
                    drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                            new int[]{Color.parseColor("#55539a"), Color.parseColor("#815288")});
                    iconView.setIcon("\ue904");

                    if (itemClickListener != null) {
                        rlItemIconContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // No action assigned
                            }
                        });
                    }
                    carouselItem.setItemType(CarouselItemType.Remind);

                    break;

                case "native":
                    // Unlike the fixed colours of the other cases, the gradient comes from the
                    // colour customization, and no click handler is attached.
                    drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{
                            CalldoradoApplication.getInstance(context).getColorCustomization().getGradientStartColor(false),
                            CalldoradoApplication.getInstance(context).getColorCustomization().getGradientEndColor(false)
                    });
                    iconView.setIcon("\ue907");
                    carouselItem.setItemType(CarouselItemType.Native);

                    break;
            }

            // Runs for every glyph view, including those that are then left out because a custom
            // image is used.
            AppUtils.setupIconView(context, iconView, true);

            // Both 0 and −1 count as "no custom icon". With a custom icon only the ImageView is
            // added and the item gets no icon view.
            if (settingsResId != 0 && settingsResId != -1) {
                ImageView iconIv = new ImageView(context);
                iconIv.setImageResource(settingsResId);
                rlItemIconContainer.addView(iconIv);
            } else {
                int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.f);
                if (drawable != null) {
                    // Eight values are x/y radius pairs for the top-left, top-right, bottom-right
                    // and bottom-left corners, so all four corners are rounded equally.
                    drawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
                    rlItemIconContainer.setBackgroundDrawable(drawable);
                }
                rlItemIconContainer.addView(iconView);
                carouselItem.setIconView(iconView);
            }
            llItemView.setBackgroundColor(customization.getBackgroundColor());

            llItemContainers.addView(llItemView);
            carouselItems.add(carouselItem);
        }
    }

    /**
     * Changes the array passed in. Once "block" is seen and blocking is unavailable, each later
     * slot takes its right neighbour, and the last slot is then cut off. For example, [phone,
     * block, share] becomes [phone, share, share], then [phone, share]. If "block" is absent or
     * blocking is available, the array is returned unchanged. Only one entry is dropped even if
     * "block" appears more than once.
     */
    public String[] filterBlockItem(String[] items) {
        boolean canBlock = false;
        boolean isBlocked = false;
        for (int j = 0; j < items.length; j++) {
            if ("block".equals(items[j])) {
                if (AppUtils.isBlockingUnavailable(context)) {
                    canBlock = true;
                    isBlocked = true;
                }
            }
            if (isBlocked && j < items.length - 1) {
                items[j] = items[j + 1];
            }
        }
        if (canBlock) {
            items = Arrays.copyOfRange(items, 0, items.length - 1);
        }
        return items;
    }

    public ArrayList<CarouselItem> getCarouselItemList(){
        return carouselItems;
    }

    public enum CarouselItemType {
        Call, SmsQuick, ContactSaveEdit, Sms, Settings, Share, Remind, Native, Block
    }

    public final class CarouselItem {

        public final void setIconView(SvgFontView svgFontView) {

        }

        public final void setItemType(CarouselItemType carouselItemType) {

        }
    }

    /**
     * populateItems attaches click handlers that call these methods only when a non-null listener
     * was passed to the constructor.
     */
    public interface CarousellItemClickListener {
        void onBlockClicked(View v);
        void onCallClicked();
        void onContactEditClicked();
        void onContactClicked();
        void onSmsQuickClicked();
        void onSmsClicked();
        void onSettingsClicked();
    }
}
