/*
 * Central table of network constants read statically across the app: service hosts, the client
 * version and identity codes, key strings for token hashing and message encryption, and string
 * code tables for service types and staff roles. Nothing here is computed at runtime except the
 * SOURCE tag.
 */
package com.sylevo.cp365.network;

public class NetContract {
    public static final String ENCODING="utf-8";//默认编码
    public  static final String RONGYUN_HOST="https://api.cn.ronghub.com/user";
    public  static final String NEW_VERSION="91";//版本号
    public static final String IDENTITY_ANDROID="105";//安卓身份号
    /**
     * Built once at class load from IDENTITY_ANDROID, giving "android_shanghaiguahao_users_105";
     * changing the identity code changes this tag as well.
     */
    public static final String SOURCE="android_shanghaiguahao_users_"+IDENTITY_ANDROID;
    public static final String CommonUrl="http://app.service.example";
    public static final String MAPP_KEY="YOUR_APP_KEY";//第三方申请APPKEY
    //设置密钥
    public static final String md5Key="YOUR_MD5_KEY";//token字段MD5key
    public static final String aesKey="YOUR_AES_KEY";//通信加密aeskey
    public static final String TokenAesKey="YOUR_TOKEN_AES_KEY";//rkey AES加密KEY
    /**
     * Holds the same string as TokenAesKey.
     */
    public static final String ALLPARA_SECRET_KEY = "YOUR_TOKEN_AES_KEY";

    public static final String CAIBO_HOST = "http://app.service.example";
    public static final String UPLOAD_HOST = "http://upload.service.example/";

    /**
     * Unlike its neighbours this field is not final, so any code may reassign it at runtime.
     */
    public static String CALLBACK_URL = "androidbeijinguahaousers105";

    public static final String PATCH_HOST = "";

    public final class ServiceCode {
        public static final String VisitBack = "002";
        public static final String ChineseMedicineTherapy = "003";
    }

    public final class RoleCode {
        public static final String Diagnosis = "000";
        public static final String Doctor = "001";
        public static final String Nurse = "002";
        public static final String Worker = "003";
        public static final String Maternity = "004";
        public static final String ProlactinDivision = "006";
    }
}
