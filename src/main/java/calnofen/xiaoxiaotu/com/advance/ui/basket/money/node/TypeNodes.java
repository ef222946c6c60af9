/*
 * Wrapper whose single list matches the top-level types key that TypeUtil's default category JSON
 * is parsed into.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.money.node;

import java.util.List;

/**
 * 
 * 账单类型节点数组包装类 【Json中使用，因为json原因，不能直接使用数组解析】
 * 
 */
public class TypeNodes {

    private List<TypeNode> types;

    public List<TypeNode> getTypes() {
        return types;
    }

    public void setTypes(List<TypeNode> types) {
        this.types = types;
    }
}
