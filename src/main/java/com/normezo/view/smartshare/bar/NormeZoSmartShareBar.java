/*
 * Builds a horizontal row of share icons the first time it is measured with a positive width and
 * no children. The icons come from the SDK's smart share configuration, and the row always ends
 * with a "share all" icon. Each channel icon carries its configuration as its view tag. A click
 * reads that tag: a missing tag opens the share-all dialog, and a present tag builds an intent for
 * that channel. Each click is reported to the control state obtained when the bar is constructed.
 * The item count is limited by the bar width, the configured maximum and the number of configured
 * items.
 */
package com.normezo.view.smartshare.bar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normezo.R;
import com.normezo.sdk.TRLogger;
import com.normezo.sdk.NormeZo;
import com.normezo.sdk.NormeZoConfiguration.NormeZoSmartShareItemConfiguration;
import com.normezo.sdk.NormeZoGeneralCons.NormeZoAppType;
import com.normezo.sdk.NormeZoGeneralCons.NormeZoSmartShareState;
import com.normezo.sdk.NormeZoNetworkImageView;
import com.normezo.sdk.NormeZoSmartShareControlState;
import com.normezo.view.util.NormeZoUtils;

public class NormeZoSmartShareBar extends LinearLayout implements View.OnClickListener{

	/**
	 * Item width in pixels as a float, so the measured width can be divided by it without integer
	 * truncation.
	 */
	private float smartShareBarItemWidth;
	private NormeZoSmartShareControlState smartShareBarState;
	/**
	 * One square LayoutParams, sized to the item width in whole pixels, is shared by every icon
	 * added to the bar.
	 */
	private LayoutParams layoutParams;
	
	public NormeZoSmartShareBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDataMembers();
	}

	public NormeZoSmartShareBar(Context context) {
		super(context);
		initDataMembers();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public NormeZoSmartShareBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initDataMembers();
	}
	
	
	private void initDataMembers() {
		this.smartShareBarItemWidth = getResources().getDimension(R.dimen.tap_reason_smart_share_bar_item_img_width);
		this.layoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.tap_reason_smart_share_bar_item_img_width),getResources().getDimensionPixelSize(R.dimen.tap_reason_smart_share_bar_item_img_width));
		// The returned state may be null, in which case onClick ignores every click.
		this.smartShareBarState = NormeZo.showSmartShareBarShow(this,getContext());
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int width = getMeasuredWidth();
		int childCount = getChildCount();
		
		try {
			// The childCount check makes population happen once, and the width check defers it
			// until layout supplies a real width.
			if(childCount == 0 && width>0){
				NormeZoSmartShareItemConfiguration[] defSmartShareItemConfs = NormeZo.getConf().getSmartShareConfiguration().getItems();
				if(defSmartShareItemConfs == null || defSmartShareItemConfs.length == 0){
					//There are no predefined items, so the bar stays empty.
					return;
				}
				else{
					int avaibleNumOfItems = defSmartShareItemConfs.length;
					int maxNumOfItemsFromConfiguration = NormeZo.getConf().getSmartShareConfiguration().getMaxNumOfItemsInShareBar();
					
					//A value of 0 or less means the configuration sets no limit.
					if(maxNumOfItemsFromConfiguration > 0){
						avaibleNumOfItems = Math.min(avaibleNumOfItems, maxNumOfItemsFromConfiguration);
					}
					
					int numOfItems = calculateNumOfItemsBasedOnWidth(width);
					if(numOfItems == 0){
						TRLogger.innerErrorLog("[w]="+width+" [biw]="+this.smartShareBarItemWidth);
					}
					else{
						//Keep one slot for the "share all" item.
						numOfItems--;
						avaibleNumOfItems = Math.min(numOfItems, avaibleNumOfItems);
						for(int i=0;i<avaibleNumOfItems;i++){
							NormeZoNetworkImageView smartShareBarItemView = createItemView(defSmartShareItemConfs[i]);
			          	
							this.addView(smartShareBarItemView,this.layoutParams);
						}
						// A null tag marks this view as the share-all item, which onClick relies
						// on to tell it apart from channel icons.
						this.addView(createItemView(NormeZo.getConf().getSmartShareConfiguration().getShareAllItemImgUrl(), R.drawable.tap_reason_smart_share_all_channels, null),this.layoutParams);
			        }
					// Measures again so the children just added are included in this view's
					// measured size.
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			}
		} catch (Throwable e) {
			TRLogger.innerErrorLog(e);
		}
		
	}

	private NormeZoNetworkImageView createItemView(NormeZoSmartShareItemConfiguration item) {
		// The fallback icon is resolved at run time from the drawable name that the channel's app
		// type supplies.
		NormeZoNetworkImageView smartShareBarItemView = this.createItemView(item.getImgUrl(), 
				NormeZoUtils.getDrawableResourceId(getContext(), new String(item.getChannelType().getAppType().getSmartShareDefaultIconName())),
				item
				);
		return smartShareBarItemView;
	}

	private NormeZoNetworkImageView createItemView(String imgUrl, int defaultImgResId,Object tag) {
		NormeZoNetworkImageView smartShareBarItemView = new NormeZoNetworkImageView(getContext());
		smartShareBarItemView.setClickable(true);
		smartShareBarItemView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// With no URL only the bundled icon is used; otherwise the URL is loaded with that icon as
		// the default.
		if(TextUtils.isEmpty(imgUrl)){
			smartShareBarItemView.setDefaultImageResId(defaultImgResId);
		}
		else{
			smartShareBarItemView.loadUrl(imgUrl, defaultImgResId);
		}
		smartShareBarItemView.setTag(tag);
		smartShareBarItemView.setOnClickListener(this);
		return smartShareBarItemView;
	}

	private int calculateNumOfItemsBasedOnWidth(int width) {
		// Returns 1 only if the division throws; otherwise the floor of width over item width is
		// returned.
		int numOfItems = 1;
		try {
			numOfItems = (int) Math.floor(((float)width)/this.smartShareBarItemWidth);
		} catch (Throwable e) {
			TRLogger.innerErrorLog(e);
		}
		return numOfItems;
	}

	@Override
	public void onClick(View v) {
		try {
			if(this.smartShareBarState != null){
				//A view without a tag is the "share all" item.
				if(v.getTag() == null){
					// The dialog id is the state's user-generated id with a "-[DIALOG]" suffix,
					// and the id the dialog returns is passed back to the state.
					String dialogId = NormeZo.showSmartShareDialog(String.format("%s-[DIALOG]",smartShareBarState.getUserGeneratedId()), getContext());
					smartShareBarState.onViewAllShareChannelsSelected(dialogId);
				}
				else{
					
					NormeZoSmartShareItemConfiguration currentSelectedItem = (NormeZoSmartShareItemConfiguration)v.getTag();
					if(currentSelectedItem != null){
						// The state is told about the selection before any intent is built, so it
						// is notified even if no intent can be made.
						String msgToShare = this.smartShareBarState.onChannelSelected(currentSelectedItem);
						Intent intent = null;
						if(NormeZoAppType.GOOGLE_PLAY.equals(currentSelectedItem.getChannelType().getAppType())){
							intent = NormeZo.generateGooglePlayIntent();
						}
						else if(NormeZoAppType.EMAIL.equals(currentSelectedItem.getChannelType().getAppType())){
							intent = NormeZoUtils.generateEmailIntent(getContext().getPackageManager(), currentSelectedItem.getPackageToActivate(), NormeZo.getConf().getAppName(), null, msgToShare);
						}
						else{
							// For other channels, the caption and the image file are attached only
							// when the target package yields an intent.
							intent = NormeZoUtils.findIntentForPackage(getContext().getPackageManager(), currentSelectedItem.getPackageToActivate());
							if(intent != null){
								/* Will insert the caption */
								intent.putExtra(Intent.EXTRA_TEXT,msgToShare);
									
								//Add the image to share to the intent:
								NormeZoUtils.addShareImageIntentParams(intent, currentSelectedItem.getImgToShareLocalFilePath(), getContext());
							}
						}
						
						// When no intent exists, for example because the package is not installed,
						// the state moves to an error instead of an activity being started.
						if(intent == null){
							this.smartShareBarState.changeState(NormeZoSmartShareState.ERROR_PACKAGE_DOESNT_EXIST);
						}
						else{
							getContext().startActivity(intent);
						}
					}
				}
			}
		} catch (Throwable e) {
			TRLogger.innerErrorLog(e);
		} 
	}


}
