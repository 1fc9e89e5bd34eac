/*
 * Runs a shake-to-draw screen. A detected shake, or the right-hand bottom-bar button, fetches an
 * item list for the ActionItem passed in the intent and shows the first item's picture, name and
 * price. The first trigger goes through changeview, which swaps the idle layout and its frame
 * animation for the result layout; later triggers replay a move animation on the item panel and
 * fetch again. A worker thread stores its result in listinfo and item, then posts updateView or
 * showWrongDialog to the UI-thread handler. The loading flag blocks new triggers until one of
 * those two clears it.
 */
package cn.ralrotra.client775710;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrotra.client775710.api.Content;
import cn.ralrotra.client775710.api.Func;
import cn.ralrotra.client775710.api.Model;
import cn.ralrotra.client775710.api.ShakeListener;
import cn.ralrotra.client775710.api.SoundManager;
import cn.ralrotra.client775710.api.Utility;

import com.cnzz.mobile.android.sdk.MobileProbe;
import com.nd.analytics.NdAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

//摇一摇中奖
public class CShakeActivity extends Activity {

	private ImageView shake_anim;
	private RelativeLayout shakelayout1;
	private RelativeLayout shakelayout2;
	private RelativeLayout goodsinfo;
	private ImageView light;
	private ImageView goodspic;
	private TextView goodsname;
	private TextView goodsprice;
	private ImageView shanke_button;

	/**
	 * Frame animation taken from shake_anim's background; it runs while the idle layout shows and
	 * is stopped on the first switch to the result layout.
	 */
	private AnimationDrawable animation_cg;
	/**
	 * Move animation replayed on goodsinfo for every trigger after the first.
	 */
	private Animation animation_change;
	private SoundManager mSoundManager;

	/**
	 * Request read from the "ActionItem" intent extra and passed unchanged to every Content.List
	 * call.
	 */
	private Model.ActionItem ai;
	/**
	 * Written by the fetch thread before it posts updateView, which then reads item on the UI
	 * thread.
	 */
	private Model.CItem item;
	private Model.ListInfo listinfo;

	/**
	 * Created while the activity is constructed on the UI thread, so runnables the fetch thread
	 * posts here run on the UI thread.
	 */
	private Handler handler = new Handler();

	private ShakeListener mShakeListener; // 摇一摇继承类
	private GridView gridview;
	private int imagewidth;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With AnalyticsType "2", MobileProbe also gets create, resume and pause calls; with "1",
		// NdAnalytics gets only session start and stop.
		if (this.getString(R.string.AnalyticsType).equals("2")) {
			MobileProbe.onCreate(this);
		}

		MyApplication.mApp.addActivity(this);
		setContentView(R.layout.shake);

		ai = (Model.ActionItem) getIntent().getSerializableExtra("ActionItem");

		shakelayout1 = (RelativeLayout) findViewById(R.id.shakelayout1);
		shakelayout2 = (RelativeLayout) findViewById(R.id.shakelayout2);
		goodsinfo = (RelativeLayout) findViewById(R.id.goodsinfo);
		light = (ImageView) findViewById(R.id.light);
		shake_anim = (ImageView) findViewById(R.id.shake_anim);
		goodspic = (ImageView) findViewById(R.id.goodspic);
		goodsname = (TextView) findViewById(R.id.goodsname);
		goodsprice = (TextView) findViewById(R.id.goodsprice);
		shanke_button = (ImageView) findViewById(R.id.shanke_button);
		gridview = (GridView) findViewById(R.id.BottomBar);

		// The cast throws unless the shake_anim background in the layout is an AnimationDrawable.
		animation_cg = (AnimationDrawable) shake_anim.getBackground();
		animation_change = AnimationUtils.loadAnimation(this,
				R.anim.shake_move);
		
		// Computed once and used both as the width argument to Content.List and as the requested
		// picture width and height.
		imagewidth = Func.dip2px(this, 160);

		// 初始化声音
		mSoundManager = new SoundManager();
		mSoundManager.initSounds(this);
		// Sound id 1 is played on every accepted trigger, from a shake or from the bar button.
		mSoundManager.addSound(1, R.raw.shake);

		mShakeListener = new ShakeListener(this);
		mShakeListener.setOnShakeListener(new Shake());

		animation_cg.start();
		
		gridview.setNumColumns(5);
		gridview.setColumnWidth(40);
		  
		// 载入工具条图表
		btnImageItem.clear();
		HashMap<String, Object> map = new HashMap<String, Object>();
		btnImageItem.add(map);
		map.put("ItemImage", ((BitmapDrawable) (getResources().getDrawable(R.drawable.button_icon_back))).getBitmap());
		map.put("ItemText", "");
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		btnImageItem.add(map1);
		map1.put("ItemImage", null);
		map1.put("ItemText", "");
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		btnImageItem.add(map2);
		map2.put("ItemImage", null);
		map2.put("ItemText", "");
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		btnImageItem.add(map3);
		map3.put("ItemImage", null);
		map3.put("ItemText", "");
		HashMap<String, Object> map4 = new HashMap<String, Object>();
		btnImageItem.add(map4);
		map4.put("ItemImage", ((BitmapDrawable) (getResources().getDrawable(R.drawable.shake_icon))).getBitmap());
		map4.put("ItemText", "");
	
		//生成适配器的ImageItem 与动态数组的元素相对应
		SimpleAdapter saImageItems = new SimpleAdapter(this,
		btnImageItem,//数据来源 
		R.layout.bottom_griditem_img,//bottom_griditem_img的XML实现
		  
		//动态数组与ImageItem对应的子项        
		new String[] {"ItemImage","ItemText"}, 
		  
		//ImageItem的XML文件里面的控件ID
		new int[] {R.id.ItemImage,R.id.ItemText});
		//添加并且显示
		gridview.setAdapter(saImageItems);
		//添加消息处理
		gridview.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			
			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
			
			@Override
			public void onChildViewAdded(View parent, View child) {
				// Runs for each child the grid adds. Only once all five cells exist are the blank
				// middle cells hidden, leaving back and shake.
				if(gridview.getChildCount()==5){
					gridview.getChildAt(1).setVisibility(View.GONE);
					gridview.getChildAt(2).setVisibility(View.GONE);
					gridview.getChildAt(3).setVisibility(View.GONE);
				}
			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, //The AdapterView where the click happened 
				View view,//The view within the AdapterView that was clicked 
				int position,//The position of the view in the adapter 
				long id//The row id of the item that was clicked 
				) {
				if(position==0){
					finish();
				}
				// Same steps as a detected shake, and likewise ignored while a fetch runs. The first
				// time it switches to the result layout, which also fetches; after that it replays
				// the move animation and fetches again.
				if(position==4 && !loading){
					if (shakelayout2.getVisibility() == View.GONE) {
						changeview();
					} else {
						goodsinfo.startAnimation(animation_change); // 动画
						getGoodsInfo();
					}
					light.setVisibility(View.INVISIBLE);
					mSoundManager.playSound(1);
				}
			}
		});
	}

	/**
	 * Field initializers run before onCreate, so this list already exists when onCreate clears and
	 * fills it.
	 */
	ArrayList<HashMap<String, Object>> btnImageItem = new ArrayList<HashMap<String, Object>>();

	protected void onStop() {
		super.onStop();
		// Shake detection stops whenever the screen is hidden; onResume starts it again.
		mShakeListener.stop();
	}

	protected void onPause() {
		super.onPause();
		if (this.getString(R.string.AnalyticsType).equals("1")) {
			NdAnalytics.onStopSession(this);
		} else if (this.getString(R.string.AnalyticsType).equals("2")) {
			MobileProbe.onPause(this);
		}
	}

	protected void onResume() {
		super.onResume();
		if (this.getString(R.string.AnalyticsType).equals("1")) {
			NdAnalytics.onStartSession(this);
		} else if (this.getString(R.string.AnalyticsType).equals("2")) {
			MobileProbe.onResume(this);
		}

		mShakeListener.start();// 开始摇一摇
	}

	protected void onDestroy() {
		super.onDestroy();
		mShakeListener.stop();
	}

	/**
	 * Shakes are ignored while loading is true, so a shake during a fetch does not start a second
	 * one.
	 */
	class Shake implements ShakeListener.OnShakeListener {
		@Override
		public void onShake() {
			// 开始摇一摇
			if (!loading) {
				if (shakelayout2.getVisibility() == View.GONE) {
					changeview();
				} else {
					goodsinfo.startAnimation(animation_change); // 动画
					getGoodsInfo();
				}
				light.setVisibility(View.INVISIBLE);
				mSoundManager.playSound(1);
			}
		}
	}

	/**
	 * 改变屏幕内容
	 * */
	public void changeview() {
		// Only the first call switches layouts and fetches; once shakelayout2 is visible this does
		// nothing.
		if (shakelayout2.getVisibility() == View.GONE) {
			shakelayout2.setVisibility(View.VISIBLE); // 摇一摇时屏幕布局
			shakelayout1.setVisibility(View.GONE);
			animation_cg.stop(); // 帧动画
			getGoodsInfo();
		}
	}

	/**
	 * Set true by getGoodsInfo before its fetch thread starts. Set false by updateView when an item
	 * arrived, or by showWrongDialog on failure.
	 */
	private boolean loading = false;//获取状态

	// 加载失败:在界面线程上提示并允许再次获取
	private Runnable showWrongDialog = new Runnable() {
		@Override
		public void run() {
			// Clearing the flag lets the next shake retry after a failure. A screen already closed
			// shows no dialog.
			loading = false;
			if (!isFinishing()) {
				WrongDialog();
			}
		}
	};

	/**
	 * 获取商品列表,只获取第一个商品数据
	 * */
	public void getGoodsInfo() {
		// Set on the UI thread before the worker starts, so a shake arriving before the request
		// returns is already ignored.
		loading = true;
		new Thread(new Runnable() {
			public void run() {
				try {
					// Page 0 is requested. An empty CItems list makes get(0) throw, and the catch
					// then shows the same failure dialog as a false Status.
					listinfo = Content.List(CShakeActivity.this, ai, 0,imagewidth ,false);
					if (listinfo.Status.Status) {
						item = listinfo.CItems.get(0);
						handler.post(updateView);
					} else {
						handler.post(showWrongDialog);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(showWrongDialog);
				}
			}
		}).start();

	}

	// 错误提示
	public void WrongDialog() {
		// Modal notice; the close button only dismisses it.
		new AlertDialog.Builder(this).setIcon(R.drawable.icon32x32).setTitle(
				R.string.prompt).setMessage(R.string.messagestring8)
				.setNegativeButton(R.string.close,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	// 显示内容,注册打开路径
	private Runnable updateView = new Runnable() {
		@Override
		public void run() {
			if (item != null) {

				// A grayscale copy of the app icon is set first; then goodspic and the picture
				// URL, sized imagewidth by imagewidth, go to Func.setViewImage.
				goodspic.setImageBitmap(Func.toGrayscale(Func.drawableToBitmap(getResources().getDrawable(
						R.drawable.icon))));
				Func.setViewImage(
						CShakeActivity.this,
						goodspic,
						Utility.GetImageShowURL(CShakeActivity.this,
								item.cObject.taobao.Picture,imagewidth,imagewidth));

				goodsname.setText(item.cObject.taobao.Name);
				goodsprice.setText("￥" + item.cObject.taobao.PromotionPrice);
				light.setVisibility(View.VISIBLE);
				// The listener reads the field item when clicked, so it opens the first action of
				// whichever item was shown last.
				shanke_button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						ActionHandle.GetOpenIntent(CShakeActivity.this, item.ActionItems.get(0));
					}
				});
				loading=false;
			}
		}
	};
}
