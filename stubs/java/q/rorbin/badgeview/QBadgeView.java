// Stand-in for QBadgeView (q.rorbin.badgeview): a red round badge with a number, drawn in the
// overlay of the view it is bound to. Its own visibility tells whether the badge shows.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Draws the badge as a rounded rectangle in the target's overlay and recomputes its bounds on
 * every setter and on every layout change of the target; the view's own visibility is only the
 * flag the drawable checks.
 */
public class QBadgeView extends View {

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BadgeDrawable mDrawable = new BadgeDrawable();
    private final float mDensity;
    private View mTarget;
    private int mNumber;
    private int mGravity = Gravity.END | Gravity.TOP;
    private float mOffsetX;
    private float mOffsetY;

    private final OnLayoutChangeListener mTargetLayout = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            update();
        }
    };

    public QBadgeView(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        mBackgroundPaint.setColor(0xFFE84E40);
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextSize(11 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setVisibility(GONE);
    }

    public QBadgeView bindTarget(View target) {
        if (mTarget != null) {
            mTarget.getOverlay().remove(mDrawable);
            mTarget.removeOnLayoutChangeListener(mTargetLayout);
            mTarget.invalidate();
        }
        mTarget = target;
        target.getOverlay().add(mDrawable);
        target.addOnLayoutChangeListener(mTargetLayout);
        update();
        return this;
    }

    /** A number other than 0 shows the badge; 0 hides it. */
    public QBadgeView setBadgeNumber(int number) {
        // Negatives print as written and large numbers in full here, unlike QBadgeView, which
        // shows a dot for negatives and "99+" above 99 outside exact mode.
        mNumber = number;
        update();
        return this;
    }

    public QBadgeView setBadgeGravity(int gravity) {
        mGravity = gravity;
        update();
        return this;
    }

    /** Moves the badge in from the edges its gravity names; dp values when isDpValue, else pixels. */
    public QBadgeView setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        mOffsetX = isDpValue ? offsetX * mDensity : offsetX;
        mOffsetY = isDpValue ? offsetY * mDensity : offsetY;
        update();
        return this;
    }

    public void hide(boolean animate) {
        // The animate flag is ignored here, whereas QBadgeView animates the hiding when it is
        // true.
        setBadgeNumber(0);
    }

    private void update() {
        boolean shown = mTarget != null && mNumber != 0;
        setVisibility(shown ? VISIBLE : GONE);
        if (mTarget == null) {
            return;
        }
        String text = Integer.toString(mNumber);
        float pad = 3 * mDensity;
        int height = Math.round(mTextPaint.descent() - mTextPaint.ascent() + 2 * pad);
        int width = Math.max(height, Math.round(mTextPaint.measureText(text) + 2 * pad));
        Rect bounds = new Rect();
        Gravity.apply(mGravity, width, height, new Rect(0, 0, mTarget.getWidth(), mTarget.getHeight()),
                Math.round(mOffsetX), Math.round(mOffsetY), bounds, mTarget.getLayoutDirection());
        mDrawable.setBounds(bounds);
        mTarget.invalidate();
    }

    private final class BadgeDrawable extends Drawable {
        @Override
        public void draw(@NonNull Canvas canvas) {
            if (getVisibility() != VISIBLE) {
                return;
            }
            RectF r = new RectF(getBounds());
            canvas.drawRoundRect(r, r.height() / 2, r.height() / 2, mBackgroundPaint);
            float baseline = r.centerY() - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
            canvas.drawText(Integer.toString(mNumber), r.centerX(), baseline, mTextPaint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
