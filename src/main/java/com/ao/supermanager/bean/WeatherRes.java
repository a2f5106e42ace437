/*
 * Holds nine reply values for one family's weather; six can be read back, while currTEMP, humidity
 * and AdCode have only setters.
 */
package com.ao.supermanager.bean;

/**
 * 家庭所在城市的天气信息。
 */
public class WeatherRes {
    private int status;
    private String msg;
    private String url;
    /**
     * Family_Name, City and AdCode begin with capitals; by JavaBeans naming their accessors
     * describe properties named family_Name, city and adCode.
     */
    private String Family_Name;
    /**
     * Temperature and humidity are stored as text, so no unit or number conversion happens here.
     */
    private String currTEMP;
    private String humidity;
    private String City;
    private String AdCode;
    private String weather;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFamily_Name() {
        return Family_Name;
    }

    public void setFamily_Name(String family_Name) {
        Family_Name = family_Name;
    }

    public void setCurrTEMP(String currTEMP) {
        this.currTEMP = currTEMP;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setAdCode(String adCode) {
        AdCode = adCode;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }
}
