package calnofen.xiaoxiaotu.com.advance.view.xrecycler_view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The lists of the app: scrolled to the end they ask for the next page until a page brings nothing. */
@RunWith(RobolectricTestRunner.class)
public class XRecyclerViewTest {

    private final List<String> rows = new ArrayList<>();
    private final List<String> calls = new ArrayList<>();

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(rows.get(position));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    };

    private void addRows(int count) {
        for (int i = 0; i < count; i++) {
            rows.add("row " + rows.size());
        }
        adapter.notifyDataSetChanged();
        shadowOf(getMainLooper()).idle();
    }

    private void scrollToEnd(XRecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void theEndOfTheListLoadsTheNextPageOnceUntilAPageBringsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XRecyclerView list = new XRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });
        activity.setContentView(list);
        addRows(20);

        scrollToEnd(list);
        scrollToEnd(list);            // still loading: not asked twice
        assertEquals("[more]", calls.toString());
        addRows(20);
        list.loadMoreComplete();
        scrollToEnd(list);
        assertEquals("[more, more]", calls.toString());
        list.loadMoreComplete();      // that page brought nothing
        scrollToEnd(list);
        assertEquals("[more, more]", calls.toString());

        list.setRefreshing(true);     // a refresh starts over
        assertEquals("[more, more, refresh]", calls.toString());
    }
}
