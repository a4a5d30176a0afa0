package unnamed;

import android.content.Context;

public abstract class WeatherFormatter {

    public static String toMph(int system, String speed) {
       if(system == 0) return speed;
       // The cast binds before the multiply, so "3.7" gives 3 * 2.23 = "6.69".
       return "" + (int) Float.parseFloat(speed) * 2.23f;
    }

    /**
     * Matches codes by substring and the first match wins. An unknown code gives "".
     */
    public static String getIconDescription(Context c, String iconId){

        if(iconId.contains("01"))
            return LocalizedStrings.resolveStrings(c).getWeatherClearSky();
        else if(iconId.contains("02"))
            return LocalizedStrings.resolveStrings(c).getWeatherFewClouds();
        else if(iconId.contains("03"))
            return LocalizedStrings.resolveStrings(c).getWeatherScatteredClouds();
        else if(iconId.contains("04"))
            return LocalizedStrings.resolveStrings(c).getWeatherBrokenClouds();
        else if(iconId.contains("09"))
            return LocalizedStrings.resolveStrings(c).getWeatherShowerRain();
        else if(iconId.contains("10"))
            return LocalizedStrings.resolveStrings(c).getWeatherRain();
        else if(iconId.contains("11"))
            return LocalizedStrings.resolveStrings(c).getWeatherThunderstorm();
        else if(iconId.contains("13"))
            return LocalizedStrings.resolveStrings(c).getWeatherSnow();
        else if(iconId.contains("50"))
            return LocalizedStrings.resolveStrings(c).getWeatherMist();
        else
            return "";
    }

    public static String formatTemperature(int system, String temperature) {
        if (system == 1) {
            // Truncates first, so "21.6" gives 21 * 1.8 + 32 = 69.8, shown as "69". Any other
            // system truncates the Celsius value.
            return "" +(int) Float.parseFloat("" + (((int)Float.parseFloat(temperature) * 1.8f + 32)));
        }
        return "" + (int) Float.parseFloat(temperature) ;
    }
}
