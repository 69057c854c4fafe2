/*
 * Shows a bottom popup of share buttons, one per configured share plugin and three to a row, and
 * passes the share data to RSDKShare for the plugin whose button is tapped. A lazily created
 * singleton keeps the activity, popup, display metrics and both inputs from the latest
 * showPopupWindow call, and the button listener reads those fields when clicked. Showing dims the
 * activity window to 0.6 alpha, and any dismissal restores it to 1 through the dismiss listener.
 */
package com.peltetra.ui.share;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.peltetra.Util.ResourcesUtil;
import com.peltetra.framework.java.RSDKShare;

import java.util.List;
import java.util.Map;

public class MulSharePopupWindowLayout {
	/**
	 * Created on the first getInstance call; each showPopupWindow call overwrites the fields
	 * below.
	 */
	private static MulSharePopupWindowLayout _instance;
	
	private Activity mActivity;
	private PopupWindow mPopWindow;
	private DisplayMetrics dm;
	private Map<String, String> mShareData;
	private List<Map<String, String>> mShareInfoConfig;
	public static MulSharePopupWindowLayout getInstance() {
		if (_instance == null)
			_instance = new MulSharePopupWindowLayout();
		return _instance;
	}

	public void showPopupWindow(final Activity context,List<Map<String, String>> _sharePluginConf, final Map<String, String> shareInfos) {
		mActivity = context;
		mShareInfoConfig = _sharePluginConf;
		mShareData = shareInfos;
		View contentView = context.getLayoutInflater().inflate(ResourcesUtil.getLayoutId(context, "popupwindow_prame"), null);
		// Metrics are filled before addTableRow, which sizes buttons from widthPixels.
		dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		addTableRow(contentView);
		Log.d("PopupWindow", "_sharePluginConf  "+ _sharePluginConf.toString()+"shareInfo"+shareInfos);
		mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPopWindow.setContentView(contentView);
		// 10/11 of the screen width and a quarter of its height: on 1080 by 1920 that is 981 by
		// 480 px.
		mPopWindow.setWidth(dm.widthPixels * 10 / 11);
		mPopWindow.setHeight(dm.heightPixels/4);
		
		mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));  
		// Dims the host window. PopupDismissListener puts it back to 1.
		backgroundAlpha(0.6f);//0.0-1.0
		// 设置好参数之后再show
		View rootview = LayoutInflater.from(mActivity).inflate(ResourcesUtil.getLayoutId(context, "layout_popupwindow"), null);
		mPopWindow.setAnimationStyle(ResourcesUtil.getStyleId(context,"PopupAnimation")); 
		mPopWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
		// Fires on any dismissal, including the one in the button listener.
		mPopWindow.setOnDismissListener(new PopupDismissListener());
		

	}

	private void addTableRow(View contentView) {
		TableLayout table = (TableLayout) contentView.findViewById(ResourcesUtil.getId(mActivity, "tablelayout"));
		// One params object, with a 20 px top margin, is reused for every row added to the table.
		TableLayout.LayoutParams tableP = new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
		tableP.topMargin = 20;
		// lp1 is a single object shared by every button, so each pass sets the same values on it.
		TableRow.LayoutParams lp1 = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		TableRow.LayoutParams lp2 = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		TableRow tablerow = new TableRow(mActivity);
		for(Map<String , String> map : mShareInfoConfig){
			ImageButton shareButton = new ImageButton(mActivity);
			if(tablerow == null)
				tablerow = new TableRow(mActivity);
			// The tag holds pluginName, which the click listener matches to find this entry again.
			shareButton.setTag(map.get("pluginName"));
			// The name is lowercased after concatenation, e.g. pluginClassName Foo gives
			// rsdk_share_icon_foo.
			shareButton.setBackgroundResource(ResourcesUtil.getDrawableId(mActivity, ("rsdk_share_icon_"+map.get("pluginClassName")).toLowerCase()));
			lp1.gravity = Gravity.CENTER_HORIZONTAL;
			// Each button is a quarter of the screen width with widthPixels/64 on each side: on
			// 1080 px that is 270 px plus 16 px margins, so three buttons take 906 px.
			lp1.width = (dm.widthPixels * 2 / 8);
			lp1.setMargins(dm.widthPixels / 64, 20, dm.widthPixels / 64, 0);
			shareButton.setLayoutParams(lp1);
			tablerow.addView(shareButton);
			shareButton.setOnClickListener(listener);
			// three buttons per row; the last row is added when the list ends
			if ((mShareInfoConfig.indexOf(map) + 1) % 3 == 0) {
				tablerow.setLayoutParams(lp2);
				table.addView(tablerow, tableP);
				// Nulling makes the check at the top of the loop start a new TableRow on the next
				// pass.
				tablerow = null;
			} else if( (mShareInfoConfig.indexOf(map) + 1) == mShareInfoConfig.size()){
				tablerow.setLayoutParams(lp2);
				table.addView(tablerow, tableP);
				tablerow = null;
			}
			
		}
	}

	
	/**
	 * The change applies only once the modified attributes are set back on the window.
	 */
	private void backgroundAlpha(float bgAlpha)   
    {   
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();   
        lp.alpha = bgAlpha; //0.0-1.0   
        mActivity.getWindow().setAttributes(lp);   
    }
	
	 class PopupDismissListener implements PopupWindow.OnDismissListener{
		 public void onDismiss() {
			  backgroundAlpha(1f);
		 }
	 }
	 /**
	  * Scans the config in order and shares with the first entry whose pluginName equals the
	  * button's tag; if none matches, the popup stays open.
	  */
	 View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View view) {

            int i = 0;
            while( i < mShareInfoConfig.size()) {
                if(view.getTag().equals(mShareInfoConfig.get(i).get("pluginName"))){
                    Log.e("PopupWindow", view.getTag()+"");
                    // The share call gets the entry's pluginId and the data map stored by the
                    // latest showPopupWindow call.
                    RSDKShare.getInstance().share(mShareInfoConfig.get(i).get("pluginId"), mShareData);
                    // Dismissing runs PopupDismissListener, which restores the window alpha.
                    mPopWindow.dismiss();
                    break;
                }

                i++;
            }
		 }
	 };

}
