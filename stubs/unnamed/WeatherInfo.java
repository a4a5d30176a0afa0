// Stand-in for the caller-ID SDK's weather values (unnamed.WeatherInfo), which the tree lacks: the values the weather
// parser sets.
package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Holds weather readings set one at a time through setters: times, temperatures, wind and other
 * values as strings, plus a string map and a string list. No method here reads them back.
 */
public class WeatherInfo {
    private String timezone;
    private String dateTime;
    private String sunrise;
    private String sunset;
    private String temp;
    private String feelsLike;
    private String pressure;
    private String humidity;
    private String dewPoint;
    private String uvi;
    private String clouds;
    private String windSpeed;
    private String windDeg;
    private String precipitation;
    private Map<String, String> weather;
    private List<String> maxAndMin;

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setFeelsLike(String feelsLike) {
        this.feelsLike = feelsLike;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setDewPoint(String dewPoint) {
        this.dewPoint = dewPoint;
    }

    public void setUvi(String uvi) {
        this.uvi = uvi;
    }

    public void setClouds(String clouds) {
        this.clouds = clouds;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public void setWindDeg(String windDeg) {
        this.windDeg = windDeg;
    }

    public void setPrecipitation(String precipitation) {
        this.precipitation = precipitation;
    }

    public void setWeather(Map<String, String> weather) {
        this.weather = weather;
    }

    public void setMaxAndMin(List<String> maxAndMin) {
        this.maxAndMin = maxAndMin;
    }
}
