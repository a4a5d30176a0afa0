/*
 * Turns weather values given as strings into display text: wind speed, temperature and a localized
 * label for an icon code.
 */
package unnamed;

import android.content.Context;

public abstract class WeatherFormatter {

    /**
     * System 0 returns the text untouched; any other value parses it, and non-numeric text throws
     * NumberFormatException.
     */
    public static String toMph(int system, String speed) {
       if(system == 0) return speed;
       // Converts first, then truncates the result, so "3.7" gives 3.7 * 2.23 = "8".
       return "" + (int) (Float.parseFloat(speed) * 2.23f);
    }

    public static String getIconDescription(Context c, String iconId){

        // Checks run in this order and the first substring match wins, so "10d" gives rain and
        // "04n" broken clouds; no match returns an empty string, and a null id throws.
        if(iconId.contains("01"))
            return LocalizedStrings.resolveStrings(c).getClearSky();
        else if(iconId.contains("02"))
            return LocalizedStrings.resolveStrings(c).getFewClouds();
        else if(iconId.contains("03"))
            return LocalizedStrings.resolveStrings(c).getScatteredClouds();
        else if(iconId.contains("04"))
            return LocalizedStrings.resolveStrings(c).getBrokenClouds();
        else if(iconId.contains("09"))
            return LocalizedStrings.resolveStrings(c).getShowerRain();
        else if(iconId.contains("10"))
            return LocalizedStrings.resolveStrings(c).getRain();
        else if(iconId.contains("11"))
            return LocalizedStrings.resolveStrings(c).getThunderstorm();
        else if(iconId.contains("13"))
            return LocalizedStrings.resolveStrings(c).getSnow();
        else if(iconId.contains("50"))
            return LocalizedStrings.resolveStrings(c).getMist();
        else
            return "";
    }

    public static String formatTemperature(int system, String temperature) {
        if (system == 1) {
            // Converts first, so "21.6" gives 21.6 * 1.8 + 32 = 70.88, shown as "70". Any other
            // system truncates the Celsius value.
            return "" + (int) (Float.parseFloat(temperature) * 1.8f + 32);
        }
        // The cast truncates toward zero, so "-3.7" becomes "-3".
        return "" + (int) Float.parseFloat(temperature) ;
    }
}
