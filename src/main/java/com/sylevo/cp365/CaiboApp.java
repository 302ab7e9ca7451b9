/*
 * Application object that stores itself in a static field, registers for push on start, and lazily
 * builds the single Retrofit client that screens share via getAppClient. getInstance is null until
 * onCreate runs, and the client's base URL is read once, on the first call.
 */
package com.sylevo.cp365;

import android.app.Application;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.sylevo.cp365.network.AppClient;
import com.sylevo.cp365.network.NetContract;
import com.xiaomi.mipush.sdk.MiPushClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CaiboApp extends Application {
    private static CaiboApp instance;
    private AppClient appClient;

    public static CaiboApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MiPushClient.registerPush(this, NetContract.MAPP_KEY);
    }

    public AppClient getAppClient() {
        // Built once and cached, so later changes to caibo.host are ignored; Retrofit requires
        // that base URL to end with a slash.
        if (appClient == null) {
            //系统属性caibo.host可将更新服务器指向别处
            appClient = new Retrofit.Builder().baseUrl(System.getProperty("caibo.host", NetContract.CAIBO_HOST))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build().create(AppClient.class);
        }
        return appClient;
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty name, not null, when the package lookup fails.
            return "";
        }
    }

    public void savePushDeviceRegId(String regId) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("pushRegId", regId).apply();
    }
}
