/*
 * Requests weather data by coordinates over HTTP through Volley and hands the outcome to a
 * caller-supplied listener. fetchWeather fills the one-call URL template with longitude and
 * latitude, appends the key from the Calldorado client config, and queues a GET through
 * VolleyRequestManager. Both the JSON response and any VolleyError are routed to the same
 * onResponse method.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calldorado.CalldoradoApplication;

import org.json.JSONObject;

public abstract class  WeatherApi
{
    static String apiKey = "YOUR_OPENWEATHERMAP_API_KEY";
    static String hourlyForecastUrl = "https://pro.openweathermap.org/data/2.5/forecast/hourly?q=%1$s&appid=" + apiKey;
    static String dailyForecastUrl = "https://api.openweathermap.org/data/2.5/forecast/daily?q=%1$s&cnt=5&appid=" + apiKey;
    static String currentWeatherUrl = "https://api.openweathermap.org/data/2.5/weather?q=%1$s&appid=" + apiKey;

    /**
     * Longitude fills %1$s and latitude fills %2$s; results use metric units and exclude minutely
     * data and alerts.
     */
    static String oneCallUrl = "https://api.openweathermap.org/data/2.5/onecall?lon=%1$s&lat=%2$s&exclude=minutely,alerts&units=metric&appid=";


    public static void fetchWeather(Context context, String lon, String lat, Response.Listener callback) {
        String weatherUrl = oneCallUrl + CalldoradoApplication.getInstance(context).getConfigs().getClientConfig().getWeatherApiKey();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, String.format(weatherUrl,lon, lat),null,
                response -> deliverResponse(callback,response),
                error -> deliverError(callback,error));
        VolleyRequestManager.getInstance(context).addToRequestQueue(request);

    }

    /**
     * Errors also arrive through onResponse, so the listener must check whether it received a
     * VolleyError or a JSONObject.
     */
    private static void deliverError(Response.Listener callback, VolleyError error) {
        callback.onResponse(error);
    }

    private static void deliverResponse(Response.Listener callback, JSONObject obj) {
        callback.onResponse(obj);
    }
}
