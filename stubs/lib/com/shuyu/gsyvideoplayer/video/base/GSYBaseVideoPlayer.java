// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer (not served by
// any registry). Nothing is decoded: every video is DURATION long, and while "playing" the position
// advances 1 s per second of main-looper time; at the end the VideoAllCallBack gets onAutoComplete.
// Call chain: clickStartIcon / startPlayLogic -> prepareVideo() -> startPrepare() -> (posted)
// onPrepared() -> playing. The layout of getLayoutId() is inflated; its controls are found by id name
// (surface_container, thumb, start, back, fullscreen, title, current, total, progress); a missing
// thumb container, start or back button is built in code.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.util.Locale;

public abstract class GSYBaseVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    /** Length of every video, in ms. */
    public static final int DURATION = 60 * 1000;

    protected Context mContext;
    protected String mOriginUrl;
    protected String mTitle;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected int mCurrentPosition;
    protected VideoAllCallBack mVideoAllCallBack;
    protected ViewGroup mTextureViewContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected View mStartButton;
    protected View mBackButton;
    protected View mFullscreenButton;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected SeekBar mProgressBar;
    protected int mEnlargeImageRes;
    protected int mShrinkImageRes;
    /**
     * mIsTouchWiget, mRotateViewAuto, mLockLand, mShowFullAnimation, mNeedLockFull and
     * mShrinkImageRes are only stored in this stub, while the real player uses them for touch
     * gestures, auto rotation and full-screen mode.
     */
    protected boolean mIsTouchWiget = true;
    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand;
    protected boolean mShowFullAnimation = true;
    protected boolean mNeedLockFull;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mPrepared = this::onPrepared;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mCurrentPosition = Math.min(mCurrentPosition + 1000, DURATION);
            if (mCurrentPosition >= DURATION) {
                onAutoCompletion();
            } else {
                updateTimes();
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    private void init(Context context) {
        mContext = context;
        if (getLayoutId() != 0) View.inflate(context, getLayoutId(), this);
        mTextureViewContainer = find("surface_container");
        mThumbImageViewLayout = find("thumb");
        mStartButton = find("start");
        mBackButton = find("back");
        mFullscreenButton = find("fullscreen");
        mTitleTextView = find("title");
        mCurrentTimeTextView = find("current");
        mTotalTimeTextView = find("total");
        mProgressBar = find("progress");
        if (mThumbImageViewLayout == null) {
            mThumbImageViewLayout = new FrameLayout(context);
            addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mStartButton == null) mStartButton = addIcon(android.R.drawable.ic_media_play, Gravity.CENTER);
        if (mBackButton == null) mBackButton = addIcon(android.R.drawable.ic_menu_revert, Gravity.TOP | Gravity.START);
        mStartButton.setOnClickListener(v -> clickStartIcon());
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V find(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : (V) findViewById(id);
    }

    private View addIcon(int drawable, int gravity) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(drawable);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return icon;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    /**
     * The cacheWithPlay argument is ignored here, while the real player uses it to cache the
     * stream as it plays.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mOriginUrl = url;
        mTitle = title;
        mCurrentPosition = 0;
        if (mTitleTextView != null) mTitleTextView.setText(title);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            startPlayLogic();
        }
    }

    protected void prepareVideo() {
        startPrepare();
    }

    protected void showWifiDialog() {
        // No prompt is shown here, while the real player asks before playing on a mobile network;
        // this stub prepares at once.
        startPrepare();
    }

    /** Starts "loading" the source from the beginning; it is prepared on the next main-looper turn. */
    protected void startPrepare() {
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_PREPAREING);
        mHandler.post(mPrepared);
    }

    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;
        if (mTotalTimeTextView != null) mTotalTimeTextView.setText(time(DURATION));
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    /** The render view: a black View in surface_container (nothing is drawn on it). */
    protected void addTextureView() {
        if (mTextureViewContainer != null && mTextureViewContainer.getChildCount() == 0) {
            View surface = new View(getContext());
            surface.setBackgroundColor(Color.BLACK);
            mTextureViewContainer.addView(surface, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    public void seekTo(long position) {
        mCurrentPosition = (int) Math.max(0, Math.min(position, DURATION));
        updateTimes();
    }

    /** Position in ms while playing or paused, otherwise 0. */
    public int getCurrentPositionWhenPlaying() {
        return mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE ? mCurrentPosition : 0;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) setStateAndUi(CURRENT_STATE_PAUSE);
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) setStateAndUi(CURRENT_STATE_PLAYING);
    }

    /** Stops everything; the position is kept. */
    public void release() {
        mHandler.removeCallbacks(mTick);
        mHandler.removeCallbacks(mPrepared);
        mCurrentState = CURRENT_STATE_NORMAL;
    }

    protected void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
    }

    protected void setStateAndUi(int state) {
        mHandler.removeCallbacks(mTick);
        if (state != CURRENT_STATE_PREPAREING) mHandler.removeCallbacks(mPrepared);
        mCurrentState = state;
        boolean started = state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE;
        mThumbImageViewLayout.setVisibility(started ? View.GONE : View.VISIBLE);
        // Each start or resume waits a full second before the next tick, so a pause throws away
        // the part of a second already played, unlike real continuous playback.
        if (state == CURRENT_STATE_PLAYING) mHandler.postDelayed(mTick, 1000);
        updateTimes();
    }

    private void updateTimes() {
        if (mCurrentTimeTextView != null) mCurrentTimeTextView.setText(time(mCurrentPosition));
        if (mProgressBar != null) mProgressBar.setProgress(mCurrentPosition * 100 / DURATION);
    }

    private static String time(int ms) {
        int s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /** Shows the given view (e.g. a cover ImageView) in the thumb container while not playing. */
    public void setThumbImageView(View view) {
        if (view.getParent() == mThumbImageViewLayout) return;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public View getBackButton() {
        return mBackButton;
    }

    public View getFullscreenButton() {
        return mFullscreenButton;
    }

    public Context getActivityContext() {
        return getContext();
    }

    public void setEnlargeImageRes(int res) {
        mEnlargeImageRes = res;
        if (mFullscreenButton instanceof ImageView) ((ImageView) mFullscreenButton).setImageResource(res);
    }

    public void setShrinkImageRes(int res) {
        mShrinkImageRes = res;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public boolean isRotateViewAuto() {
        return mRotateViewAuto;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    /** There is no window full screen here, so a back press is never consumed by it. */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }
}
