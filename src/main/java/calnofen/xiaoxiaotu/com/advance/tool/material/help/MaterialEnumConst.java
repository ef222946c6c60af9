/*
 * Groups the enum sets used for materials. Their constant names are written into file names and
 * keys with name() and read back with valueOf, so renaming a constant stops stored strings from
 * parsing.
 */
package calnofen.xiaoxiaotu.com.advance.tool.material.help;

public class MaterialEnumConst {

    public enum MaterialScene {
        all, planner /*微计划*/
    }

    public enum MaterialType {
        /**
         * 信纸
         */
        paper,
        /**
         * 背景
         */
        background,
        /**
         * 画笔
         */
        brush,
        /**
         * 贴纸
         */
        sticker,
        /**
         * 模版
         */
        model,
        /**
         * 插件
         */
        plugin,
        /**
         * 标签
         */
        tag,
        /**
         * 历史记录转模板记录
         */
        history_model
    }

    public enum MaterialVipLimited {
        vip, free
    }
}
