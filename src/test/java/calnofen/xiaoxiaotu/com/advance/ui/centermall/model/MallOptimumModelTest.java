/*
 * Checks that a MallOptimumModel holding a banner list survives Java serialization. It writes the
 * model to an in-memory stream, reads it back, and compares the banner link.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;

public class MallOptimumModelTest {

    @Test
    public void aModelWithABannerSurvivesSerialization() throws Exception {
        BannerNode banner = new BannerNode();
        banner.setLink("pinksns://mall");
        MallOptimumModel model = new MallOptimumModel();
        model.setBanner(Collections.singletonList(banner));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // writeObject throws NotSerializableException if the model or anything it references,
        // including the BannerNode, is not Serializable.
        new ObjectOutputStream(bytes).writeObject(model);
        MallOptimumModel read = (MallOptimumModel) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("pinksns://mall", read.getBanner().get(0).getLink());
    }
}
