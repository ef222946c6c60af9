package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback;

/**
 * 中间控件拓展栏对外界功能接口
 */
public interface  EditStickerCallBack {

    /**
     * 进入编辑状态时的方法
     */
    void setEditStickerCallBack();
}
