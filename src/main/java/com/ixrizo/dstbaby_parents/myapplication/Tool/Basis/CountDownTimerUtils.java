/*
 * Runs a countdown on a TextView: each tick disables it and shows the seconds left, and onFinish
 * restores the text read at construction and re-enables it.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Basis;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中不可点击并显示剩余秒数，结束后恢复原来的文字
 */
public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;
    private CharSequence mText;

    /**
     * @param textView          获取验证码的按钮
     * @param millisInFuture    倒计时总时长(毫秒)
     * @param countDownInterval 间隔(毫秒)
     */
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        // Read only once, here, so the button's normal text must be set before the timer is built.
        this.mText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        mTextView.setEnabled(false);
        // Rounds up: 59001 ms left shows "60s", and 59000 shows "59s".
        mTextView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mTextView.setText(mText);
        mTextView.setEnabled(true);
        mTextView.setClickable(true);
    }
}
