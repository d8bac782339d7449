package com.pelvorix.android.pop.app.unlock.info;

import com.pelvorix.android.pop.app.scene.info.show.InfoShowSceneDialog;

/**
 * What the unlock dialog shows: the locked feature and the route the purchase is counted on.
 */
public class InfoUnlockDialog extends InfoShowSceneDialog {
    public String lock_Id;
    public String route;

    public String getRoute() {
        return route;
    }
}
