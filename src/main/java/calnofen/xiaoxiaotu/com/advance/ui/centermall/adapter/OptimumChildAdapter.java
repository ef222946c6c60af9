/*
 * Shows MatStdModel items through one holder picked by the type argument. Types 1 to 7 map in turn
 * to the paper, table, skin, emotion, seiyu, material and font holders.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.holder.EmotionHolder;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.holder.FontHolder;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.holder.MaterialHolder;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.holder.PaperHolder;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.holder.SeiyuHolder;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.holder.SkinHolder;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.holder.TableHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseAdapter;

/**
 * 优选数据适配
 */
public class OptimumChildAdapter extends BaseAdapter<MatStdModel> {
    public OptimumChildAdapter(Context context, @Nullable List<MatStdModel> dataList, int type) {
        super(context, dataList);
        // Exactly one branch registers a holder, and the same type value is also passed into that
        // holder.
        if (1 == type) {
            addItemView(new PaperHolder(context, type));
        } else if (2 == type) {
            addItemView(new TableHolder(context, type));
        } else if (3 == type) {
            addItemView(new SkinHolder(context, type));
        } else if (4 == type) {
            addItemView(new EmotionHolder(context, type));
        } else if (5 == type) {
            addItemView(new SeiyuHolder(context, type));
        } else if (6 == type) {
            addItemView(new MaterialHolder(context, type));
        }else if(7==type){
            // A type outside 1 to 7 falls through and registers no item view at all.
            addItemView(new FontHolder(context,type));
        }
    }
}
