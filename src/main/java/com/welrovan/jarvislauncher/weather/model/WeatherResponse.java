/*
 * Gson fills the private fields by JSON key: name, main.temp and the weather array's main.
 * getCondition reads only the first entry of that array.
 */
package com.welrovan.jarvislauncher.weather.model;

/** The weather service's answer, as parsed by Gson. */
public class WeatherResponse {
    private String name;
    private Main main;
    private Weather[] weather;

    /** In kelvin. */
    public float getTemperature() {
        return main.temp;
    }

    public String getName() {
        return name;
    }

    public String getCondition() {
        return weather[0].main;
    }

    private static class Main {
        float temp;
    }

    private static class Weather {
        String main;
    }
}
