/*
 * Fills grid cells of contacts_gridview_item from ContactsData entries, styled with image paths
 * taken from a ShareContactsDialogBean. getView inflates or recycles a cell. On inflation it sets
 * any non-empty skin path from the bean as a background, then stores the holder both as the view's
 * tag and in the shared mHolder field. refresh then reads mHolder to show the name, avatar and
 * selection state for that position, so it depends on getView having just set the field. setData
 * replaces the list reference only.
 */
package cn.jj.module_ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jj.module_ui.R;
import cn.jj.module_ui.utils.ToolUtils;

import java.util.List;

public class ContactsListAdapter extends BaseAdapter
{
	public List<ContactsData> mContactsList;
	public ShareContactsDialogBean mDialogBean;
	public Context mContext;
	/**
	 * Holder of the cell being bound right now; getView writes it and refresh reads it.
	 */
	public ViewHolder mHolder = null;

	public ContactsListAdapter(ShareContactsDialogBean dialog,
							   List<ContactsData> list, Context context)
	{
		this.mContactsList = list;
		this.mDialogBean = dialog;
		this.mContext = context;
	}

	public int getCount()
	{
		return mContactsList.size();
	}

	public Object getItem(int position)
	{
		return mContactsList.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = View.inflate(mContext, R.layout.contacts_gridview_item, null);
			mHolder = new ViewHolder();
			mHolder.ivIcon = (ImageView) convertView.findViewById(R.id.item_icon);
			mHolder.tvName = (TextView) convertView.findViewById(R.id.item_name);
			mHolder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX,ToolUtils.getDimens(24));
			mHolder.ivNotChoose = (ImageView) convertView.findViewById(R.id.iv_notChoose);
			mHolder.ivChoose = (ImageView) convertView.findViewById(R.id.iv_choose);
			mHolder.item_name_bg = (ImageView)convertView.findViewById(R.id.item_name_bg);
			mHolder.item_bg = (ImageView)convertView.findViewById(R.id.item_bg);

			//item有背景则显示
			if (mDialogBean != null) {
				// A path equal to "" keeps the layout's own background. Skins are loaded from the
				// "common" directory once per inflated cell, since they do not change between
				// contacts.
				if (!mDialogBean.getItemIconPath().equals("")) {
					mHolder.ivIcon.setBackground(ToolUtils.getDrawable(mContext, "common", mDialogBean.getItemIconPath()));
				}
				if (!mDialogBean.getCheckPath().equals("")) {
					mHolder.ivNotChoose.setBackground(ToolUtils.getDrawable(mContext, "common", mDialogBean.getCheckPath()));
				}
				if (!mDialogBean.getCheckDPath().equals("")) {
					mHolder.ivChoose.setBackground(ToolUtils.getDrawable(mContext, "common", mDialogBean.getCheckDPath()));
				}
				if (!mDialogBean.getItemBgPath().equals("")) {
					mHolder.item_bg.setBackground(ToolUtils.getDrawable(mContext, "common", mDialogBean.getItemBgPath()));
				}
				if (!mDialogBean.getItemNamePath().equals("")) {
					mHolder.item_name_bg.setBackground(ToolUtils.getDrawable(mContext, "common", mDialogBean.getItemNamePath()));
				}
			}

			convertView.setTag(mHolder);
		}
		else
		{
			mHolder = (ViewHolder) convertView.getTag();
		}
		refresh(position);
		return convertView;
	}

	public void setData(List<ContactsData> mContactsListTmp)
	{
		this.mContactsList = mContactsListTmp;
	}

	private void refresh(int pos)
	{
		ContactsData contactsData = mContactsList.get(pos);
		String tvName;
		// Names longer than 4 characters are cut to their first 4 UTF-16 units, so "Alexander"
		// shows "Alex", while a name of 4 or fewer shows in full.
		if(contactsData.getName().length() > 4){
			tvName = contactsData.getName().substring(0, 4);
		}else{
			tvName = contactsData.getName();
		}

		mHolder.tvName.setText(tvName);

		// 头像
		mHolder.ivIcon.setBackground(
				ToolUtils.getDrawable(mContext, "common",
						mDialogBean.getItemIconPath()));
		// The default avatar is set first so a recycled cell does not keep the previous contact's
		// photo; a bitmap, when present, then replaces it.
		if(contactsData.getBitmap() != null) {
			Bitmap bitmap = contactsData.getBitmap();
			mHolder.ivIcon.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
		}

		//选择框
		if (!contactsData.getChoose()) { //没有选中
			// The check image and the highlight background are shown or hidden together, while
			// ivNotChoose is never changed here.
			mHolder.ivChoose.setVisibility(View.INVISIBLE);
			mHolder.item_bg.setVisibility(View.INVISIBLE);
		}
		else
		{
			mHolder.ivChoose.setVisibility(View.VISIBLE);
			mHolder.item_bg.setVisibility(View.VISIBLE);
		}
	}

	public static class ViewHolder
	{
		public TextView tvName;
		public ImageView ivIcon;
		public ImageView ivChoose;
		public ImageView ivNotChoose;
		public ImageView item_bg;
		public ImageView item_name_bg;

	}
}
