/*
 * Shows one account book entry passed in by intent: its date and time, category icon and name,
 * total, price, quantity, note and first attached image, with buttons to edit, open the image and
 * delete. onCreate binds the views, reads the "object" and "object2" extras and then fills the
 * views, and this order matters because initViewData reads bookNode, typeNode and typeIcons.
 * Editing hands both nodes to AddAccountActivity and closes this screen. Deleting asks for
 * confirmation first; if the row is removed, it also deletes the attachment files, starts a cloud
 * sync, posts an RxBus event and closes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.money;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.AccountBookStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.util.TypeUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountBookNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.math.BigDecimalUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * 账本详细
 *
 */
public class AccountDetailActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate
{
	private TextView dateView;
	private ImageView typeIconView;
	private TextView typeNameView;
	private TextView timeView;
	
	private TextView moneyView;
	private TextView priceView;
	private TextView numberView;
	
	private TextView noteView;// 备注内容
	private ImageView attachmentView;
	
	private Button deleteButton;// 删除按钮
	
	private AccountBookNode bookNode;
	private AccountTypeNode typeNode;
	
	/**
	 * Local path of the first attachment, or the server address built when that file is not on
	 * disk; passed to ImageDetailActivity.
	 */
	private String imagePath;
	
	/**
	 * Icon resources for the entry's money type, indexed by the category's icon number.
	 */
	private int[] typeIcons;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.cnt_account_detail);
		
		initView();
		initIntent();
		initViewData();
		
		updateSkin();
	}//onCreate()结束
	
	/**
	 * InitView
	 */
	@Override
	public void initView()
	{
		super.initView();
		
		dateView = (TextView) findViewById(R.id.account_detail_date);
		typeIconView = (ImageView) findViewById(R.id.account_detail_type_icon);
		typeNameView = (TextView) findViewById(R.id.account_detail_type);
		
		moneyView = (TextView) findViewById(R.id.account_detail_money);
		priceView = (TextView) findViewById(R.id.account_detail_price_text); 
		numberView = (TextView) findViewById(R.id.account_detail_number_text); 
		
		noteView = (TextView) findViewById(R.id.account_detail_note_text);
		
		attachmentView = (ImageView) findViewById(R.id.account_detail_img);
		attachmentView.setOnClickListener(this);
		
		deleteButton = (Button) findViewById(R.id.account_detail_delete);
		deleteButton.setOnClickListener(this);
		
		findViewById(R.id.account_detail_back).setOnClickListener(this);
		findViewById(R.id.account_detail_btn_savesd).setOnClickListener(this);
		
		timeView = (TextView) findViewById(R.id.account_detail_date_time); 
		
		// Created here so the delete listener can use it later.
		bookStorage = new AccountBookStorage(this);
	}
	
	/**
	 * InitIntent
	 */
	@Override
	public void initIntent()
	{
		super.initIntent();
		
		Intent intent = getIntent();
		bookNode = (AccountBookNode) intent.getSerializableExtra("object");
		typeNode = (AccountTypeNode) intent.getSerializableExtra("object2");
		
		// The "object" extra must be present, because bookNode is used here without a null check.
		typeIcons = TypeUtil.getTypeIcon(bookNode.getMoney_type());
	}//initIntent
	
	/**
	 * InitViewData
	 */
	@Override
	public void initViewData()
	{
		super.initViewData();
		
		dateView.setText(CalendarUtil.getAccountDetailDate(bookNode.getDate_ymd()));
		timeView.setText(CalendarUtil.getAccountDetailTime(bookNode.getTime_hms()));
		
		// The category is optional; when it is missing, the icon and type name keep their layout
		// defaults.
		if(typeNode != null)
		{
			// Bounds check: with 5 icons, index 5 is skipped and only the name is set.
			if(typeNode.getTypeIcon() < typeIcons.length)
			{
				typeIconView.setImageResource(typeIcons[typeNode.getTypeIcon()]);
			}
			
			typeNameView.setText(typeNode.getTypeName());
		}
		
		// Total is price times quantity through BigDecimalUtil.mul; for example, price 12.5 and
		// quantity 3 give 37.5 before showMoney formats it.
		moneyView.setText(BigDecimalUtil.showMoney(String.valueOf(BigDecimalUtil.mul(bookNode.getPrice(), bookNode.getNumber(), 2))));
		priceView.setText(String.format("%.2f", bookNode.getPrice()));
		numberView.setText(String.format("%.2f", bookNode.getNumber()));
		
		// An empty note shows the default hint text in a different color instead.
		if("".equals(bookNode.getContent()))
		{
			noteView.setText(getResources().getString(R.string.account_tip_default));
			noteView.setTextColor(getResources().getColor(R.color.new_color5));
		}		
		else
		{
			noteView.setText(bookNode.getContent());
		}
		
		Attachments attachments = bookNode.getAttachments();
		
		if(attachments!=null && attachments.getCount()>0)
		{
			// Only the first attachment is shown.
			imagePath = attachments.getList().get(0);
			LogUtil.d(TAG, "path=" + imagePath);
			
			if(FileUtil.doesExisted(imagePath))
			{
				attachmentView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
			}
			else
			{
				// The first server path is put after the image host and loaded with Glide.
				imagePath = "http://img.notes.example/" + attachments.getServerPathList().get(0);
				GlideImageLoader.create(attachmentView).loadImage(imagePath);
			}
		}
		
	}//initViewData
	
	/**
	 * InitSkin
	 */
	@Override
	public void initSkin()
	{
		super.initSkin();
		
		mapSkin.put(R.id.account_detail_root, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.account_detail_toplayput, "s3_top_banner3");
		mapSkin.put(R.id.account_detail_lin, "sns_choozen_bg");
	}//initSkin()结束
	
	/**
	 * UpdateSkin
	 */
	@Override
	public void updateSkin()
	{
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}//updateSkin()结束

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.account_detail_back:
				finish();
				break;
				
			case R.id.account_detail_btn_savesd:
				
				Intent intent2=new Intent(this, AddAccountActivity.class);
				intent2.putExtra("object", bookNode);
				intent2.putExtra("object2", typeNode);
				intent2.putExtra("start_type",	 true);
				startActivity(intent2);
				
				// Closed right after starting the editor, so going back from the editor does not
				// return to this screen.
				finish();//关闭自己
				
				break;
				
			case R.id.account_detail_img:
				openImageDetail();
				break;
				
			case R.id.account_detail_delete:
				showDeleteDialog();
				break;
				
			default:
				break;
		}
	}//onClick()结束
	
	
	/**
	 * @goto 打开图片详情，ImageDetailActivity
	 */
	private void openImageDetail()
	{
		Intent intent = new Intent(this, ImageDetailActivity.class);
		// imagePath is still null when the entry has no attachment, and that null is passed as the
		// extra.
		intent.putExtra("object", imagePath);
		intent.putExtra("start_type",  false);
		startActivityForResult(intent, 32008);
	}//openImageDetail()结束
	

	
	/**
	 * 删除对话框
	 */
	private void showDeleteDialog()
	{
		NewCustomDialog.showDeleteDialog(this, R.string.ui_diary_del_ask,
				NewCustomDialog.DIALOG_TYPE.DELETE, deleteListener);
	}//showDeleteDialog()结束
	
	/**
	 * deleteListener
	 */
	
	private DialogListener.DialogInterfaceListener deleteListener=new DialogListener.DialogInterfaceListener()
	{
		@Override
		public void onPositiveListener()
		{
			// The attachment files are deleted only after the row is removed; if the delete fails,
			// nothing else happens and the screen stays open.
			if(bookStorage.delete(bookNode))
			{
				if(bookNode.getAttachments()!=null)
				{
					FileUtil.deleteFile(bookNode.getAttachments().getList());
				}
				
				new CloudSyncControl(AccountDetailActivity.this).autoSync();
				// Event code 20044 is posted on the RxBus after the sync starts and before the
				// screen closes.
				RxBus.getDefault().send(new RxBusEvent(20044));
				finish();
			}
		}//onPositiveListener()结束

		@Override
		public void onNegativeListener()
		{
		
		}
	};
////////////////////Storage////////////////////////////////////////////////////////
	private AccountBookStorage bookStorage;
}
