package com.valdelix.baselibrary.model;

import app.base.core.data.image.ImageStore;

/**
 * Settings of the base library, set by the application before BaseApplication.onCreate.
 */
public class ConfigureInfo {

    /** Watch the drone link: reset it when the drone goes quiet. */
    public static boolean checkTcp = true;
    public static boolean LOG_SHOW_DELETE_ALL;
    public static boolean LOG_SHOW_PASSWORD;
    /** ms */
    public static int exitAppDelayed;
    public static boolean NETWORK_TRANSPORT_CONTROL;
    public static ImageStore.SaveType IMAGE_SAVE_TYPE = ImageStore.SaveType.LOCAL_REMOTE;
}
