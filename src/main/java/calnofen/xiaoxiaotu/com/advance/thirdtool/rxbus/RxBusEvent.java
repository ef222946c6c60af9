package calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus;

public class RxBusEvent {

    private int what;
    private Object object;
    private Object[] objects;

    public RxBusEvent(int what) {
        this.what = what;
    }

    public RxBusEvent(int what, Object object) {
        this.what = what;
        this.object = object;
    }

    public RxBusEvent(int what, Object... objects) {
        this.what = what;
        this.objects = objects;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object... obj) {
        this.objects = obj;
    }

    public Object[] getObjects() {
        return objects;
    }

    public void setObject(Object obj) {
        this.object = obj;
    }
}
