/*
 * Holds the device, user, session and client fields that go with each tracking event, as public
 * mutable strings, each with a plain getter and setter named after it. The setters do no checking,
 * so writing a field directly and calling its setter have the same effect. Track, which extends
 * this class, fills these fields in when an event is created.
 */
package com.calmebex.app.track.bean;

public class BaseTrack {
    /**
     * Every field starts as null, because nothing in this class assigns a default, so readers must
     * handle missing values.
     */
    public String merchant_type;
    public String gps;
    public String area_code;
    public String mem_guid;
    public String udid;
    public String session_id;
    public String client_type;
    /**
     * Track writes this from System.currentTimeMillis as a decimal string of milliseconds, not as
     * a formatted time.
     */
    public String client_time;
    public String terminal_os;
    public String ver;
    public String traffic_channel;
    public String network;
    /**
     * Track copies this from the tracking manager as text, without parsing or checking it.
     */
    public String udid_first_time;

    public String getArea_code() {
        return area_code;
    }


    public String getClient_time() {
        return client_time;
    }

    public String getClient_type() {
        return client_type;
    }


    public String getGps() {
        return gps;
    }

    public String getMem_guid() {
        return mem_guid;
    }

    public String getMerchant_type() {
        return merchant_type;
    }

    public String getNetwork() {
        return network;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getTerminal_os() {
        return terminal_os;
    }

    public String getTraffic_channel() {
        return traffic_channel;
    }

    public String getUdid() {
        return udid;
    }

    public String getUdid_first_time() {
        return udid_first_time;
    }

    public String getVer() {
        return ver;
    }

    public void setArea_code(String area_code) {
        this.area_code = area_code;
    }


    public void setClient_time(String client_time) {
        this.client_time = client_time;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }


    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setMem_guid(String mem_guid) {
        this.mem_guid = mem_guid;
    }

    public void setMerchant_type(String merchant_type) {
        this.merchant_type = merchant_type;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setTerminal_os(String terminal_os) {
        this.terminal_os = terminal_os;
    }

    public void setTraffic_channel(String traffic_channel) {
        this.traffic_channel = traffic_channel;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setUdid_first_time(String udid_first_time) {
        this.udid_first_time = udid_first_time;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }


}
