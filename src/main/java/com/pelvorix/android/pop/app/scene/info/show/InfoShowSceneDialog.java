package com.pelvorix.android.pop.app.scene.info.show;

import java.io.Serializable;

/**
 * What a scene dialog shows.
 */
public class InfoShowSceneDialog implements Serializable {
    public String title;
    public String msg;
    // button text
    public String btn;
    // icon url, loaded after iconId is set
    public String icon;
    // drawable resource id, above zero when set
    public int iconId;
}
