/*
 * Full-screen activity that lists the configured in-app purchase plugins and, when one is tapped,
 * hands the order extras to RSDKIAP for that plugin and closes. onCreate locks the orientation
 * from the intent, inflates the layout by name, then calls initData before initView, because the
 * view code reads the plugin list and the order map that initData fills. The adapter renders one
 * row per plugin configuration entry, finding its description string and icon by names built from
 * the plugin class name. On destroy it clears RSDKStatus.isPayUIShowing.
 */
package com.peltetra.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peltetra.Util.ResourcesUtil;
import com.peltetra.framework.Wrapper;
import com.peltetra.framework.controller.RSDKStatus;
import com.peltetra.framework.java.RSDKIAP;

import java.util.List;
import java.util.Map;

public class RSDKIAPActivity extends Activity {

    /**
     * One map per plugin, read for pluginId, showName and pluginClassName; a row position indexes
     * this list both for display and for the click.
     */
    private List<Map<String, String>> _iapPluginConf;
    private ListView lv;
    /**
     * Order details from the launching intent; Product_Name and Product_Price feed the header, and
     * the whole map goes to payForProduct.
     */
    private Map<String,String> orders ;
    private TextView prodAmount,prodName ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Any value other than Configuration.ORIENTATION_LANDSCAPE, including a missing extra
        // (default 0), gives portrait.
        int orientation = getIntent().getIntExtra("orientation", 0);
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
    	setContentView(ResourcesUtil.getLayoutId(this, "activity_rsdk_iap"));
        initData();
        initView();
    }

    private void initView() {
        prodName = (TextView) findViewById(ResourcesUtil.getId(this,"prodName"));
        prodAmount = (TextView) findViewById(ResourcesUtil.getId(this,"prodAmount"));
        // Each label is a fixed prefix plus the order value; a missing key appends the text null
        // through string concatenation.
        prodName.setText("商品名称："+orders.get("Product_Name"));
        prodAmount.setText("充值金额："+orders.get("Product_Price"));
        lv = (ListView) findViewById(ResourcesUtil.getId(this,"lv"));
        MyAdapter mAdapter = new MyAdapter(this);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// The clicked position selects the same list entry the adapter drew in that row.
            	RSDKIAP.getInstance().payForProduct(_iapPluginConf.get(position).get("pluginId"), orders);
                RSDKIAPActivity.this.finish();
            }
        });
    }

    private void initData() {
        // 1 selects the IAP plugin configuration
        this._iapPluginConf = Wrapper.getPluginConf(1);
        // The intent must carry a SerializableMap under the key map; with no extras at all
        // getExtras returns null and this line throws.
        orders = ((SerializableMap) getIntent().
                getExtras().get("map")).getMap();
    }

    private class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Row count equals the plugin list size, so an empty list shows no rows.
            return _iapPluginConf.size();
        }

        @Override
        public Object getItem(int position) {
            // Not read by the click handler, which indexes _iapPluginConf directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder ;
            // Inflates a row only when no recycled view is given; the ViewHolder stored as the tag
            // avoids repeating the findViewById lookups on reuse.
            if (convertView == null) {

                convertView = mInflater.inflate(ResourcesUtil.getLayoutId(RSDKIAPActivity.this, "item_listview_iap"), null);
                holder = new ViewHolder();
                holder.showName = (TextView) convertView.findViewById(ResourcesUtil.getId(RSDKIAPActivity.this, "showName"));
                holder.imageView = (ImageView) convertView.findViewById(ResourcesUtil.getId(RSDKIAPActivity.this,"imageView"));
                holder.des = (TextView) convertView.findViewById(ResourcesUtil.getId(RSDKIAPActivity.this, "des"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.showName.setText(_iapPluginConf.get(position).get("showName"));
            // Names are built then lowercased, e.g. pluginClassName Foo gives rsdk_iap_des_foo and
            // rsdk_iap_icon_foo; the id goes to setText(int), so it must name a string resource.
            holder.des.setText(ResourcesUtil.getStringId(RSDKIAPActivity.this, ("rsdk_iap_des_" + _iapPluginConf.get(position).get("pluginClassName")).toLowerCase()));
            holder.imageView.setImageResource(ResourcesUtil.getDrawableId(RSDKIAPActivity.this, ("rsdk_iap_icon_" + _iapPluginConf.get(position).get("pluginClassName")).toLowerCase()));
            return convertView;
        }
    }

    public final class ViewHolder {
        public TextView showName,des;
        public ImageView imageView;
    }
    
    /**
     * Has the public View-argument signature a layout android:onClick attribute needs.
     */
    public void close(View view){
    	finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs whichever way the activity ends, after a plugin tap or through close, so the flag
        // is reset each time.
        RSDKStatus.isPayUIShowing = false;
    }
}
