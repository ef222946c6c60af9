/*
 * Two enums for a falling-flake effect: whether flakes rotate, and whether they fall or float.
 */
package calnofen.xiaoxiaotu.com.advance.constant.enumconst;

public class FlakeEnumConst {
    public enum FlakeRotationType {
        NORMAL, // 不旋转
        SLANT;  // 倾斜
    }

    public enum FlakeFallingType {
        DOWNWARD, // 下落
        UPWARD;   // 上下浮动
    }

}
