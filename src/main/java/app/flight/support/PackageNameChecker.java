/*
 * Static checks that compare the running app's package name, read through AppUtils.getApp(),
 * against fixed package ids so callers can change behaviour by build. Each check is an exact,
 * case-sensitive string comparison.
 */
package app.flight.support;

import com.valdelix.baselibrary.utils.AppUtils;

public class PackageNameChecker {
    public static boolean isBwinePackage(){
        return AppUtils.getApp().getPackageName().equals("com.valdelix.macrochip.ruko.bwine");
    }
    public static boolean isGpsPackage(){
        String pkgName=AppUtils.getApp().getPackageName();
        return (pkgName.equals("com.valdelix.macrochip.sj.de.gps")
                || pkgName.equals(""));
    }

    public static boolean isContixoPackage(){
        return AppUtils.getApp().getPackageName().equals("com.valdelix.macrochip.sj.contixo.f35");
    }

    public static boolean isEmptyPackage(){
        return AppUtils.getApp().getPackageName().equals("");
    }


    /**
     * True for any of three ids, so it also holds whenever either of the two single-id checks for
     * those same ids holds.
     */
    public static boolean isDronePackage(){
        String pkgName=AppUtils.getApp().getPackageName();
        return (pkgName.equals("com.valdelix.macrochip.ruko.drone")
                || pkgName.equals("com.valdelix.macrochip.ruko.drone.f11")
                || pkgName.equals("com.valdelix.macrochip.ruko.bwine")
        );
    }

    public static boolean isF11Package(){
        return AppUtils.getApp().getPackageName().equals("com.valdelix.macrochip.ruko.drone.f11");
    }

    public static boolean isProPackage(){
        return AppUtils.getApp().getPackageName().equals("com.valdelix.macrochip.sj.f.pro");
    }

    public static boolean isMaginonPackage(){
        return AppUtils.getApp().getPackageName().equals("com.maginon.maginonairgps");
    }
}
