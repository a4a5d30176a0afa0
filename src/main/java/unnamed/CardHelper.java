package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.calldorado.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.configs.Configs;
import com.calldorado.ui.data_models.ColorCustomization;
import com.calldorado.ui.news.db.NewsDatabaseKotlin;
import com.calldorado.util.CustomizationUtil;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Calendar;

public abstract class CardHelper {

    /**
     * Parses a date string in format "yyyy:MM:dd:HH:mm:ss" to milliseconds
     */
    public static long parseDateToMillis(String dateStr) {
        // Calendar.getInstance() starts from the current instant, so any field not set below (such
        // as milliseconds) keeps its present value.
        Calendar cal = Calendar.getInstance();
        // The limit of -1 keeps trailing empty fields, so "2024:01:02:03:04:" fails in parseInt
        // instead of giving too few parts.
        String[] parts = dateStr.split(":", -1);
        
        cal.set(Calendar.YEAR, Integer.parseInt(parts[0]));
        // Calendar months are zero-based, so "01" becomes 0 (January).
        cal.set(Calendar.MONTH, Integer.parseInt(parts[1]) - 1);
        cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(parts[2]));
        // Hour, minute and second are used as given, so "10:05:07" is stored as 10:05:07.
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[3]));
        cal.set(Calendar.MINUTE, Integer.parseInt(parts[4]));
        cal.set(Calendar.SECOND, Integer.parseInt(parts[5]));
        
        return cal.getTimeInMillis();
    }

    /**
     * Formats a timestamp to a human-readable "time ago" string
     * @param time Timestamp in milliseconds (must be >= 1 trillion, i.e. ~2001+), or in seconds (will be converted to milliseconds)
     * @return Formatted string like "Just now", "5 minutes ago", "2 hours ago", etc., or null for future or non-positive timestamps
     */
    public static String formatTimeAgo(Context context, long time) {
        // Values below 10^12 are taken as seconds: 1700000000 becomes 1700000000000 ms, while
        // 1700000000000 is left as is.
        if (time < 1000000000000L) {
            time = time * 1000;
        }
        
        long now = System.currentTimeMillis();
        // Timestamps in the future and non-positive values give null, so callers must handle a
        // null result.
        if (time > now || time <= 0) {
            return null;
        }

        LocalizedStrings.StringBundle localizedStrings = LocalizedStrings.resolveStrings(context);

        // Each bucket uses integer division and truncates; for example a diff of 150 minutes gives
        // "2" hours and 47 hours gives "yesterday".
        final long diff = now - time;
        if (diff < 60000) {
            return localizedStrings.getJustNow();
        } else if (diff < 2 * 60000) {
            return localizedStrings.getMinuteAgo();
        } else if (diff < 50 * 60000) {
            // The localized templates carry the literal "XXX" where the count goes.
            return localizedStrings.getMinutesAgo().replace("XXX", diff / 60000 + "");
        } else if (diff < 90 * 60000) {
            return localizedStrings.getHourAgo();
        } else if (diff < 24 * 60 * 60000) {
            return localizedStrings.getHoursAgo().replace("XXX", diff / 3600000 + "");
        } else if (diff < 48 * 60 * 60000) {
            return localizedStrings.getYesterday();
        } else {
            return localizedStrings.getDaysAgo().replace("XXX", diff / 86400000 + "");
        }
    }

    /**
     * Parses format "yyyy:MM:dd:HH:mm:ss" and returns "time ago" string.
     * Returns the input unchanged if it cannot be parsed.
     */
    public static String formatTimeAgoFromString(Context context, String modified_date) {
        try {
            return formatTimeAgo(context, parseDateToMillis(modified_date));
        } catch (Exception e) {
            return modified_date;
        }
    }

    /**
     * Clears all news database tables and resets the related config value
     */
    public static void clearDatabases(Context context) {
        // The related config value is reset to 0 only after the tables have been cleared.
        NewsDatabaseKotlin.a.a(context).clearAllTables();

        CalldoradoApplication.k0(context).m().d().e(0L);
    }

    /**
     * Any exception is swallowed, so this never throws to the caller.
     */
    public static void setPlaceholder(Context context, ImageView image) {
        try{
            // The 20 is converted through CustomizationUtil.a together with the context before it
            // is used as padding on every side.
            int padding = CustomizationUtil.a(20, context);
            image.setPadding(padding, padding, padding, padding);
            image.setImageResource(R.drawable.o);
        } catch (Exception e){
            // ignored
        }
    }

    /**
     * Loads an image into an AppCompatImageView with placeholder support.
     * Handles shimmer animation, padding adjustments, and fallback images.
     *
     * @param context     Android context
     * @param imageUrl    URL of the image to load
     * @param imageView   AppCompatImageView to load the image into
     * @param shimmer     ShimmerFrameLayout for loading animation (will be stopped on success/failure)
     * @param placeholderKey      String key for placeholder image selection
     */
    public static void loadImage(
            Context context,
            String imageUrl,
            AppCompatImageView imageView,
            ShimmerFrameLayout shimmer,
            String placeholderKey) {

        // The shimmer is hidden before loading starts, so it does not show while the image loads.
        shimmer.stopShimmer();
        shimmer.setVisibility(View.GONE);

        ColorCustomization colorCustomization = CalldoradoApplication.k0(context).q();

        if (CalldoradoApplication.k0(context)
                .m()
                .d()
                .V0()) {
            imageView.setBackgroundColor(colorCustomization.s(false));

        } else {
            imageView.setBackgroundColor(Color.parseColor("#e8e8e8"));
        }

        // An empty or null URL is replaced by a non-empty string, because Picasso rejects empty
        // paths; the load then fails and takes the onError placeholder path.
        String finalImageUrl = TextUtils.isEmpty(imageUrl) ? "randomUrl" : imageUrl;

        try {
            Picasso.get()
                    .load(finalImageUrl)
                    .resize(1080, 720)
                    .onlyScaleDown()
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            try {
                                // Clears any placeholder padding left on a recycled view so the
                                // loaded image fills it.
                                imageView.setPadding(0, 0, 0, 0);
                                shimmer.stopShimmer();
                                shimmer.setVisibility(View.GONE);
                            } catch (Exception e) {
                                setPlaceholder(context, imageView);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            try {
                                shimmer.stopShimmer();
                                shimmer.setVisibility(View.GONE);

                                int placeholderResId = getPlaceholderResource(placeholderKey);

                                // Only the default placeholder gets the 20-unit inset; the keyed
                                // placeholders are shown without padding.
                                if (placeholderResId == R.drawable.o) {
                                    int padding = CustomizationUtil.a(20, context);
                                    imageView.setPadding(padding, padding, padding, padding);
                                }

                                imageView.setImageResource(placeholderResId);
                            } catch (Exception e2) {
                                setPlaceholder(context, imageView);
                            }
                        }
                    });
        } catch (Exception e) {
            setPlaceholder(context, imageView);
        }
    }

    /**
     * Helper to get placeholder resource based on key
     */
    public static int getPlaceholderResource(String key) {

        // A null key throws NullPointerException from the switch; an unknown key falls back to
        // R.drawable.o.
        switch (key) {
            case "i2-d29d00c2-1c01-4412-b121-f11fa7e811ff":
                return R.drawable.H;
            case "i2-a580f59c-6e1f-4c1e-8a2c-3af7546f8b95":
                return R.drawable.C;
            case "i2-ec2166ba-0285-4b6f-99dd-703ab6a563a2":
                return R.drawable.E;
            case "i2-58dad5b0-556f-4154-a8f2-2fc8f34cad60":
                return R.drawable.D;
            case "i2-72d05a7d-c5be-428c-99fb-e2caddc6a885":
                return R.drawable.G;
            case "i2-5d899265-3db3-42a9-aa2f-00ad81516a6e":
                return R.drawable.B;
            case "i2-b2ab57ab-9059-4949-9cc3-1284081b187c":
                return R.drawable.A;
            case "i2-e92ffb9c-98a8-48c6-ae50-2c277b0d0a1c":
                return R.drawable.F;
            default:
                return R.drawable.o;
        }
    }

    /**
     * Checks if configs are up-to-date by comparing the last refresh timestamp
     * with the configured refresh interval (in minutes) against current time.
     *
     * @param context Android context to access configs
     * @return true if configs should be refreshed (expired or outdated),
     *         false if configs are still valid
     */
    public static boolean shouldRefreshConfigs(Context context) {
        Configs configs = CalldoradoApplication.k0(context).m();
        long lastRefreshTime = configs.d().d0();
        int refreshIntervalMinutes = configs.d().c2();
        long currentTime = System.currentTimeMillis();

        // The multiplication is done in int, so an interval above about 35791 minutes overflows
        // before it is widened to long.
        long refreshIntervalMillis = refreshIntervalMinutes * 60000;

        // The check is strict: exactly one interval after the last refresh still counts as fresh.
        return (currentTime - lastRefreshTime) > refreshIntervalMillis;
    }
}
