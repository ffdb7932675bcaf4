/*
 * A clickable, focusable return button made by inflating common_return_btn into this
 * RelativeLayout. Its background image, icon and label are kept as public fields.
 */
package cn.jj.module_ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jj.module_ui.R;

public class ReturnBackView extends RelativeLayout {
	public ImageView imageView1 = null;
	public ImageView imageView2 = null;
	public TextView textView = null;
	
	public ReturnBackView(Context context) {
		this(context, null);
	}

	public ReturnBackView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ReturnBackView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this view as root attaches the layout's children directly, so the
		// findViewById lookups below can find them. The fields stay null if the layout lacks those
		// ids, and the later null checks allow for that.
		inflater.inflate(R.layout.common_return_btn, this);
		
		this.setClickable(true);
		this.setFocusable(true);

		imageView1 = findViewById(R.id.common_return_btn_bg);
		imageView2 = findViewById(R.id.common_return_btn_icon);
		textView = findViewById(R.id.common_return_btn_text);
	}

	@Override
	public void setPressed(boolean pressed) {
		// Passing the pressed state to both images lets their drawables show pressed feedback when
		// any part of the button is touched.
		super.setPressed(pressed);
		if (imageView1 != null) {
			imageView1.setPressed(pressed);
		}
		if (imageView2 != null) {
			imageView2.setPressed(pressed);
		}
	}

	public void setText(CharSequence charSequence) {
		if (textView != null) {
			textView.setText(charSequence);
		}
	}
}
