package calnofen.xiaoxiaotu.com.advance.ui.customtable.base.recycleview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeaderAndFooterAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** 内部列表：每项一个 TextView，类型 7 */
    private static class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<String> items = new ArrayList<>(Arrays.asList("a", "b"));

        @Override
        public int getItemViewType(int position) {
            return 7;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    @Test
    public void headersAndFootersWrapTheInnerListAndShiftItsPositions() {
        TextAdapter inner = new TextAdapter();
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        HeaderAndFooterAdapter adapter = new HeaderAndFooterAdapter(inner);
        recyclerView.setAdapter(adapter);
        View header = new View(context);
        View footer = new View(context);
        HeaderAndFooterUtil.setHeaderView(recyclerView, header);
        HeaderAndFooterUtil.setFooterView(recyclerView, footer);

        assertEquals(1, adapter.getHeaderViewsCount());
        assertEquals(1, adapter.getFooterViewsCount());
        assertEquals(4, adapter.getItemCount());
        assertEquals(7, adapter.getItemViewType(1));

        FrameLayout parent = new FrameLayout(context);
        assertSame(header, adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)).itemView);
        assertSame(footer, adapter.onCreateViewHolder(parent, adapter.getItemViewType(3)).itemView);
        RecyclerView.ViewHolder item = adapter.onCreateViewHolder(parent, adapter.getItemViewType(2));
        adapter.onBindViewHolder(item, 2);
        assertEquals("b", ((TextView) item.itemView).getText().toString());

        // 内部列表变化后，外层数量跟着变
        inner.items.add("c");
        inner.notifyItemInserted(2);
        assertEquals(5, adapter.getItemCount());

        // 没有包装的列表不加头部
        RecyclerView plain = new RecyclerView(context);
        plain.setAdapter(inner);
        HeaderAndFooterUtil.setHeaderView(plain, new View(context));
        assertEquals(3, plain.getAdapter().getItemCount());
    }
}
