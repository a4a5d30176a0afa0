/*
 * Turns a weather JSON response into WeatherInfo objects: one for current conditions, a list for
 * daily entries and a list for hourly entries. Every field is read as a string and copied into a
 * setter. Only the first element of each weather array is kept, in a map keyed id, main,
 * description and icon. Any missing key, unparsable pop value or empty weather array makes the
 * whole method return null rather than a partial result. Precipitation is the pop fraction scaled
 * to a whole-number percentage string.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class WeatherParser {

    public static WeatherInfo parseCurrentWeather(JSONObject baseJsonObject) {
        WeatherInfo currentWeatherResult = new WeatherInfo();

        try {
            // Keeps the text after the first slash: "Europe/Paris" becomes "Paris" and
            // "America/Argentina/Buenos_Aires" becomes "Argentina/Buenos_Aires". With no slash,
            // indexOf gives -1, so substring(0) keeps the whole value.
            currentWeatherResult.setTimezone(baseJsonObject.getString("timezone").substring(baseJsonObject.getString("timezone").indexOf("/") + 1));
            // getString returns numeric JSON values such as dt in their string form, so no number
            // parsing happens here.
            currentWeatherResult.setDateTime(baseJsonObject.getJSONObject("current").getString("dt"));
            currentWeatherResult.setSunrise(baseJsonObject.getJSONObject("current").getString("sunrise"));
            currentWeatherResult.setSunset(baseJsonObject.getJSONObject("current").getString("sunset"));
            currentWeatherResult.setTemp(baseJsonObject.getJSONObject("current").getString("temp"));
            currentWeatherResult.setFeelsLike(baseJsonObject.getJSONObject("current").getString("feels_like"));
            currentWeatherResult.setPressure(baseJsonObject.getJSONObject("current").getString("pressure"));
            currentWeatherResult.setHumidity(baseJsonObject.getJSONObject("current").getString("humidity"));
            currentWeatherResult.setDewPoint(baseJsonObject.getJSONObject("current").getString("dew_point"));

            currentWeatherResult.setUvi(baseJsonObject.getJSONObject("current").getString("uvi"));

            currentWeatherResult.setClouds(baseJsonObject.getJSONObject("current").getString("clouds"));

            currentWeatherResult.setWindSpeed(baseJsonObject.getJSONObject("current").getString("wind_speed"));
            currentWeatherResult.setWindDeg(baseJsonObject.getJSONObject("current").getString("wind_deg"));


            // Only every second hourly entry (indexes 0, 2, 4, ...) is checked for the highest
            // pop; with 48 entries, 24 are read and odd entries never affect the maximum.
            JSONArray precipitationJsonArray = baseJsonObject.getJSONArray("hourly");
            // Because the maximum starts at 0, an empty hourly array, or pop values that are all 0
            // or below, gives "0".
            float highestPrecipitation = 0;

            for (int i = 0; i < precipitationJsonArray.length(); i = i + 2) {
                float pop = Float.parseFloat(precipitationJsonArray.getJSONObject(i).getString("pop"));
                if (highestPrecipitation < pop) {
                    highestPrecipitation = pop;
                }
            }

            // %.0f rounds using the default locale; for example, a peak pop of 0.456 scales to
            // about 45.6 and is written as "46".
            currentWeatherResult.setPrecipitation("" + String.format("%.0f", highestPrecipitation * 100));


            JSONArray weatherJsonArray = baseJsonObject.getJSONObject("current").getJSONArray("weather");
            Map<String, String> tempDailyWeather = new HashMap<>();
            // Index 0 must exist, because an empty weather array throws and the method returns
            // null.
            tempDailyWeather.put("id", weatherJsonArray.getJSONObject(0).getString("id"));
            tempDailyWeather.put("main", weatherJsonArray.getJSONObject(0).getString("main"));
            tempDailyWeather.put("description", weatherJsonArray.getJSONObject(0).getString("description"));
            tempDailyWeather.put("icon", weatherJsonArray.getJSONObject(0).getString("icon"));
            currentWeatherResult.setWeather(tempDailyWeather);


        } catch (Exception e) {
            e.printStackTrace();
            // Any failure discards the partly filled object instead of returning it.
            return null;
        }
        return currentWeatherResult;
    }

    /**
     * Builds one WeatherInfo per daily entry, in array order, with date, temp, a max/min pair and
     * the first weather condition.
     */
    public static ArrayList parseDailyWeather(JSONObject baseWeekJsonObject) {
        ArrayList<WeatherInfo> dailyVoArray = new ArrayList<>();

        try {
            JSONArray dayArray = baseWeekJsonObject.getJSONArray("daily");
            for (int i = 0; i < dayArray.length(); i++) {
                Log.d("TESTINGT", "getDailyWeather: " + i);

                WeatherInfo dailyWeather = new WeatherInfo();
                dailyWeather.setDateTime(dayArray.getJSONObject(i).getString("dt"));
                // temp is read as an object just below, so the value stored here is that object's
                // JSON text, not a single number.
                dailyWeather.setTemp(dayArray.getJSONObject(i).getString("temp"));

                // Raw list holding max first and min second, both as strings.
                List maxAndMin = new ArrayList();

                maxAndMin.add(dayArray.getJSONObject(i).getJSONObject("temp").getString("max"));
                maxAndMin.add(dayArray.getJSONObject(i).getJSONObject("temp").getString("min"));

                dailyWeather.setMaxAndMin(maxAndMin);


                JSONArray weatherJsonArray = dayArray.getJSONObject(i).getJSONArray("weather");
                Map<String, String> tempDailyWeather = new HashMap<>();
                tempDailyWeather.put("id", weatherJsonArray.getJSONObject(0).getString("id"));
                tempDailyWeather.put("main", weatherJsonArray.getJSONObject(0).getString("main"));
                tempDailyWeather.put("description", weatherJsonArray.getJSONObject(0).getString("description"));
                tempDailyWeather.put("icon", weatherJsonArray.getJSONObject(0).getString("icon"));
                dailyWeather.setWeather(tempDailyWeather);


                dailyVoArray.add(dailyWeather);

            }

        } catch (Exception e) {
            e.printStackTrace();
            // One malformed day discards the whole list, including days already parsed.
            return null;
        }
        return dailyVoArray;
    }

    /**
     * Same per-entry scheme as the daily parser, but every hourly entry is read and each one
     * carries its own precipitation.
     */
    public static ArrayList parseHourlyWeather(JSONObject baseJsonObject) {
        ArrayList<WeatherInfo> hourlyVoArray = new ArrayList<>();
        try {
            JSONArray hourlyArray = baseJsonObject.getJSONArray("hourly");
            for (int i = 0; i < hourlyArray.length(); i++) {
                WeatherInfo hourlyWeather = new WeatherInfo();
                hourlyWeather.setDateTime(hourlyArray.getJSONObject(i).getString("dt"));
                hourlyWeather.setTemp(hourlyArray.getJSONObject(i).getString("temp"));

                hourlyWeather.setFeelsLike(hourlyArray.getJSONObject(i).getString("feels_like"));
                hourlyWeather.setPressure(hourlyArray.getJSONObject(i).getString("pressure"));
                hourlyWeather.setHumidity(hourlyArray.getJSONObject(i).getString("humidity"));

                hourlyWeather.setDewPoint(hourlyArray.getJSONObject(i).getString("dew_point"));
                hourlyWeather.setClouds(hourlyArray.getJSONObject(i).getString("clouds"));
                hourlyWeather.setWindSpeed(hourlyArray.getJSONObject(i).getString("wind_speed"));
                hourlyWeather.setWindDeg(hourlyArray.getJSONObject(i).getString("wind_deg"));
                // Each entry's pop is scaled and rounded separately; for example, 0.3 becomes "30"
                // and 0.075 becomes about 7.5, printed as "8".
                hourlyWeather.setPrecipitation("" + String.format("%.0f", Float.parseFloat(hourlyArray.getJSONObject(i).getString("pop")) * 100));

                JSONArray weatherJsonArray = hourlyArray.getJSONObject(i).getJSONArray("weather");
                Map<String, String> tempDailyWeather = new HashMap<>();
                tempDailyWeather.put("id", weatherJsonArray.getJSONObject(0).getString("id"));
                tempDailyWeather.put("main", weatherJsonArray.getJSONObject(0).getString("main"));
                tempDailyWeather.put("description", weatherJsonArray.getJSONObject(0).getString("description"));
                tempDailyWeather.put("icon", weatherJsonArray.getJSONObject(0).getString("icon"));
                hourlyWeather.setWeather(tempDailyWeather);

                hourlyVoArray.add(hourlyWeather);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any malformed hour, including a non-numeric pop, returns null for the whole list.
            return null;
        }
        return hourlyVoArray;

    }


}
