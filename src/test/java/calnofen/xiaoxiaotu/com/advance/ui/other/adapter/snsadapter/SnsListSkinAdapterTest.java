/*
 * Builds SnsListSkinAdapter with one SkinDetail and runs the RecyclerView steps by hand: it
 * creates a holder under a bare FrameLayout parent and binds position 0. It then checks two views
 * of that holder.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.ui.material.skin.model.SkinDetail;

@RunWith(RobolectricTestRunner.class)
public class SnsListSkinAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A shop skin the user doesn't own and that has no task binds as a plain priced skin. */
    @Test
    public void unownedSkinWithoutTaskBinds() {
        SkinDetail skin = new SkinDetail();
        skin.setId("12");
        // The skin is not owned and has equal original and final prices. No task is set, so that
        // field keeps its default.
        skin.setOwn("0");
        skin.setPrice_origin("30");
        skin.setPrice_final("30");
        ArrayList<SkinDetail> skins = new ArrayList<>();
        skins.add(skin);
        SnsListSkinAdapter adapter = new SnsListSkinAdapter(context, new Handler(Looper.getMainLooper()));
        adapter.setData(skins);

        // View type 0 is used, and the FrameLayout is only the parent the inflation gets.
        SnsListSkinAdapter.SkinViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        // With no task the bigGunText view is hidden, and the buy layout stays enabled.
        assertEquals(View.GONE, holder.bigGunText.getVisibility());
        assertTrue(holder.buyLayout.isEnabled());
    }
}
