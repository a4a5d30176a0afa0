package com.tools.wifi.model;

/** A device found on the Wi-Fi network: its name ("N/A" when unknown), MAC and IP address. */
public class WifiScan {
    private final String device;
    private final String mac;
    private final String address;

    /**
     * Immutable once built. Callers pass values through unchecked, so any field may be null.
     */
    public WifiScan(String device, String mac, String address) {
        this.device = device;
        this.mac = mac;
        this.address = address;
    }

    public String getDevice() {
        return device;
    }

    public String getMac() {
        return mac;
    }

    public String getAddress() {
        return address;
    }
}
