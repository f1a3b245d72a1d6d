/*
 * Loads the app's configuration once per process and hands it to any Context through getAppConfig.
 * onCreate starts the beacon background power saver, creates the push handler returned by
 * getPushHandler, and parses config.json from assets with Gson into AppConfig. If reading the
 * asset fails, the exception is only printed and config stays null, so getAppConfig then returns
 * null.
 */
package com.lorlazo.app;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrirex.gcm.PushHandler;
import com.zenrirex.gcm.PushProvider;
import com.lorlazo.app.config.AppConfig;

import java.io.IOException;
import java.io.InputStreamReader;

public class MyApplication extends Application implements PushProvider {
    private PushNotificationHandler pushHandler;
    private org.altbeacon.beacon.powersave.BackgroundPowerSaver beaconSupport;
    private AppConfig config;

    /**
     * Casts the application context, so it relies on this class being the running Application.
     */
    public static MyApplication fromContext(Context context) {
        return (MyApplication) context.getApplicationContext();
    }

    public static AppConfig getAppConfig(Context context) {
        return fromContext(context).config;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        beaconSupport = new org.altbeacon.beacon.powersave.BackgroundPowerSaver(this);
        pushHandler = new PushNotificationHandler();
        try (final InputStreamReader inputStreamReader = new InputStreamReader(getAssets().open("config.json"))) {
            JsonObject configJson = new JsonParser().parse(inputStreamReader).getAsJsonObject();
            config = new Gson().fromJson(configJson, AppConfig.class);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public PushHandler getPushHandler() {
        return pushHandler;
    }
}
