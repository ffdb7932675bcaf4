/*
 * Holds the log tag string shared by the MQTT library code.
 */
package cn.jj.rn.common.lib.mqtt;

public class Constant {
    public static final String TAG = "RNN_Mqtt";
}
