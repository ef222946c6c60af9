/*
 * Holds one string key/value pair. The accessors are getK/setK and getV/setV, so a getter-based
 * serializer such as fastjson emits the pair as k and v.
 */
package net.calvovel.userbehaviorsdk.bean;

public class AttributeKeyValue {
    private String key;
    private String value;

    public AttributeKeyValue() {
    }

    /**
     * The first argument is stored as the key and the second as the value, whatever the parameter
     * names say.
     */
    public AttributeKeyValue(String copyvalue, String keyvalue) {
        this.key = copyvalue;
        this.value = keyvalue;
    }

    public String getK() {
        return key;
    }

    public void setK(String key) {
        this.key = key;
    }

    public String getV() {
        return value;
    }

    public void setV(String value) {
        this.value = value;
    }
    @Override
    public String toString() {
        return "AttributeKeyValue{" +
                "k='" + key + '\'' +
                ", v='" + value + '\'' +
                '}';
    }
}
