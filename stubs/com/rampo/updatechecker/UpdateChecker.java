// Stand-in for the update checker library, which is not served here. It would ask an app store
// for a newer version; no store is reachable here, so start() finds no update and shows nothing.
package com.rampo.updatechecker;

import android.app.Activity;

import com.rampo.updatechecker.store.Store;

public class UpdateChecker {
    public UpdateChecker(Activity activity) {
    }

    public static void setStore(Store store) {
    }

    public static void start() {
    }
}
