/*
 * Shows one map list item passed in through the intent: a picture, title, address, vehicle and
 * phone text, and a bottom grid with a back button. onCreate reads the item and finishes early if
 * it is null, then finds the views and calls init. init posts the filling of all views to a
 * handler on the main thread. Tapping the phone row opens the dialer with the item's number.
 */
package cn.ralrotra.client775710;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrotra.client775710.api.Func;
import cn.ralrotra.client775710.api.Model;
import cn.ralrotra.client775710.api.Utility;

import com.cnzz.mobile.android.sdk.MobileProbe;
import com.nd.analytics.NdAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

public class MapCardActivity extends Activity {
	private ImageView picture;
	private TextView title;
	private TextView vehicle;
	private TextView address;
	private RelativeLayout layout_phone;
	private TextView phone;

	private Handler mHandler = new Handler();
    /**
     * Read from the "mapitem" extra in onCreate; every value shown by init comes from it.
     */
    private Model.MapListItem item;
	
	ArrayList<HashMap<String, Object>> btnImageItem = new ArrayList<HashMap<String, Object>>();
    private GridView gridview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		if (getString(R.string.AnalyticsType).equals("2")) {
		MyApplication.mApp.addActivity(this);
		}
		
		MyApplication.mApp.addActivity(this);
		setContentView(R.layout.map_info);
		// 调用者通过 intent 的 extras 传入 mapitem
		item = (Model.MapListItem) this.getIntent().getExtras().getSerializable("mapitem");
		// A null item closes the screen before any view lookup or init runs.
		if (item==null) {
			this.finish();
			return;
		}
		picture = (ImageView) findViewById(R.id.picture);
		title = (TextView) findViewById(R.id.title);
		vehicle = (TextView) findViewById(R.id.vehicleText);
		address = (TextView) findViewById(R.id.addressText);
		phone = (TextView) findViewById(R.id.phonetemptext);
		layout_phone = (RelativeLayout) findViewById(R.id.layout_phone);
		
		gridview=(GridView)findViewById(R.id.BottomBar);
		
		

		init();
	}

	@Override
    protected void onResume() { 

    	super.onResume();
		if (getString(R.string.AnalyticsType).equals("1")) {
		NdAnalytics.onStartSession(this);
		}else if (getString(R.string.AnalyticsType).equals("2")) {
		MobileProbe.onResume(this);
		}

	} 

	@Override

	protected void onPause() { 

	    super.onPause(); 
		if (getString(R.string.AnalyticsType).equals("1")) {
		NdAnalytics.onStopSession(this);
		}else if (getString(R.string.AnalyticsType).equals("2")) {
		MobileProbe.onPause(this);
		}

	}
	
	private void init() {
		// 1、初始化：将控件尺寸由dip转换为px
		final int limitwidth = Func.dip2px(this,picture.getWidth());
		final int limitheight = Func.dip2px(this,picture.getHeight());
		// 2、组织要替换的数据
		mHandler.post(new Runnable() {
			@Override
			public void run() {

				// A grayscale copy of the app icon is set first. setViewImage is then given the
				// URL built from item.Picture and the two limits.
				picture.setImageBitmap(Func.toGrayscale(Func.drawableToBitmap(getResources().getDrawable(R.drawable.icon))));

				Func.setViewImage(MapCardActivity.this,picture,Utility.GetImageShowURL(MapCardActivity.this,
						item.Picture, limitwidth, limitheight));

				title.setText(item.Title);
				address.setText(item.Address);
				vehicle.setText(item.Vehicle);
				phone.setText(item.Telephone);
				layout_phone.setOnClickListener(new View.OnClickListener() { 
					public void onClick(View v) {
					// The number is used as given in a tel: URI. ACTION_DIAL opens the dialer with
					// it and does not place the call.
					Uri uri = Uri.parse("tel:" +item.Telephone); 
					Intent it = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(it);
					}
					}); 
							
			    gridview.setNumColumns(5);
			    gridview.setColumnWidth(40);
			    
		        //新建列表
		        btnImageItem.clear();
		        //图标
		        HashMap<String,Object> btnItem =new HashMap<String, Object>();
		        // The map is added to the list before its keys are filled. This works because the
		        // list holds the same map object that is filled next.
		        btnImageItem.add(btnItem);

		        
		        // The grid's single item carries the back icon as a Bitmap and empty text.
		        btnItem.put("ItemImage",((BitmapDrawable)getResources().getDrawable(R.drawable.button_icon_back)).getBitmap());	 
		        btnItem.put("ItemText", "");	

		        //新建适配器
		        SimpleAdapter btnImgAdapter = new SimpleAdapter(MapCardActivity.this, btnImageItem,R.layout.bottom_griditem_img,
		                                              new String[]{"ItemImage","ItemText"},
		                                              new int[]{R.id.ItemImage,R.id.ItemText});
		        //添加
		        gridview.setAdapter(btnImgAdapter);
                
		        //界面元素改变监听
		        gridview.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() { 

					@Override
					public void onChildViewRemoved(View parent, View child) { 
					}
					
					@Override
					public void onChildViewAdded(View parent, View child) {
						// Once the grid has five children, cells 1 to 4 are hidden, so only the
						// first cell stays visible.
						if (gridview.getChildCount()==5) {
							gridview.getChildAt(1).setVisibility(View.GONE);
							gridview.getChildAt(2).setVisibility(View.GONE);
							gridview.getChildAt(3).setVisibility(View.GONE);
							gridview.getChildAt(4).setVisibility(View.GONE);
						}					
					} 

		        });
		    
               //设置监听
		        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		        { 
		            public void onItemClick(AdapterView<?> parent, View v, 
		                                    int position, long id)
		            {
		            	// Only position 0, the back button, reacts, and it closes this screen.
		            	if (position==0) {
		                finish();	
						}

		            }
		        }); 
				
				
			}

		});

	}
 }
