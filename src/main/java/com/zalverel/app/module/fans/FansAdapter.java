/*
 * Binds a list of User records to list rows and reuses each inflated row through a ViewHolder kept
 * in the view's tag. The rows come from the list given to the constructor, and addUsers appends to
 * that list; the caller must then call notifyDataSetChanged. Each getView clears the avatar and
 * tags the ImageView with the URL it requests, and the download callback draws a rounded bitmap
 * only while that tag still matches. It also fills in the name, VIP badge, purpose line, gender
 * icon and an age/province/city line, and hides the fan count and the bound-account icons.
 */
package com.zalverel.app.module.fans;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalverel.app.FansbookApp;
import com.zalverel.app.R;
import com.zalverel.app.framework.api.users.User;
import com.zalverel.app.framework.utils.BitmapUtil;
import com.zalverel.app.framework.utils.FormatUtil;
import com.zalverel.app.v3.IdownloadAsyncCallBack;
import com.zalverel.app.v3.ImageSDDownloader;
import com.zalverel.app.v3.Tools;

import java.util.ArrayList;

/**
 * 粉丝、关注 Adapter
 */
public class FansAdapter extends BaseAdapter {
	/**
	 * The list passed in by the caller, held by reference; addUsers appends to it in place, and a
	 * null list gives zero rows.
	 */
	private ArrayList<User> mArrayList;

	/**
	 * Application context from FansbookApp, not the Activity passed in; it is used for inflating
	 * rows and reading resources.
	 */
	private Context mContext;

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated, not on
	 * every bind.
	 */
	class ViewHolder {
		ImageView headIcon;

		TextView mNameTextView;// 姓名

		TextView mFansNumber;// 关注数

		TextView mCityTextView;// 所在市

		TextView mPurposeTextView;// 约会意向

		ImageView mOpenSina;// 绑定新浪

		ImageView mOpenQQ;// 绑定腾讯

		ImageView mOpenRenRen;// 绑定人人

		TextView mAge;// 年龄

		TextView mLastTime;// 最后登录时间
		
		ImageView mVipImage;
	}

	/**
	 * The Activity is used only to create the image downloader, which caches under
	 * /xiuyou/cache/pic/.
	 */
	public FansAdapter(ArrayList<User> User, Activity mthis) {
		this.mArrayList = User;
		this.mContext = FansbookApp.getContext();
		imageSDownloader = Tools.getImageDownloader(mthis, "/xiuyou/cache/pic/");
	}

	/**
	 * The adapter must have been built with a non-null list; the rows on screen do not change
	 * until notifyDataSetChanged is called.
	 */
	public void addUsers(ArrayList<User> User) {
		this.mArrayList.addAll(User);
	}

	@Override
	public int getCount() {
		return (mArrayList == null) ? 0 : mArrayList.size();
	}

	@Override
	public User getItem(int position) {
		return (mArrayList == null) ? null : mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * One downloader shared by all rows; each request carries its target ImageView so the callback
	 * knows where to draw.
	 */
	ImageSDDownloader imageSDownloader;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final User user = getItem(position);
		String marry = user.basicInfo.maritalStatus;
		// A new row is inflated only when the list has no recycled view to hand back; otherwise
		// the cached holder is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_pull_to_refresh_view_layout_fans_style,
					null);
			viewHolder.headIcon = (ImageView) convertView
					.findViewById(R.id.listitem_pull_to_refresh_view_layout_fans_style_icon_imageview);
			viewHolder.mVipImage = (ImageView) convertView.findViewById(R.id.zone_layout_header_vip);
			viewHolder.mNameTextView = (TextView) convertView
					.findViewById(R.id.listitem_pull_to_refresh_view_layout_fans_style_name_textview);
			viewHolder.mPurposeTextView = (TextView) convertView
					.findViewById(R.id.listitem_pull_to_refresh_view_layout_fans_style_purpose_textview);
			viewHolder.mCityTextView = (TextView) convertView
					.findViewById(R.id.listitem_pull_to_refresh_view_layout_fans_style_city_textview);
			viewHolder.mFansNumber = (TextView) convertView
					.findViewById(R.id.listitem_pull_to_refresh_view_layout_fans_style_ic_fans_textview);
			viewHolder.mAge = (TextView) convertView
					.findViewById(R.id.listitem_pull_to_refresh_view_layout_fans_style_age_textview);
			viewHolder.mOpenSina = (ImageView) convertView
					.findViewById(R.id.zone_layout_header_openid_sina);
			viewHolder.mOpenQQ = (ImageView) convertView
					.findViewById(R.id.zone_layout_header_openid_qq);
			viewHolder.mOpenRenRen = (ImageView) convertView
					.findViewById(R.id.zone_layout_header_openid_renren);
			// Hidden once at inflation; no other line shows this icon, so it stays hidden on
			// reused rows too.
			viewHolder.mOpenRenRen.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String portrait = user.getAvatar();
		// Clearing the image and tag first keeps a recycled row from showing the previous user's
		// avatar when this user has none or while the download runs.
		viewHolder.headIcon.setImageDrawable(null);
		viewHolder.headIcon.setTag(
				R.id.listitem_pull_to_refresh_view_layout_fans_style_icon_imageview, null);
		if (!FormatUtil.isEmpty(portrait)) {
			// Asks for the small variant by replacing every "origin" in the URL, e.g.
			// ".../origin/a.jpg" becomes ".../small/a.jpg".
			portrait = portrait.replace("origin", "small");
			final String avatarUrl = portrait;
			viewHolder.headIcon.setTag(
					R.id.listitem_pull_to_refresh_view_layout_fans_style_icon_imageview, avatarUrl);
			imageSDownloader.downloadAsync(portrait, viewHolder.headIcon,
					new IdownloadAsyncCallBack() {

						@Override
						public void getCallBackImage(Bitmap bitmap, ImageView image) {
							// The row may have been recycled for another user before the download
							// finished; its tag then holds another URL or null, and this bitmap is
							// dropped.
							if (!avatarUrl.equals(image.getTag(
									R.id.listitem_pull_to_refresh_view_layout_fans_style_icon_imageview))) {
								return;
							}
							image.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
						}
					});

		}
		// Falls back to the account id when the user has no display name.
		if (FormatUtil.isEmpty(user.getName())) {
			viewHolder.mNameTextView.setText(user.getAccountId());
		} else {
			viewHolder.mNameTextView.setText(user.getName());
		}
		
		// Current time in seconds, compared against vipExpiresTime; the badge shows only for a
		// nonzero vipType whose expiry is still ahead, e.g. expiry 1000 with now 999 shows it, and
		// now 1000 hides it.
		long curtime = System.currentTimeMillis() / 1000;
		if (user.vipType != 0 && user.vipExpiresTime > curtime) {
			viewHolder.mVipImage.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mVipImage.setVisibility(View.GONE);
		}
		

		// An empty purpose sets an empty text rather than skipping, so a reused row does not keep
		// the previous user's line.
		if (FormatUtil.isEmpty(user.getPurpose())) {
			viewHolder.mPurposeTextView.setText("");
		} else {
			viewHolder.mPurposeTextView.setText("约会意向:"
					+ user.getPurpose());
		}
		Drawable drawable = null;
		// Any gender other than "m" (case ignored) gets the female icon; setCompoundDrawables
		// needs bounds, hence setBounds to the drawable's minimum size.
		if (user.getGender().equalsIgnoreCase("m")) {
			drawable = mContext.getResources().getDrawable(
					R.drawable.ic_small_male);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			viewHolder.mAge.setCompoundDrawables(drawable, null, null, null);
		} else {
			drawable = mContext.getResources().getDrawable(
					R.drawable.ic_small_female);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			viewHolder.mAge.setCompoundDrawables(drawable, null, null, null);
		}
		// The fan count is hidden on every bind.
		viewHolder.mFansNumber.setVisibility(View.GONE);

		// The age comes from parseAge on the birthday and is formatted with zone_format_age, then
		// joined as "age/province city"; a missing birthday falls back to the
		// zone_default_birthday string.
		if (!FormatUtil.isEmpty(user.getBirthday())) {
			String age = String.format(mContext
					.getString(R.string.zone_format_age), FormatUtil
					.parseAge(user.getBirthday()));
			viewHolder.mAge.setText(age + "/" + user.getProvince() + " " + user.getCity());
		} else {
			String age = String.format(mContext
					.getString(R.string.zone_format_age), FormatUtil
					.parseAge(mContext
							.getString(R.string.zone_default_birthday)));
			viewHolder.mAge.setText(age + "/" + user.getProvince() + " " + user.getCity());
		}
		// The QQ and Sina icons are hidden on every bind, like the fan count.
		viewHolder.mOpenQQ.setVisibility(View.GONE);
		viewHolder.mOpenSina.setVisibility(View.GONE);
		return convertView;
	}

}
