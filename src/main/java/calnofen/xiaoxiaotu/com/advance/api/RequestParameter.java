/*
 * Holds one request parameter as a name and value pair; both are set once in the constructor and
 * only read afterwards.
 */
package calnofen.xiaoxiaotu.com.advance.api;

/**
 * 一个请求参数（名字和值）
 */
public class RequestParameter {

    private String name;
    private String value;

    public RequestParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
