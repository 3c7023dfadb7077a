package de.LandaTro.MensaPlan;

import android.app.Application;

import io.realm.Realm;

/**
 * Realm must be initialised before the first Realm.getDefaultInstance().
 */
public class MensaPlanApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
    }
}
