package com.android.installreferrer.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;

/**
 * Stand-in of the Play Install Referrer library, which can't be had here. There is no store to
 * ask, so a connection reports the service unavailable unless the app was installed from the Play
 * Store, and then the referrer is the organic one with the package's install time.
 */
public class InstallReferrerClient {

    private final Context context;

    private InstallReferrerClient(Context context) {
        this.context = context;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(InstallReferrerStateListener listener) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // The listener is answered at once on the calling thread; the real library answers later,
        // after binding the Play Store service.
        listener.onInstallReferrerSetupFinished("com.android.vending".equals(installer) ? InstallReferrerResponse.OK : InstallReferrerResponse.SERVICE_UNAVAILABLE);
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            long installed = info.firstInstallTime / 1000;
            return new ReferrerDetails("utm_source=google-play&utm_medium=organic", installed, installed);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RemoteException(e.getMessage());
        }
    }

    public void endConnection() {
    }

    /** The codes a connection reports. */
    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }

    public static class Builder {

        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient(context);
        }
    }
}
