/*
 * Lets the user toggle body symptoms in a grid and returns the selection as a comma-separated id
 * string. It starts from the "bodyState" intent extra, builds the symptom nodes from it, and
 * mirrors each node's selection onto a fixed row of icon views matched by index. Every toggle
 * rebuilds bodyState. finish always returns RESULT_OK with the current bodyState, whether the user
 * leaves by the back button or the back key.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.MensesBodyInfoAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesBodyInfoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesBodyInfoNodes;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;

public class MensesBodyInfoActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SkinManager.ISkinUpdate {
    private static String TAG = "MensesBodyInfoActivity";
    private GridView gridView;
    private MensesBodyInfoAdapter adapter;
    private ImageView backButton;
    private ArrayList<MensesBodyInfoNode> bodyInfoNodes;
    /**
     * Holds the state received in the intent extra until updateBodyState first replaces it with
     * the ids of the selected nodes.
     */
    private String bodyState;
    /**
     * The order of the adds in initView must match the node order and both icon arrays: node i
     * drives bodyIcons[i], showIcons[i] and normalIcons[i]. Twelve views are added, so more than
     * twelve nodes would overrun this list.
     */
    private List<ImageView> bodyIcons = new ArrayList<>();
    private int[] showIcons;
    /**
     * Icon used for an unselected node. An entry of 0 hides that icon instead.
     */
    private int[] normalIcons;
    private Button analysisButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run first, because initView hands bodyInfoNodes to the adapter and
        // updateBodyState reads the icon arrays.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menses_body_info);
        initData();
        initView();
        updateSkin();
    }

    public void initData() {
        super.initData();
        showIcons = ImgResArray.getShowBodyIcon();
        normalIcons = ImgResArray.getNormalBodyIcon();
        bodyState = getIntent().getStringExtra("bodyState");
        loadBodyInfoNodes();
    }

    /**
     * The incoming state string is passed when building the node list, and the result replaces the
     * field. The local variable only shares the field's name.
     */
    private void loadBodyInfoNodes() {
        MensesBodyInfoNodes bodyInfoNodes = new MensesBodyInfoNodes(MensesBodyInfoNode.TAG_ALL);
        this.bodyInfoNodes = bodyInfoNodes.getBodyInfoItemNodes(bodyState);
    }

    public void initView() {
        super.initView();
        gridView = (GridView) this.findViewById(R.id.menses_body_info_grid);
        gridView.setOnItemClickListener(this);
        adapter = new MensesBodyInfoAdapter(this);
        adapter.setData(bodyInfoNodes);
        gridView.setAdapter(adapter);
        bodyIcons.add((ImageView) findViewById(R.id.body_info_lumbago));
        bodyIcons.add((ImageView) findViewById(R.id.body_info_bloating));
        bodyIcons.add((ImageView) findViewById(R.id.body_info_astriction));
        bodyIcons.add((ImageView) findViewById(R.id.body_info_sweet));
        bodyIcons.add((ImageView) findViewById(R.id.body_info_acne));
        bodyIcons.add((ImageView) findViewById(R.id.menses_body_info_dizzy));
        bodyIcons.add((ImageView) findViewById(R.id.body_info_breastpain));
        bodyIcons.add((ImageView) findViewById(R.id.body_info_neckpain));
        bodyIcons.add((ImageView) findViewById(R.id.body_info_irritability));
        bodyIcons.add((ImageView) findViewById(R.id.body_info_eye));
        bodyIcons.add((ImageView) findViewById(R.id.body_info_nausea));
        bodyIcons.add((ImageView) findViewById(R.id.body_info_leucorrhea));
        backButton = (ImageView) findViewById(R.id.menses_back);
        backButton.setOnClickListener(this);
        analysisButton = (Button) this.findViewById(R.id.menses_body_info_title_analysis);
        analysisButton.setOnClickListener(this);
        // Syncs the icons and bodyState with the initial selection before any tap.
        updateBodyState();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menses_back:
                this.finish();
                break;
            case R.id.menses_body_info_title_analysis:
                Intent i = new Intent(this, MensesBodyInfoAnalysisActivity.class);
                startActivity(i);
                break;
        }

    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The node object is toggled in place, so the set call puts back the same object. The grid
        // is refreshed and the icons and bodyState are rebuilt after each tap.
        MensesBodyInfoNode node = bodyInfoNodes.get(position);
        node.setSelected(!node.isSelected());
        bodyInfoNodes.set(position, node);
        adapter.notifyDataSetChanged();
        updateBodyState();
    }

    /**
     * Walks the nodes in order, showing the selected icon and appending the id for each selected
     * node, and showing the normal icon or hiding it for each unselected one. For example, with
     * selected ids 3 and 7 the builder holds "3,7," and bodyState becomes "3,7".
     */
    private void updateBodyState() {
        int bodyInfoSize = bodyInfoNodes.size();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bodyInfoSize; i++) {
            MensesBodyInfoNode node = bodyInfoNodes.get(i);
            if (node.isSelected()) {
                bodyIcons.get(i).setVisibility(View.VISIBLE);
                bodyIcons.get(i).setImageResource(showIcons[i]);
                builder.append(node.getId()).append(",");
            } else {
                if (normalIcons[i] == 0) {
                    bodyIcons.get(i).setVisibility(View.GONE);
                } else {
                    bodyIcons.get(i).setVisibility(View.VISIBLE);
                    bodyIcons.get(i).setImageResource(normalIcons[i]);
                }
            }
        }
        bodyState = builder.toString();
        // The trailing comma is cut only when something was selected. With nothing selected,
        // bodyState stays the empty string.
        if (!TextUtils.isEmpty(bodyState)) {
            bodyState = builder.substring(0, builder.length() - 1);
        }
    }

    @Override
    public void initSkin() {
        super.initSkin();
        mapSkin.put(findViewById(R.id.menses_body_info), "s2_tile_big_bg_efc");
        mapSkin.put(findViewById(R.id.header_container), "s3_top_banner3");
        mapSkin.put(findViewById(R.id.menses_body_info), "s2_tile_big_bg_efc");
        mapSkin.put(findViewById(R.id.menses_body_info), "s2_tile_big_bg_efc");
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen through finish, which sets the result. Every key returns false
        // without calling super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("bodyState", bodyState);
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
