/*
 * Supplies the paper material type to the MatBaseManager contract. The constructor passes the
 * context up, so the base class keeps it and its Application.
 */
package calnofen.xiaoxiaotu.com.advance.util.material.paper;

import android.content.Context;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatPaper;
import calnofen.xiaoxiaotu.com.advance.tool.material.help.MaterialEnumConst;
import calnofen.xiaoxiaotu.com.advance.util.material.common.MatBaseManager;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class MatPaperManager extends MatBaseManager<MatPaper> {

    public MatPaperManager(Context context) {
        super(context);
    }


    /**
     * Fixed to MaterialType.paper whatever the context, which identifies the material library this
     * manager serves.
     */
    @Override
    public MaterialEnumConst.MaterialType getMatType() {
        return MaterialEnumConst.MaterialType.paper;
    }

    @Override
    public void loadMats(MaterialEnumConst.MaterialType type, int groupId, NetCallbacks.LoadResultCallback<List<MatPaper>> callback, Object... otherParams) {

    }

    @Override
    public void loadMatDetail(int matId, int rootDir, NetCallbacks.LoadResultCallback<MatPaper> callback, Object... otherParams) {

    }
}
