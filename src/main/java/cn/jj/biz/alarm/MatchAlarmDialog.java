/*
 * Builds the alarm popup: a Dialog in the DialogTransparent style whose content is an inflated
 * layout, with text setters and two buttons tied to caller-supplied callbacks. MatchAlarmActivity
 * fills in the texts, sets both buttons and then shows it.
 */
package cn.jj.biz.alarm;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jj.R;

public class MatchAlarmDialog extends Dialog {
    
/**
 * Inflates match_alarm_dialog_layout as its own children, so the setters can find views by id on
 * this view.
 */
public static class MatchAlarmDialogView extends LinearLayout {
        
        public MatchAlarmDialogView(Context context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.match_alarm_dialog_layout, this);
        }
        
    }
    
    
    public MatchAlarmDialogView v; 
    
    
    public MatchAlarmDialog(Context context) {
        super(context, R.style.DialogTransparent);
        this.v = new MatchAlarmDialogView(context);
        this.setContentView(this.v);
    }
    
    /**
     * Each text setter looks its TextView up inside v and does nothing if the layout lacks that
     * id.
     */
    public void setTitle(String title) {
        TextView mTitleText = v.findViewById(R.id.match_alarm_dialog_title);
        if (mTitleText != null) {
            mTitleText.setText(title);
        }
    }
    
    public void setStartTime(String startTime) {
        TextView mTitleText = v.findViewById(R.id.match_alarm_start_time);
        if (mTitleText != null) {
            mTitleText.setText(startTime);
        }
    }
    
    public void setMatchName(String matchName) {
        TextView mTitleText = v.findViewById(R.id.match_alarm_match_name);
        if (mTitleText != null) {
            mTitleText.setText(matchName);
        }
    }
    
    
    
    public void setMessage(String message) {
        TextView msgText = v.findViewById(R.id.match_alarm_message);
        if (msgText != null) {
            msgText.setText(message);
        }
    }
    
    /**
     * Public and read at click time, so assigning a new listener later changes what the button
     * does.
     */
    public MatchAlarmDialogCancelBtnClickListener btnCancelListener = null;
    public MatchAlarmDialogOkBtnClickListener btnOkListener = null;
    
    public void setCancelButton(MatchAlarmDialogCancelBtnClickListener btnListen) {
        btnCancelListener = btnListen;
        Button butOK = findViewById(R.id.match_alarm_close_btn);
        if (butOK != null) {
            // With a null listener the click does nothing and the dialog stays open; otherwise the
            // callback runs first and the dialog is dismissed after it.
            butOK.setOnClickListener((v)->{
                if (btnCancelListener != null) {
                    btnCancelListener.onClick();
                    MatchAlarmDialog.this.dismiss();
                }
            });
        }
    }
    
    public void setOkButton(MatchAlarmDialogOkBtnClickListener btnListen) {
        btnOkListener = btnListen;
        Button butOK = findViewById(R.id.match_alarm_enter_btn);
        if (butOK != null) {
            // Same order as the cancel button: callback, then dismiss. A callback that finishes
            // the activity still has the dialog closed here.
            butOK.setOnClickListener((v)->{
                if (btnOkListener != null) {
                    btnOkListener.onClick();
                    MatchAlarmDialog.this.dismiss();
                }
            });
        }
    }

    public interface MatchAlarmDialogCancelBtnClickListener {
        public void onClick();
    }
    
    public interface MatchAlarmDialogOkBtnClickListener {
        public void onClick();
    }
 
}
