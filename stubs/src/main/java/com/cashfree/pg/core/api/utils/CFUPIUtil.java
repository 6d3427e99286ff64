// Stand-in for the core SDK's UPI helper: lists installed apps that handle a upi://pay intent.
package com.cashfree.pg.core.api.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;

public class CFUPIUtil {
    public interface UPIAppsCallback {
        void onUPIApps(ArrayList<CFUPIApp> installedUPIApps);
    }

    public static void getInstalledUPIApps(Context context, UPIAppsCallback callback) {
        PackageManager packageManager = context.getPackageManager();
        ArrayList<CFUPIApp> apps = new ArrayList<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay")), 0)) {
            apps.add(new CFUPIApp(info.activityInfo.packageName, String.valueOf(info.loadLabel(packageManager))));
        }
        callback.onUPIApps(apps);
    }
}
