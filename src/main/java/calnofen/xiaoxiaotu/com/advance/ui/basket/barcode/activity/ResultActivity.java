/*
 * Shows the result of a barcode scan. initData reads the launching Intent's extras to fill in an
 * image and the decoded text. Tapping the text opens a two-item menu, and menuListener turns the
 * chosen item into either opening the text as a link or copying it. The extras are captured in
 * onCreate before initData reads them, and the views must be bound by initView first.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.barcode.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog2;

/**
 * 扫描结果页面
 */
public class ResultActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate {
    private ImageView resultImage;
    private TextView resultText;
    private ImageView backButton;
    /**
     * Extras of the launching Intent, captured in onCreate. When the Intent carried none this is
     * null and initData leaves both views empty.
     */
    private Bundle extras;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        extras = getIntent().getExtras();
        LogUtil.d(TAG, "RESULT camera ");
        // Order matters: initView binds the views that initData fills, and updateSkin themes those
        // same views.
        initView();
        initData();
        updateSkin();
    }


    @Override
    public void initView() {
        super.initView();
        resultImage = (ImageView) findViewById(R.id.result_image);
        resultText = (TextView) findViewById(R.id.result_text);
        backButton = (ImageView) findViewById(R.id.iv_title_back_carpture_result);
        backButton.setOnClickListener(this);
        resultText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The order of this array must match menuListener, where index 0 opens the text as
				// a link and index 1 copies it.
				String [] str=getResources().getStringArray ( R.array.scanResult_longClick_item);
				new FFAlertDialog2(ResultActivity.this).showAlert(str,menuListener);

			}
        });
        
    }

	/**
	 * Receives the position picked in FFAlertDialog2. Positions other than 0 and 1 do nothing.
	 */
	private OnAlertSelectId menuListener = new OnAlertSelectId() {

        @Override
        public void onClick(int whichButton) {
            switch (whichButton) {
			case 0:
				// Only text that URLUtil accepts as a URL is opened. Any other text, such as a
				// plain product number, shows the invalid-URL toast.
				if(URLUtil.isValidUrl(resultText.getText().toString())){
					try {
						 
						Intent it = new Intent();
						it.setAction(Intent.ACTION_VIEW);
						it.setData(Uri.parse(resultText.getText().toString()));
						ResultActivity.this.startActivity(it);
					} catch (Exception e) {
						e.printStackTrace();
						try {
							Intent it = new Intent();
							it.setAction(Intent.ACTION_VIEW);
							it.setData(Uri.parse(resultText.getText().toString()).normalizeScheme());
							ResultActivity.this.startActivity(it);
						} catch (Exception e2) {
							e2.printStackTrace();
							ToastUtil.makeToast(ResultActivity.this, ResultActivity.this.getResources().getString(R.string.scan_invilid_url));
						}
					}
					
					
				}else{
					String invilidUrl=ResultActivity.this.getResources().getString(R.string.scan_invilid_url);
					ToastUtil.makeToast(ResultActivity.this,invilidUrl);
					break;  
				}	

				break;
			case 1:
				ClipboardManager  cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(resultText.getText().toString());
				LogUtil.d(TAG, "点击了复制"+whichButton);								
				break;
            default:
            	break;
            }
        }
    };

    @Override
    public void initData() {
        super.initData();
        if (extras != null) {
            // A pic value of 1 means the image is a file at path. Any other value, including 0
            // when the key is absent, means encoded bytes are under barcode_bitmap.
            int type = extras.getInt("pic");
            if (1 == type) {
                //路径加载图片
                Bitmap bitmap = BitmapFactory.decodeFile(extras.getString("path"));
                resultImage.setImageBitmap(bitmap);
            } else {
                //字节加载图片
                byte[] bytes = extras.getByteArray("barcode_bitmap");
                Bitmap bitmap = null;
                if(bytes != null) {
                	// The decoded bytes are copied into a mutable RGB_565 bitmap. With no bytes,
                	// the image view is set to null.
                	bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, null).copy(Bitmap.Config.RGB_565, true);
                }
                
                resultImage.setImageBitmap(bitmap);
            }
            String result = extras.getString("result");
            resultText.setText(result);
        }
        
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back_carpture_result:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // KEYCODE_UNKNOWN closes the page, but the event is still passed to the base class.
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN)
            finish();
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void initSkin() {
        super.initSkin();
        // Each entry pairs a view with the skin resource name applied to it. updateSkin rebuilds
        // the map and hands it to skinResourceUtil.
        mapSkin.put(findViewById(R.id.rl_title_carpture_result), "s3_top_banner3");
        mapSkin.put(findViewById(R.id.ll_scan), "s2_tile_big_bg_efc");
        mapSkin.put(findViewById(R.id.tv_Scan_result_ScanResult), "new_color1");
        mapSkin.put(findViewById(R.id.ll_result_text_ll), "rectangle_singel_selector");
        mapSkin.put(findViewById(R.id.result_text), "new_color2");
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }
}
