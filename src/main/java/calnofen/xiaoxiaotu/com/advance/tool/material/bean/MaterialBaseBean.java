/*
 * Plain data holder for one material group: a long id, the scene, the material type and the owning
 * user id. MaterialUtils turns scene, type and uid into a file name of the form scene_type_uid and
 * parses that name back into this bean.
 */
package calnofen.xiaoxiaotu.com.advance.tool.material.bean;

import calnofen.xiaoxiaotu.com.advance.tool.material.help.MaterialEnumConst;

public class MaterialBaseBean {
    private long id;
    private MaterialEnumConst.MaterialScene scene;
    private MaterialEnumConst.MaterialType type;
    private int uid;

    public MaterialBaseBean() {
    }

    /**
     * Leaves id at 0. Building a file name never reads id, so this form is enough for
     * MaterialSpFileManager.
     */
    public MaterialBaseBean(MaterialEnumConst.MaterialScene scene, MaterialEnumConst.MaterialType type, int uid) {
        this.scene = scene;
        this.type = type;
        this.uid = uid;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public MaterialEnumConst.MaterialScene getScene() {
        return scene;
    }

    public void setScene(MaterialEnumConst.MaterialScene scene) {
        this.scene = scene;
    }

    public MaterialEnumConst.MaterialType getType() {
        return type;
    }

    public void setType(MaterialEnumConst.MaterialType type) {
        this.type = type;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
