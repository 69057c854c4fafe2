/*
 * Decorates a supplied EditText with a left icon that swaps between a normal and a selected
 * drawable on focus, a clear button shown only while the field is focused and non-empty, and an
 * alert image shown for three seconds on request. The constructor picks the icon pair from the
 * view's tag, sizes both drawables, and installs a text watcher, a focus listener and a click
 * listener that all share the three view fields. The remaining methods forward to the EditText.
 */
package com.peltetra.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.peltetra.Util.ResourcesUtil;
import com.peltetra.framework.PluginWrapper;

/**
 * is used to handle user input
 * include:
 *		draw icon
 *		show clear & attention button
 */
public class EditTextWrapper {
	
	/** this edit text view */
	protected EditText mEditText;
	/** clear text button */
	protected ImageView mClearImage;
	/** attention */
	protected ImageView mAlertImage;
	
	/** selected icon */
	protected Drawable selectedIcon;
	/** normal icon */
	protected Drawable normalIcon;
	
	public EditTextWrapper(EditText editText, ImageView clearImage, ImageView alertImage){
		mEditText = editText;
		mClearImage = clearImage;
		mAlertImage = alertImage;
		
		// The tag must be a String or the cast throws; a null tag, or one matching none of the
		// five values, leaves both icons null, so the field shows no left drawable.
		String tag = (String)mEditText.getTag();
		Resources res = editText.getResources();
		if(tag != null){
			// Drawable ids are looked up by name against the plugin context but loaded through the
			// edit text's own Resources.
			Context c = PluginWrapper.getContext();
			if(tag.equals("username_old")){
				normalIcon = res.getDrawable(ResourcesUtil.getDrawableId(c, "sevenga_icon_username_normal"));
				selectedIcon = res.getDrawable(ResourcesUtil.getDrawableId(c, "sevenga_icon_username_selected"));
			}
			else if(tag.equals("password")){
				normalIcon = res.getDrawable(ResourcesUtil.getDrawableId(c, "sevenga_icon_password_normal"));
				selectedIcon = res.getDrawable(ResourcesUtil.getDrawableId(c, "sevenga_icon_password_selected"));
			}
			else if(tag.equals("email")){
				normalIcon = res.getDrawable(ResourcesUtil.getDrawableId(c, "sevenga_icon_mail_normal"));
				selectedIcon = res.getDrawable(ResourcesUtil.getDrawableId(c, "sevenga_icon_mail_selected"));
			}
			else if(tag.equals("guest")){
				// The same id is loaded for both states here and for username, so focus changes
				// keep the same picture.
				normalIcon = res.getDrawable(ResourcesUtil.getDrawableId(c, "geust_logo_icon"));
				selectedIcon = res.getDrawable(ResourcesUtil.getDrawableId(c, "geust_logo_icon"));
			}
			else if(tag.equals("username")){
				normalIcon = res.getDrawable(ResourcesUtil.getDrawableId(c, "sevenga_icon_name"));
				selectedIcon = res.getDrawable(ResourcesUtil.getDrawableId(c, "sevenga_icon_name"));
			}
		}
		
		// set icon bounds for edit text
		DisplayMetrics metric = PluginWrapper.getContext().getResources().getDisplayMetrics();
    	// 24 dp in pixels, truncated: density 1.5 gives 36 px, density 2.0 gives 48 px.
    	int size = (int) (24.0f * (metric.density));
    	if(normalIcon != null)
    		normalIcon.setBounds(0, 0, size, size);
    	if(selectedIcon != null)
    		selectedIcon.setBounds(0, 0, size, size);
		// setCompoundDrawables draws with each drawable's existing bounds, which is why the bounds
		// are set first.
		mEditText.setCompoundDrawables(normalIcon, null, null, null);
		
		mEditText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, including the clear button's setText, so clearing hides
				// the button again; text set while unfocused keeps it hidden.
				mClearImage.setVisibility((s.length() > 0 && mEditText.hasFocus()) ? View.VISIBLE : View.GONE);
			}
		});
		
		mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus && mEditText.getText().length() > 0)
					mClearImage.setVisibility(View.VISIBLE);
				else
					mClearImage.setVisibility(View.GONE);
				
				// With both icons null this keeps the left drawable empty.
				mEditText.setCompoundDrawables(hasFocus ? selectedIcon : normalIcon, null, null, null);
			}
		});
		
		mClearImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is cleared from the edit text's message queue rather than inside the
				// click handler.
				mEditText.post(new Runnable() {
					@Override
					public void run() {
						mEditText.setText("");
					}
				});
			}
		});
	}

	/**
	 * Hides the clear button and shows the alert; 3000 ms later the alert is hidden and the clear
	 * button recomputed with the same focus-and-text rule the listeners use. Each call schedules
	 * its own callback, and earlier ones still run at their own times.
	 */
	public void alert() {
		mClearImage.setVisibility(View.GONE);
		mAlertImage.setVisibility(View.VISIBLE);
		mAlertImage.postDelayed(new Runnable() {
			public void run() {
				mAlertImage.setVisibility(View.GONE);
				if(mEditText.hasFocus() && mEditText.getText().length() > 0)
					mClearImage.setVisibility(View.VISIBLE);
				else
					mClearImage.setVisibility(View.GONE);
			}
		}, 3000);


	}

	public String getText() {
		return mEditText.getText().toString();
	}
	
	public void setText(String text){
		mEditText.setText(text);
	}
	
	/**
	 * type takes android.text.InputType flags.
	 */
	public void setInputType(int type){
		mEditText.setInputType(type);
	}

	/**
	 * visible is a View visibility constant such as View.GONE; only the edit text changes, not the
	 * clear or alert images.
	 */
	public void setVisible(int visible){
		mEditText.setVisibility(visible);
	}
	
	public void postInvalidate(){
		mEditText.postInvalidate();
	}
}
