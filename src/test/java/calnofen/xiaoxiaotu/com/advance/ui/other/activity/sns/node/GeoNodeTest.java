package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeoNodeTest {

    @Test
    public void storedGeoIsReadBackByTheJsonConstructorAndAsABean() throws Exception {
        GeoNode geo = new GeoNode();
        geo.setName("West Lake");
        geo.setAddress("1 Lake Rd");
        geo.setProvince("Zhejiang");
        geo.setCity("Hangzhou");
        geo.setRegion("Xihu");
        geo.setCityCode("0571");
        geo.setLatitude("30.25");
        geo.setLongitude("120.14");

        GeoNode fromDb = new GeoNode(new JSONObject(geo.toJsonObject().toString()));
        assertEquals("Xihu", fromDb.getRegion());
        assertEquals("0571", fromDb.getCityCode());
        assertEquals("120.14", fromDb.getLongitude());
        assertTrue(geo.compare(fromDb));

        GeoNode fromSp = JSON.parseObject(JSON.toJSONString(geo), GeoNode.class);
        assertEquals("Hangzhou", fromSp.getCity());
        assertEquals("30.25", fromSp.getLatitude());
    }

    @Test
    public void copyCompareAndEmptyFollowNameAddressAndPlace() {
        GeoNode geo = new GeoNode();
        assertTrue(geo.isEmpty());
        geo.setCity("Hangzhou");
        assertFalse(geo.isEmpty());

        geo.setName("West Lake");
        GeoNode copy = geo.copy();
        copy.setName("Hangzhou");
        assertEquals("West Lake", geo.getName());
        assertFalse(geo.compare(copy));
        assertFalse(geo.compare(null));

        geo.setName("");
        geo.setCity("");
        assertTrue(geo.isEmpty());
    }
}
