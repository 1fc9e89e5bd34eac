/*
 * Builds a clickable horizontal row holding an icon followed by a text label, and switches the
 * label between a normal and a pressed color. Both constructors set up the same layout, but the
 * XML constructor also hands its attribute set to the two children. The focus and touch listeners
 * find the label again through its tag rather than the field, so the tag and the lookups must stay
 * in step. setText and setImgByResource write directly to the children created in the
 * constructors.
 */
package cn.ralrotra.client775710;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ImgTxtButton extends LinearLayout {
	private ImageView mImage;
	private TextView mText;
	
	/**
	 * 在代码中动态创建控件时，使用本构造函数
	 * @param context
	 */
	public ImgTxtButton(Context context) {
		super(context);
		
		// Padding and minimum height are raw pixel values passed to the View setters.
		setPadding(5, 0, 5, 0);
		setMinimumHeight(35);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		
		setEnabled(true);
		setClickable(true);
		setFocusable(true);
		// The row's background comes from this drawable, while the label color is driven
		// separately by the listeners below.
		setBackgroundResource(R.drawable.mybutton);
		

		setOrientation(LinearLayout.HORIZONTAL);
		
		mImage=new ImageView(context);
		mImage.setPadding(0, 0, 0, 0);
		mText = new TextView(context);
		mText.setTextColor(getResources().getColor(R.color.btncolor));
		mText.setPadding(5, 2, 5, 2);		
		// Both listeners find the label with findViewWithTag("mText"). If this string changes
		// without them, the lookup returns null and the setTextColor call throws.
		mText.setTag("mText");
		

		// Added in this order, so the image sits to the left of the text.
		addView(mImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		//焦点变化时切换文字颜色
		setOnFocusChangeListener(new OnFocusChangeListener()
	    {
	        public void onFocusChange(View v, boolean hasFocus)
	        { 
	            // Focus gives the pressed color and losing focus restores the normal one, so
	            // keyboard or trackball focus looks like a touch.
	            if (hasFocus){
	            	((TextView) v.findViewWithTag("mText")).setTextColor(v.getResources().getColor(R.color.btncolor_press));
	            }
	            else {
	            	((TextView) v.findViewWithTag("mText")).setTextColor(v.getResources().getColor(R.color.btncolor));

	            }
	        }
	    });
		
		//监听触摸事件
		setOnTouchListener(new OnTouchListener() 
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                                    
                // Only DOWN and UP change the color; MOVE events leave it unchanged.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                	((TextView) v.findViewWithTag("mText")).setTextColor(v.getResources().getColor(R.color.btncolor_press));	
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                	((TextView) v.findViewWithTag("mText")).setTextColor(v.getResources().getColor(R.color.btncolor));	
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs and click listeners still fire.
                return false;
            }
        });
		

		
	}


	/**
	 * 通过XML文件动态创建控件时，使用本构造函数
	 * @param context
	 * @param attrs
	 */
	public ImgTxtButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setPadding(5, 0, 5, 0);
		setMinimumHeight(35);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		
		setEnabled(true);
		setClickable(true);
		setFocusable(true);
		setBackgroundResource(R.drawable.mybutton);
		

		setOrientation(LinearLayout.HORIZONTAL);
		
		// The image and text children receive the same attrs as this layout, so attributes on the
		// XML tag are also read by them.
		mImage=new ImageView(context,attrs);
		// CENTER shows the image at its own size, centered, without scaling. Only the XML
		// constructor sets this.
		mImage.setScaleType(ImageView.ScaleType.CENTER);
		mImage.setPadding(0, 0, 0, 0);
		mText = new TextView(context,attrs);
		mText.setTextColor(getResources().getColor(R.color.btncolor));
		// Unlike the code constructor, this one gives the label no padding.
		mText.setPadding(0, 0, 0, 0);		
		mText.setTag("mText");
		

		addView(mImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		//焦点变化时切换文字颜色
		setOnFocusChangeListener(new OnFocusChangeListener()
	    {
	        public void onFocusChange(View v, boolean hasFocus)
	        { 
	            if (hasFocus){
	            	((TextView) v.findViewWithTag("mText")).setTextColor(v.getResources().getColor(R.color.btncolor_press));
	            }
	            else {
	            	((TextView) v.findViewWithTag("mText")).setTextColor(v.getResources().getColor(R.color.btncolor));

	            }
	        }
	    });
		
		//监听触摸事件
		setOnTouchListener(new OnTouchListener() 
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                                    
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                	((TextView) v.findViewWithTag("mText")).setTextColor(v.getResources().getColor(R.color.btncolor_press));	
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                	((TextView) v.findViewWithTag("mText")).setTextColor(v.getResources().getColor(R.color.btncolor));	
                }
                return false;
            }
        });
	}

	/**
	 * Set the text
	 * @param text
	 */
	public void setText(String text){
		mText.setText(text);
	}
	/**
	 * Set the image
	 * @param resID
	 */
	public void setImgByResource(int resID){
		mImage.setImageResource(resID);
	}

}
