// Stand-in for the common library's ConnectivityReceiver: reports network changes to a listener.
package com.vellalix.common.tools;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityReceiver extends BroadcastReceiver {
    private final Context context;
    private OnNetworkAvailableListener listener;

    public interface OnNetworkAvailableListener {
        void onNetworkAvailable(boolean isAvailable);
    }

    public ConnectivityReceiver(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOnNetworkAvailableListener(OnNetworkAvailableListener listener) {
        this.listener = listener;
    }

    public void bind(Activity activity) {
        activity.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unbind(Activity activity) {
        try {
            activity.unregisterReceiver(this);
        } catch (IllegalArgumentException notRegistered) {
            // nothing to undo
        }
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (listener != null) {
            listener.onNetworkAvailable(info != null && info.isConnected());
        }
    }
}
