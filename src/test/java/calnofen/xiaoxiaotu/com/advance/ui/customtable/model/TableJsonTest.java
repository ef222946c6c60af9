package calnofen.xiaoxiaotu.com.advance.ui.customtable.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;

public class TableJsonTest {

    @Test
    public void itemAndSuitFilesReadTheirDefaultImageAndContents() {
        TableNetItemBean item = PinkJSON.parseObject(
                "{\"id\":150039,\"type\":\"diarybook\",\"w\":120,\"h\":90,\"default\":\"d.png\",\"right\":\"r.png\",\"open\":\"o.png\",\"open_right\":\"or.png\"}",
                TableNetItemBean.class);
        assertEquals(150039, item.getId());
        assertEquals("d.png", item.getDefaultX());
        assertEquals("or.png", item.getOpen_right());
        assertEquals(90, item.getH());

        TableNetSuitBean suit = PinkJSON.parseObject(
                "{\"id\":150050,\"default\":\"desk.png\",\"wallpaper_light\":\"wl.png\",\"contains\":[{\"id\":150039,\"type\":\"diarybook\"}]}",
                TableNetSuitBean.class);
        assertEquals("desk.png", suit.getDefaultX());
        assertEquals("wl.png", suit.getWallpaper_light());
        assertEquals("diarybook", suit.getContains().get(0).getType());
        assertEquals(150039, suit.getContains().get(0).getId());
    }

    @Test
    public void savedDeskLayoutReadsBackWhole() {
        TableDataBean bean = new TableDataBean();
        bean.setId(150036);
        bean.setOwn(1);
        bean.setOpenView(true);
        bean.setItemtype("calendar");
        bean.setItemlocationtype(2);
        bean.setItemX(10);
        bean.setItemY(182);
        bean.setItemW(80);
        bean.setItemH(70);
        ItemImageBean image = new ItemImageBean();
        image.setItemImgWall("suit/150050/calendar.png");
        bean.setItemImage(image);

        // 和 TableDataTool 保存、读取桌面数据的方式一致
        List<TableDataBean> read = PinkJSON.parseArray(JSON.toJSONString(Collections.singletonList(bean)), TableDataBean.class);
        TableDataBean back = read.get(0);
        assertEquals(150036, back.getId());
        assertEquals("calendar", back.getItemtype());
        assertEquals(2, back.getItemlocationtype());
        assertTrue(back.isOpenView());
        assertEquals(182, back.getItemY());
        assertEquals(70, back.getItemH());
        assertEquals("suit/150050/calendar.png", back.getItemImage().getItemImgWall());
    }
}
