/*
 * Plays a short pulse on a view: it grows about its own centre and then shrinks back.
 */
package MyTools;

import android.view.View;
import android.view.animation.ScaleAnimation;

/**
 * 点赞图标的放大缩小动画
 */
public class MyAnimationUtils {

    // 以中心放大到 1.5 倍再回到原大小
    public static void scale(View view) {
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(150);
        // One repeat in REVERSE mode plays the growth backwards as a shrink, so the whole pulse
        // lasts 2 × 150 = 300 ms.
        animation.setRepeatCount(1);
        animation.setRepeatMode(ScaleAnimation.REVERSE);
        view.startAnimation(animation);
    }
}
