/*
 * Holds permission name strings as constants in the nested permission class, one of them built
 * from two concatenated literals.
 */
package calnofen.xiaoxiaotu.com;

public final class Manifest {
    public static final class permission {
        /*** 个推服务权限 ***/
        public static final String getuiService = "getui.permission.GetuiService." + "pink.fenfenriji.com";

        /*** 手电筒权限 ***/
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
    }
}
