/*
 * Drives a button during a verification-code countdown: each tick disables it and shows the whole
 * seconds left, and onFinish re-enables it, restores the label saved at construction and marks the
 * code expired.
 */
package MyTools;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码倒计时：计时中按钮不可用并显示剩余秒数
 */
public class TimeCount extends CountDownTimer {

    // 验证码有效期内为 true，倒计时结束后为 false（MyLoginActivity 只在 true 时接受验证码）
    public boolean isCodeValid = true;

    private final Button button;
    private final CharSequence buttonText;

    public TimeCount(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        // The label is saved before the first tick overwrites it, so onFinish can put it back.
        this.buttonText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Integer division floors the seconds, e.g. 59,999 ms left shows "59秒".
        button.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        isCodeValid = false;
        button.setEnabled(true);
        button.setText(buttonText);
    }
}
