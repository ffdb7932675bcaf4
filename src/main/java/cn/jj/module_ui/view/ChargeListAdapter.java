/*
 * Turns a list of ChargeItem entries into list rows, reusing each inflated row through a
 * ViewHolder kept in the view's tag so its child views are looked up only once. getView inflates
 * or recycles a row and stores its holder in the shared mHolder field. It then calls refresh,
 * which reads that field to size the row and fill in the icon, mode text, recommendation label,
 * chosen mark and divider for that position. setData only swaps the list reference and calls no
 * notify method. Every size passes through ToolUtils.getDimens.
 */
package cn.jj.module_ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.module_ui.R;
import cn.jj.module_ui.utils.ToolUtils;

import java.util.List;

public class ChargeListAdapter extends BaseAdapter
{
	/**
	 * The list is stored by reference, so later changes the caller makes to it show up the next
	 * time a row is bound.
	 */
	public List<ChargeItem> mPayList;
	public Context mContext;
	/**
	 * Holds the holder of the row being bound; refresh reads it, so refresh must run right after
	 * getView assigns it.
	 */
	public ViewHolder mHolder = null;
	
	public ChargeListAdapter(List<ChargeItem> list, Context context)
	{
		this.mPayList = list;
		this.mContext = context;
	}

	public int getCount()
	{
		return mPayList.size();
	}

	public Object getItem(int position)
	{
		return mPayList.get(position);
	}

	public long getItemId(int position)
	{
		// The position doubles as the id, so an id names a slot, not a particular ChargeItem.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = View.inflate(mContext, R.layout.charge_listview_item, null);
			mHolder = new ViewHolder();
			mHolder.rlMainLayer = (RelativeLayout) (convertView.findViewById(R.id.rl_main_content));
			mHolder.tvMode = (TextView) convertView.findViewById(R.id.tv_mode);
			// The size is given in raw pixels because getDimens has already scaled it; text sizes
			// are set only on inflation since they never change from item to item.
			mHolder.tvMode.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ToolUtils.getDimens(30));
			mHolder.tvRecommend = (TextView) convertView.findViewById(R.id.tv_recommend);
			mHolder.tvRecommend.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ToolUtils.getDimens(26));
			mHolder.ivNotChoose = (ImageView) convertView.findViewById(R.id.iv_notChoose);
			mHolder.ivChoose = (ImageView) convertView.findViewById(R.id.iv_choose);
			mHolder.ivSplit = (ImageView) convertView.findViewById(R.id.iv_split);
			mHolder.rlRightLayer = (RelativeLayout) (convertView.findViewById(R.id.rl_right_layout));
			// The tag lets a recycled convertView in the else branch return the same holder
			// without calling findViewById again.
			convertView.setTag(mHolder);
		}
		else
		{
			mHolder = (ViewHolder) convertView.getTag();
		}
		refresh(position);
		return convertView;
	}

	public void setData(List<ChargeItem> mPayListTmp)
	{
		this.mPayList = mPayListTmp;
	}
	
	private void refresh(int pos)
	{
		// The row and right-panel sizes are applied again on every bind, for both fresh and
		// recycled rows.
		ViewGroup.LayoutParams params = mHolder.rlMainLayer.getLayoutParams();
		params.width = ToolUtils.getDimens(660);
		params.height = ToolUtils.getDimens(131);
		mHolder.rlMainLayer.setLayoutParams(params);

		ChargeItem chargeItem = mPayList.get(pos);

		// The last row hides its divider, and INVISIBLE keeps its space so every row stays the
		// same height; with 3 items, position 2 hides it while positions 0 and 1 show it.
		if (pos == getCount() - 1)
		{
			mHolder.ivSplit.setVisibility(View.INVISIBLE);
		}
		else
		{
			mHolder.ivSplit.setVisibility(View.VISIBLE);
		}

		if (chargeItem.getModeIcon() != null)
		{
			String path = chargeItem.getResDir();
			Drawable mode = ToolUtils.getDrawable(mContext, path, chargeItem.getModeIcon());
			// setCompoundDrawables draws the drawable with the bounds it is given, so the icon is
			// boxed to a getDimens(60) square before it is attached on the left.
			int w_h = ToolUtils.getDimens(60);
			mode.setBounds(0, 0, w_h, w_h);
			mHolder.tvMode.setCompoundDrawables(mode, null, null, null);
		}
		// A null icon or null text leaves whatever a recycled row last showed in that view.
		if (chargeItem.getModeText() != null)
		{
			mHolder.tvMode.setText(chargeItem.getModeText());
		}
		String recomText = chargeItem.getRecomText();
		// Null or empty text keeps the previous text, while isRecommend alone decides whether the
		// label is visible.
		if (!TextUtils.isEmpty(recomText))
		{
			mHolder.tvRecommend.setText(recomText);
		}
		if (!chargeItem.isRecommend())
		{
			mHolder.tvRecommend.setVisibility(View.INVISIBLE);
		}
		else
		{
			mHolder.tvRecommend.setVisibility(View.VISIBLE);
		}

		ViewGroup.LayoutParams rightParams = mHolder.rlRightLayer.getLayoutParams();
		rightParams.width = ToolUtils.getDimens(70);
		rightParams.height = ToolUtils.getDimens(110);
		mHolder.rlRightLayer.setLayoutParams(rightParams);

		// Only the chosen image is toggled; this method never changes ivNotChoose's visibility.
		if (!chargeItem.isChoose())
		{
			mHolder.ivChoose.setVisibility(View.INVISIBLE);
		}
		else
		{
			mHolder.ivChoose.setVisibility(View.VISIBLE);
		}

		int lenth = ToolUtils.getDimens(42);
		// New params objects replace the ones from the layout, giving both check images a
		// getDimens(42) square.
		mHolder.ivChoose.setLayoutParams(new RelativeLayout.LayoutParams(lenth, lenth));
		mHolder.ivNotChoose.setLayoutParams(new RelativeLayout.LayoutParams(lenth, lenth));
	}

	public static class ViewHolder
	{
		public RelativeLayout rlMainLayer;
		public TextView tvMode;
		public TextView tvRecommend;
		public ImageView ivChoose;
		public ImageView ivNotChoose;
		public ImageView ivSplit;
		public RelativeLayout rlRightLayer;
	}
}
