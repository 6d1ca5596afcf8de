/*
 * Serializable record of one set of readings: wind, tem, airvolume and humidity as floats, with
 * unit strings for three of them and the int fields id and did. Each constructor fills a different
 * subset, and any field it skips keeps the default 0 or null until its setter is called.
 */
package sport.com.example.android.anemometer.base.bean;

import java.io.Serializable;

import sport.com.example.android.anemometer.base.modlue.ShowActivity;

public class AnemoData implements Serializable{
    private int id;
    private float wind;
    private int did;
    private float tem;
    private float airvolume;
    private float humidity;

    private String wind_unit;
    private String tem_unit;
    private String airvolume_unit;

    /**
     * Ignores its argument and sets no field, so every value starts at 0 or null.
     */
    public AnemoData(Class<ShowActivity> showActivityClass) {
    }

    public String getWind_unit() {
        return wind_unit;
    }

    public void setWind_unit(String wind_unit) {
        this.wind_unit = wind_unit;
    }

    public String getTem_unit() {
        return tem_unit;
    }

    public void setTem_unit(String tem_unit) {
        this.tem_unit = tem_unit;
    }

    public String getAirvolume_unit() {
        return airvolume_unit;
    }

    public void setAirvolume_unit(String airvolume_unit) {
        this.airvolume_unit = airvolume_unit;
    }

    public float getTem() {
        return tem;
    }

    public void setTem(float tem) {
        this.tem = tem;
    }

    public float getAirvolume() {
        return airvolume;
    }

    public void setAirvolume(float airvolume) {
        this.airvolume = airvolume;
    }

    public float getHumidity() {
        return humidity;
    }

    public void setHumidity(float humidity) {
        this.humidity = humidity;
    }

    /**
     * Overload resolution separates this from the next constructor by the last argument: new
     * AnemoData(1f, 2f, 3f, 4) lands here with airvolume 3 and did 4, while new AnemoData(1f, 2f,
     * 3f, 4f) picks the next one with humidity 3 and airvolume 4.
     */
    public AnemoData(float wind, float tem, float airvolume, int did) {
        this.wind = wind;
        this.tem = tem;
        this.airvolume = airvolume;
        this.did = did;
    }

    /**
     * Humidity comes third and airvolume fourth, unlike the constructor above; did stays 0.
     */
    public AnemoData(float wind, float tem,float humidity, float airvolume) {
        this.wind = wind;
        this.tem = tem;
        this.airvolume = airvolume;
        this.humidity = humidity;
    }

    public AnemoData(float wind, float tem, float humidity, float airvolume, String wind_unit, String tem_unit, String airvolume_unit) {
        this.wind = wind;
        this.tem = tem;
        this.airvolume = airvolume;
        this.humidity = humidity;
        this.wind_unit = wind_unit;
        this.tem_unit = tem_unit;
        this.airvolume_unit = airvolume_unit;
    }

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    public float getWind() {
        return wind;
    }

    public void setWind(float wind) {
        this.wind = wind;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }
}
