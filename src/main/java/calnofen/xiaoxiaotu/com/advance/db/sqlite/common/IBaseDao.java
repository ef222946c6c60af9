/*
 * Common DAO operations, each taking its request as an untyped Object and returning nothing
 * directly.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.common;

public interface IBaseDao {

    //查询
    void select(Object object);

    void selectAll(Object object);

    //添加
    void insert(Object object);

    //更新
    void update(Object object);

    //删除
    void delete(Object object);

    //清除表
    void deleteAll();

    //获取表数量
    void getCount(Object object);
}
