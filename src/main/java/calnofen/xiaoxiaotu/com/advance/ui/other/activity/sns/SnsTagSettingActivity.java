/*
 * Lets the user move diary tags between a "common" grid and a "can add" grid, with both lists
 * persisted in SharedPreferences under "mytag" as JSON-style array strings. onCreate calls
 * initViews first, because it obtains the preferences that initGrids needs to load both lists;
 * updateSkin is applied last. Tapping a tag moves it to the other list, refreshes both grids,
 * rewrites both stored strings and sets save_flag. Leaving with the back button or back key
 * returns RESULT_OK to the caller.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.TagSelectAdapter;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;
import calnofen.xiaoxiaotu.com.advance.view.other.view.CustomGridView;

public class SnsTagSettingActivity extends BaseActivity implements View.OnClickListener,
                                                                SkinManager.ISkinUpdate {
    
    private ImageView backButton;

    private CustomGridView haveTagGrid;

    private CustomGridView canadd_grid;

    /**
     * defadapter shows defaultTags in haveTagGrid, and adapter shows leftTags in canadd_grid. The
     * adapters are built on these same list objects, so the move methods only need to change the
     * lists and notify both adapters.
     */
    private TagSelectAdapter defadapter, adapter;

    private RelativeLayout hava_tag_lay;

    private RelativeLayout canadd_lay;

    private List<TagNode> defaultTags;

    private List<TagNode> leftTags;
    
    private SharedPreferences sp ;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_settag);
        initViews();
        initGrids();
        updateSkin();
    }

    private String logTag = "SnsTagSettingActivity";

    private void initViews() {
        @SuppressWarnings("unused")
        Bundle extras = this.getIntent().getExtras();
        backButton = (ImageView) this.findViewById(R.id.sns_settag_back);
        backButton.setOnClickListener(this);
        hava_tag_lay = (RelativeLayout) findViewById(R.id.hava_tag_lay);
        sp = OldSPUtil.getSp(this);
        canadd_lay = (RelativeLayout) findViewById(R.id.tag_lay2);
        
        // A section is hidden only when its stored list is empty and the user has saved before,
        // meaning they emptied it. On a first run save_flag is false, so both sections stay
        // visible.
        if(ActivityLib.isEmpty(SPTool.getString(sp, "mytag", "get_default_tag_string")) 
                && SPTool.getBoolean(sp, "mytag", "save_flag",false)){
            hava_tag_lay.setVisibility(View.GONE);
        }
        
        if(ActivityLib.isEmpty(SPTool.getString(sp, "mytag", "get_left_tag_string")) 
                && SPTool.getBoolean(sp, "mytag", "save_flag", false)){
            canadd_lay.setVisibility(View.GONE);
        }
    }

    private void initGrids() {
        loadDefaultTags();
        loadLeftTags();

        haveTagGrid = (CustomGridView) findViewById(R.id.hava_tag_gv);
        canadd_grid = (CustomGridView) findViewById(R.id.canadd_tag_gv);
        defadapter = new TagSelectAdapter(this, defaultTags,0);
        adapter = new TagSelectAdapter(this, leftTags,0);
        haveTagGrid.setAdapter(defadapter);
        canadd_grid.setAdapter(adapter);

        haveTagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The target section is shown first, since it is about to receive a tag even if it
                // was hidden while empty.
                canadd_lay.setVisibility(View.VISIBLE);
                SnsTagSettingActivity.this.moveToCanAdd(position);
                
                // This check runs after moveToCanAdd has saved, so it sees the updated string and
                // hides the common section once its last tag is moved out.
                if(ActivityLib.isEmpty(SPTool.getString(sp, "mytag", "get_default_tag_string")) 
                        && SPTool.getBoolean(sp, "mytag", "save_flag",false)){
                    hava_tag_lay.setVisibility(View.GONE);
                }
            }
        });

        canadd_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The "can add" click mirrors the one above: the common section is shown, the tag
                // moves, and the source section hides once emptied.
                hava_tag_lay.setVisibility(View.VISIBLE);
                SnsTagSettingActivity.this.moveToHave(position);
                
                if(ActivityLib.isEmpty(SPTool.getString(sp, "mytag", "get_left_tag_string")) 
                        && SPTool.getBoolean(sp, "mytag", "save_flag", false)){
                    canadd_lay.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 要添加进常用标签的项
     */
    private void moveToHave(int position) {
        // Moves one tag from leftTags to the end of defaultTags, refreshes both grids and persists
        // both lists.
        if(leftTags != null && leftTags.size() > position){
            defaultTags.add(leftTags.get(position));
        }
        leftTags.remove(position);
        defadapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();

        /** 常用标签 */
        String default_tag_str = serializeTags(defaultTags);
        SPTool.saveString(sp, "mytag", "get_default_tag_string", default_tag_str);

        /** 可添加标签 */
        String left_tag_str = serializeTags(leftTags);
        SPTool.saveString(sp, "mytag", "get_left_tag_string", left_tag_str);

        // save_flag tells the loaders and initViews that an empty stored string means the user
        // emptied the list, so defaults are not seeded again.
        SPTool.saveBoolean(sp, "mytag", "save_flag", true);
    }

    /**
     * 要添加进可添加标签的项
     */
    private void moveToCanAdd(int position) {
        // Mirrors moveToHave: the tag is appended to the end of leftTags and both lists are
        // persisted.
        if(defaultTags !=null && defaultTags.size() >position){
            leftTags.add(defaultTags.get(position));
        }
        defaultTags.remove(position);
        defadapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();

        /** 常用标签 */
        String default_tag_str = serializeTags(defaultTags);
        SPTool.saveString(sp, "mytag", "get_default_tag_string", default_tag_str);

        /** 可添加标签 */
        String left_tag_str = serializeTags(leftTags);
        SPTool.saveString(sp, "mytag", "get_left_tag_string", left_tag_str);

        SPTool.saveBoolean(sp, "mytag", "save_flag", true);
    }

    /**
     * Joins each node's toString inside brackets with commas, so three nodes give "[a,b,c]". A
     * null or empty list gives "" rather than "[]", which parseTags reads back as an empty list.
     */
    private String serializeTags(List<TagNode> tagList){
        String result = "" ;
        if(tagList!=null && tagList.size()>0){
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for(int i=0;i<tagList.size();i++){
                TagNode node = tagList.get(i);
                sb.append(node.toString());
                if(i+1<tagList.size()){
                    sb.append(",");
                }
            }
            sb.append("]");
            result = sb.toString();
        }
        return result ;
    }
    
    /**
     * 点击回退按钮调用
     */
    private void finishWithResult()
    {
        // The result carries no extras; the caller only learns that the screen closed normally.
        Intent returnHome = new Intent();
        this.setResult(RESULT_OK, returnHome);
        this.finish();
    }

    /**
     * 获取默认标签
     */
    private void loadDefaultTags() {
        String get_default_tag_string = "";
        // On a first run, meaning nothing is stored and nothing was ever saved, the common list is
        // seeded with DIARY_TAG_DEFAULT and is_update_default_tag is set to 1. Otherwise the
        // stored string is replaced with the defaults only once, when that marker is not yet 1.
        // After that the user's saved list is kept.
        if(ActivityLib.isEmpty(SPTool.getString(sp, "mytag", "get_default_tag_string"))&& !SPTool.getBoolean(sp, "mytag", "save_flag", false)){
            get_default_tag_string = TagNode.DIARY_TAG_DEFAULT;
            SPTool.saveString(sp, "mytag", "get_default_tag_string", get_default_tag_string);
            SPTool.saveInt(sp, "mytag", "is_update_default_tag", 1);
        }else{
            if (1 != SPTool.getInt(sp, "mytag", "is_update_default_tag")) {
                get_default_tag_string = TagNode.DIARY_TAG_DEFAULT;
                SPTool.saveString(sp, "mytag", "get_default_tag_string", get_default_tag_string);
                SPTool.saveInt(sp, "mytag", "is_update_default_tag", 1);
            }
        }
        // The list is always read back from preferences, so it reflects either the user's saved
        // string or the defaults just written.
        String tagSettings = SPTool.getString(sp, "mytag", "get_default_tag_string");
        
        defaultTags = parseTags(tagSettings);
    }

    /**
     * 获取可添加标签
     */
    private void loadLeftTags() {
        String get_left_tag_string = "";
        // Same seeding and one-time marker logic as loadDefaultTags, using DIARY_TAG_CAN_ADD and
        // is_update_left_tag.
        if(ActivityLib.isEmpty(SPTool.getString(sp, "mytag", "get_left_tag_string"))&& !SPTool.getBoolean(sp, "mytag", "save_flag", false)){
            get_left_tag_string = TagNode.DIARY_TAG_CAN_ADD;
            SPTool.saveString(sp, "mytag", "get_left_tag_string", get_left_tag_string);
            SPTool.saveInt(sp, "mytag", "is_update_left_tag", 1);
        }else{
            if(1 != SPTool.getInt(sp, "mytag", "is_update_left_tag")){
                get_left_tag_string = TagNode.DIARY_TAG_CAN_ADD;
                SPTool.saveString(sp, "mytag", "get_left_tag_string", get_left_tag_string);
                SPTool.saveInt(sp, "mytag", "is_update_left_tag", 1);
            }
        }
        String tagSettings = SPTool.getString(sp, "mytag", "get_left_tag_string");
        leftTags = parseTags(tagSettings);
    }

    private List<TagNode> parseTags(String tagSettings){
        List<TagNode> tagList = new ArrayList<TagNode>();
        // Each element's "name" becomes the tag name and its "id" the icon resource id. indexId is
        // the array position, reassigned on every parse. Malformed JSON is logged and yields the
        // tags parsed before the error.
        if(!ActivityLib.isEmpty(tagSettings)){
            try {
                JSONArray array = new JSONArray(tagSettings);
                if(array!=null&&array.length()>0){
                    for(int i=0;i<array.length();i++){
                        JSONObject obj = (JSONObject)array.get(i);
                        TagNode node = new TagNode();
                        node.setName(obj.getString("name"));
                        node.setIconResId(obj.getInt("id"));
                        node.setIndexId(i);
                        tagList.add(node);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tagList;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The back key ends the screen the same way as the back button, so the caller receives
        // RESULT_OK either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.sns_settag_back:
                this.finishWithResult();
                break;

            default:
                break;
        }
    }
    
    @Override
    public void initSkin() {
        super.initSkin();
        // Maps views, by id or by view object, to skin resource names; updateSkin rebuilds this
        // map and applies it via skinResourceUtil.
        mapSkin.put(R.id.sns_settag_lay, "sns_home_bg");
        mapSkin.put(hava_tag_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.sns_settag_toplayout, "s3_top_banner3");
        mapSkin.put(R.id.hava_tag_tv, "new_color3");
        mapSkin.put(R.id.canadd_tag_tv, "new_color3");
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }
}
