/*
 * Shared constants for the app. They cover the keys for result code and message, a connection
 * timeout, the four material kinds numbered 1 to 4, server and website addresses, the database and
 * preferences names, MQTT settings, and the company audit statuses 10, 20 and 30.
 */
package com.obtarel.constants;

public class Data {

    public final static String RESULT_CODE = "RESULT_CODE";
    public final static String RESULT_MESSAGE = "Message";
    public final static boolean isDebug = false;
    // 超时连接
    public final static int TIME_OUT = 20000;
    // 卷材
    public final static int JUAN_CAI = 1;
    // 编带
    public final static int BIAN_DAI = 2;
    // 平板
    public final static int PING_BAN = 3;
    // 开坪
    public final static int KAI_PING = 4;
    // 外延API路径
    public static final String User = "user/";

    // 正式地址
    public static String NORMAL_URL = "http://api.shop.example/api/";

    /**
     * Returns NORMAL_URL as it stands at call time; the field is not final, so a reassignment
     * changes what every later caller gets.
     */
    public static String GetIP() {
        return NORMAL_URL;
    }

    // 测试地址
    public static String TEST_URL = "http://192.168.1.136:709/api/";

    public static String MQTT_SERVERURL = "tcp://api.shop.example:1883";

    public static String WebSite_URL = "http://www.shop.example";

    public static String WeiXinWebSite_URL = "http://wxweb.shop.example";

    /**
     * Database file name that DBHelper's one-argument constructor opens.
     */
    public static String DATABASE = "ZWDB";
    public static String SharedPreferencesSettingName = "Setting";
    public static int MQTT_QOS = 2;
    public static boolean MQTT_cleanSession = false;
    public static int ZERO = 0;
    // 审核中
    public static int AUDITING = 10;
    // 审核失败
    public static int AUDITFAILURE = 20;
    // 审核通过
    public static int THROUGHAUDIT = 30;


}
