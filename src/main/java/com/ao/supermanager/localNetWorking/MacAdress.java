/*
 * Returns the wlan0 interface's hardware address as uppercase hex pairs joined by colons. It
 * returns "Unknown" when no such interface has an address or when enumerating interfaces throws.
 */
package com.ao.supermanager.localNetWorking;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class MacAdress {

    public static String getMacAddress()
    {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all)
            {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0)
                {
                    continue;
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints each byte unsigned with two digits: bytes 0x0A and 0xBC give
                    // "0A:BC:", and the trailing colon is removed below.
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return "Unknown";
    }
}
