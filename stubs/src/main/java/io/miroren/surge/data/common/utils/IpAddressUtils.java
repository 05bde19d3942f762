/*
 * Falls back to the loopback's name when the local host cannot be resolved.
 */
package io.miroren.surge.data.common.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Stand-in for the host's address utilities.
 */
public class IpAddressUtils {

    public static String getLocalHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            return InetAddress.getLoopbackAddress().getHostName();
        }
    }
}
