package com.mirito.shopmall.entrance.main;

import android.app.Application;

import com.mirito.shopmall.entrance.main.bundle.Register;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.standin.StandIns;
import com.zenderix.router.ZenderixRouter;

/**
 * Registers this bundle and the stand-ins of the other bundles with the router.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SPStorage.init(this);
        ZenderixRouter.register(new Register("yjp://main/.*"));
        StandIns.registerAll();
    }
}
