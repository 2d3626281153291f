/*
 * Paints a soft keyboard whose key outlines, bars and labels are filled with linear gradients that
 * shift a little on every frame. onDraw hands each frame to startType. startType picks a case from
 * typeKey, reads the gradient length and step from the styled attributes, and builds new gradients
 * for the shared paints. It moves the main gradient one more step through mMatrix, calls
 * drawKeyBroadTypeKhac to draw every key, and then posts the next frame. The public setters store
 * drawable ids, colors and a typeface in fields that the drawing code reads on later frames. Touch
 * events record the finger's x and a keyDown flag, which case 2 uses to switch between a colored
 * gradient and plain white.
 */
package com.calmeza.ledflash.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.hanks.htextview.base.DisplayUtils;
import com.calmeza.ledflash.R;

import java.util.List;

/**
 * onDraw never calls the superclass drawing, so every key on screen comes from startType and
 * drawKeyBroadTypeKhac. A keyboard has to be set before the first frame, because drawing begins
 * with getKeyboard().getKeys(). The background ids have to name drawable resources by then,
 * because each one is passed straight to ContextCompat.getDrawable.
 */
public class DrawKeyboardView extends KeyboardView {
    /**
     * Context kept from the constructor. The local broadcast manager and every
     * ContextCompat.getDrawable call in the drawing code use it.
     */
    private Context mContext;

    /**
     * Display density, read while the fields initialize, which happens after the superclass
     * constructor has run, so getContext() is already set. onDraw scales point sizes by it: 19 at
     * density 3.0 gives 19 * 3.0 + 0.5 = 57.5, which the int cast turns into 57 pixels.
     */
    final float scale = getContext().getResources().getDisplayMetrics().density;

    /**
     * Drawable resource ids and colors filled in by the public setters. The ids preset to -1 count
     * as unset: the drawing branches compare bgABC, bgEmoji, bgSpace, bgDelete and bgDot with -1
     * to choose between two drawables. The fields with no initializer hold 0 until a setter runs.
     * mId starts at -1, which keeps the space and period labels on colorTextSpace.
     */
    private int bgKeyNomal, bgKeyPress, bgSpaceNomal, bgSpacePress, colorKey, colorTextSpace,
            bgShift = -1,
            bgDelete = -1,
            bgEmoji = -1,
            bgMicro = -1,
            bgABC = -1,
            bgSpace = -1,
            bgDot = -1,
            bgEnter = -1,
            bgUp = -1,
            colorBgButton,
            colorBgButtonDam,
            colorIcon,
            colorIconDam,
            colorIconDamId,
            colorButton, mId = -1, transIcon;

    private int colorType = 0;

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public int getTypeKey() {
        return typeKey;
    }

    /**
     * Chooses the startType case from the next frame on. Values 1 to 13 have their own cases, and
     * any other value, including the starting -1, falls to the default case.
     */
    public void setTypeKey(int typeKey) {
        this.typeKey = typeKey;
    }

    /**
     * Set on ACTION_UP and cleared by the delayed runnable that onTouchEvent posts. Only case 2 of
     * startType reads it.
     */
    private boolean keyDown = false;
    /**
     * Overlay paint. It carries the colorsTwo gradient at alpha 15 and is drawn over label keys
     * only, between the outline and the key drawable.
     */
    Paint paintOverlay;
    /**
     * Paints that only onDrawKeyBroadType uses. paint123Vip is stroked and keeps the gradient from
     * initPaint. paint2Vip gets its color per letter. The rest never get a shader or a color here,
     * so they draw with the Paint defaults.
     */
    Paint paintVip;
    Paint paintImageVip;
    Paint paintOverlayVip;
    Paint paintButtonVip;
    Paint paint2Vip;
    Paint paintTextSpaceVip;
    Paint paint123Vip;

    private int typeKey = -1;
    /**
     * Loaded from an asset in init and replaceable through setTypeface. onDraw applies it to the
     * five shaded paints on every frame, but never to the Vip paints.
     */
    private Typeface mTypeface;
    /**
     * Bitmaps decoded in setImageButton. The int fields on the next line hold resource ids, and
     * only drawableShift is ever assigned.
     */
    private Bitmap bmShift, bmDelete, bmEmoji, bmMicro, bmEnter;
    private int drawableShift, drawableDelete, drawableEmoji, drawableMicro, drawableEnter;

    /**
     * Sent to the action listener when the Keyboard.KEYCODE_CANCEL key is long-pressed.
     */
    public static final int KEYCODE_OPTIONS = -100;
    public static final int KEYCODE_LANGUAGE_SWITCH = -101;
    public static final int KEYCODE_EMOJI_8 = -1306;
    /**
     * Paints that startType gives a new shader on every frame. In drawKeyBroadTypeKhac, paint
     * fills the inner bar of icon keys, paint2 draws most labels, and paint123 strokes every key
     * outline and draws the mode-change label.
     */
    Paint paint, paintButton, paint2, paintTextSpace, paint123;

    /**
     * Color stops for the main and overlay gradients. initPaint and each startType case replace
     * these arrays before building gradients from them, so values set elsewhere last at most until
     * the next frame.
     */
    private int[] colorsTwo;
    private int[] colors;
    /**
     * Main gradient, shared by all five shaded paints, and the overlay gradient used by
     * paintOverlay. Both are rebuilt on every frame, so they hold no lasting state; the offset
     * lives in the matrices and translate sums.
     */
    private LinearGradient mLinearGradient;
    private LinearGradient mLinearGradientTwo;
    /**
     * Local matrices, created once and reused every frame. Each frame only resets their
     * translation from mTranslate or mTranslateT and attaches them to that frame's new gradient.
     */
    private Matrix mMatrix;
    private Matrix mMatrixT;
    /**
     * Running offset of the main gradient, in pixels. Most cases add colorSpeed per frame; in case
     * 2 a touch on the right half subtracts it instead.
     */
    private float mTranslate;
    /**
     * Running offset of the overlay gradient. Only case 2 changes it, adding colorSpeedT per frame
     * whether or not keyDown is set.
     */
    private float mTranslateT;
    /**
     * X position from the latest touch event of any action. Case 2 compares it with half the
     * display width to choose the direction of movement.
     */
    private float locationTouch;
    private float gradientAlpha = 1f;
    /**
     * Gradient length in pixels. It comes from attribute index 0 and sets how far apart the first
     * and last color stops lie before the pattern tiles.
     */
    private float colorSpace;
    /**
     * Pixels the main gradient moves per frame, from attribute index 1. The T fields hold the same
     * two values for the overlay.
     */
    private float colorSpeed;
    private float colorSpaceT;
    private float colorSpeedT;

    private TypedArray typedArray;

    /**
     * Both constructors run the same init, so a view inflated with or without a default style gets
     * the same paints, attributes and receiver.
     */
    public DrawKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Sets up everything the first frame needs: the broadcast receiver, the typeface, thirteen
     * paints, the attribute values, both matrices and the starting gradients.
     */
    private void init(Context context, AttributeSet attrs) {
        this.mContext = context;
        // Registered once per instance and removed in onDetachedFromWindow. The filter action and
        // the extra read in onReceive share the name setup_popup, so a sender must use it for
        // both.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(
                setupPopUp, new IntentFilter("setup_popup"));
        // The font asset must be packaged with the app. Typeface.createFromAsset fails at
        // construction time if the path does not resolve.
        mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintOverlay = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintButton = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintTextSpace = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint123 = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Stroke style makes paint123 draw outlines of rectangles and glyphs rather than filled
        // shapes, one pixel wide. The mode-change label drawn with it therefore shows as outlined
        // text.
        paint123.setStyle(Paint.Style.STROKE);
        paint123.setStrokeWidth(1.0f);

        paintVip = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintImageVip = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintOverlayVip = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintButtonVip = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2Vip = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintTextSpaceVip = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint123Vip = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint123Vip.setStyle(Paint.Style.STROKE);
        paint123Vip.setStrokeWidth(1.0f);

        // kept unrecycled: startType() reads these attributes again on every draw
        typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RainbowTextView);
        // Index 0 gives the length and index 1 the step, and both the main and overlay values come
        // from the same two indices. These fallbacks of 150 and 5 through dp2px apply only until
        // the first frame, when startType reads the same indices again with 250 as the length
        // fallback.
        colorSpace = typedArray.getDimension(0,
                DisplayUtils.dp2px(150));
        colorSpeed = typedArray.getDimension(1,
                DisplayUtils.dp2px(5));
        colorSpaceT = typedArray.getDimension(0,
                DisplayUtils.dp2px(150));
        colorSpeedT = typedArray.getDimension(1,
                DisplayUtils.dp2px(5));
        gradientAlpha = typedArray.getFloat(2, gradientAlpha);

        mMatrix = new Matrix();
        mMatrixT = new Matrix();

        // Has to run after the attributes are read, because the overlay gradient built here spans
        // colorSpaceT.
        initPaint();

    }

    /**
     * Same path as the two-argument constructor, with a default style attribute passed to the
     * superclass.
     */
    public DrawKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The input view is rebuilt rather than attached again, so the popup receiver goes with it.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(setupPopUp);
    }

    /**
     * Builds the starting gradients used before startType first runs. The main gradient spans the
     * display width in pixels, so its colors mirror once per screen width. The overlay spans
     * colorSpaceT. paint123Vip gets the main gradient only here. startType later hands new
     * gradient objects to the other paints but never to paint123Vip, so it keeps this one,
     * unmoved.
     */
    private void initPaint() {

        // colorsTwo is colors in reverse order, so the overlay runs the opposite way from the main
        // gradient over the same three stops.
        colors = new int[]{-772143923, 1945699800, 1945699800};
        colorsTwo = new int[]{1945699800, 1945699800, -772143923};
        Log.d("trangggggg", "initPaint: " + colorSpace + "  " + colorSpaceT);
        // For example, on a 1080-pixel-wide display the colors run forward over 0 to 1080 and,
        // with MIRROR, back over 1080 to 2160.
        mLinearGradient = new LinearGradient(0, 0, getResources().getDisplayMetrics().widthPixels, 0, colors,
                null, Shader.TileMode.MIRROR);
        mLinearGradientTwo = new LinearGradient(0, 0, colorSpaceT, 0, colorsTwo, null, Shader.TileMode.MIRROR);
        paint.setShader(mLinearGradient);
        paint2.setShader(mLinearGradient);
        paint123.setShader(mLinearGradient);
        paintButton.setShader(mLinearGradient);
        paintTextSpace.setShader(mLinearGradient);
        paint123Vip.setShader(mLinearGradient);
        paintOverlay.setShader(mLinearGradientTwo);
        // Alpha 15 out of 255 is about 6 percent opacity, so the overlay only tints label keys.
        // setShader leaves this alpha in place, and later frames keep it.
        paintOverlay.setAlpha(15);
    }

    /**
     * Lets another component turn key previews on or off through a local broadcast while this view
     * is registered.
     */
    BroadcastReceiver setupPopUp = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The sender must put a string extra under the same name. Without it, getStringExtra
            // returns null and calling equalsIgnoreCase on it throws. Any value other than on, in
            // any letter case, turns previews off.
            if (intent.getStringExtra("setup_popup").equalsIgnoreCase("on")) {
                setPreviewEnabled(true);
            } else {
                setPreviewEnabled(false);
            }
        }
    };

    /**
     * Holds at most one listener, and a later call to setOnLongClick replaces it.
     */
    private onLongClick longClick;

    public interface onLongClick {
        void onLongClickDelete();
    }

    public void setOnLongClick(onLongClick onLongClick) {
        this.longClick = onLongClick;
    }

    /**
     * A long press on Keyboard.KEYCODE_CANCEL sends KEYCODE_OPTIONS to the action listener with a
     * null code array and returns true, so KeyboardView opens no popup for that key. The listener has to accept null for keyCodes. Every other key gets the default
     * long-press handling.
     */
    @Override
    protected boolean onLongPress(Keyboard.Key popupKey) {
        if (popupKey.codes[0] == Keyboard.KEYCODE_CANCEL) {

            getOnKeyboardActionListener().onKey(KEYCODE_OPTIONS, null);
            return true;
        }
        return super.onLongPress(popupKey);
    }

    /**
     * Các phương thức khai báo thay đổi giao diện bàn phím
     */

    public void setBackgroundButton(int bgButton) {
        // Sets six of the per-key ids at once. Shift, enter and bgUp keep their values; those come
        // from setBackgroundButtonBig or a setBackgroundKey overload.
        bgDelete = bgButton;
        bgEmoji = bgButton;
        bgMicro = bgButton;
        bgABC = bgButton;
        bgSpace = bgButton;
        bgDot = bgButton;
        invalidate();
    }

    /**
     * Changes only these two ids. Drawing loads bgEnter for the code-10 icon key, and only when
     * bgSpace is -1.
     */
    public void setBackgroundButtonBig(int bgShift, int bgEnter) {
        this.bgShift = bgShift;
        this.bgEnter = bgEnter;
        invalidate();
    }

    /**
     * Gives every per-key id the normal background. Unless bgKeyNomal is itself -1, none of the
     * tested fields is left at -1, so every branch that compares with -1 takes its first path.
     */
    public void setBackgroundKey(int bgKeyNomal, int bgKeyPress) {
        this.bgKeyNomal = bgKeyNomal;
        this.bgKeyPress = bgKeyPress;
        this.bgSpaceNomal = bgKeyNomal;
        this.bgSpacePress = bgKeyPress;
        bgDelete = bgKeyNomal;
        bgEmoji = bgKeyNomal;
        bgMicro = bgKeyNomal;
        bgABC = bgKeyNomal;
        bgSpace = bgKeyNomal;
        bgShift = bgKeyNomal;
        bgEnter = bgKeyNomal;
        bgDot = bgKeyNomal;
        bgUp = bgKeyNomal;
        invalidate();
    }

    /**
     * Fans seven arguments out to the per-key fields. Delete and shift take bgABC, dot takes
     * bgMicro, enter takes bgSpace, and both space fields take the normal and pressed key values
     * rather than the bgSpace argument.
     */
    public void setBackgroundKey(int bgKeyNomal, int bgKeyPress, int bgSpace, int bgEmoji, int bgMicro, int bgABC, int bgUp) {
        this.bgKeyNomal = bgKeyNomal;
        this.bgKeyPress = bgKeyPress;
        this.bgSpaceNomal = bgKeyNomal;
        this.bgSpacePress = bgKeyPress;
        this.bgDelete = bgABC;
        this.bgEmoji = bgEmoji;
        this.bgMicro = bgMicro;
        this.bgABC = bgABC;
        this.bgSpace = bgSpace;
        this.bgDot = bgMicro;
        this.bgShift = bgABC;
        this.bgEnter = bgSpace;
        this.bgUp = bgUp;

        invalidate();
    }

    public void setImageButton(int bmShift, int bmDelete, int bmEmoji, int bMicro, int bmEnter) {
        // The int parameters shadow the Bitmap fields of the same names, so this. selects the
        // field. All five resources are decoded again on each call, on the calling thread.
        this.bmEnter = BitmapFactory.decodeResource(getResources(), bmEnter);
        this.bmShift = BitmapFactory.decodeResource(getResources(), bmShift);
        this.bmDelete = BitmapFactory.decodeResource(getResources(), bmDelete);
        this.bmEmoji = BitmapFactory.decodeResource(getResources(), bmEmoji);
        this.bmMicro = BitmapFactory.decodeResource(getResources(), bMicro);
        this.drawableShift = bmShift;
        invalidate();
    }

    /**
     * One color for key text, button text and the space and period labels. Those labels switch to
     * colorIconDamId instead when mId is 1, 2 or 6.
     */
    public void colorText(int color) {

        this.colorKey = color;
        this.colorButton = color;
        this.colorTextSpace = color;
        invalidate();
    }

    /**
     * No invalidate here. startType schedules a new frame on every draw, so the next frame reads
     * the new values anyway.
     */
    public void setBackgroundSpace(int bgSpaceNomal, int bgSpacePress) {
        this.bgSpaceNomal = bgSpaceNomal;
        this.bgSpacePress = bgSpacePress;
    }

    /**
     * onDraw hands the typeface to the paints only after startType has drawn, so the next frame
     * still shows the old face and the one after shows the new one.
     */
    public void setTypeface(Typeface type) {
        this.mTypeface = type;
        invalidate();

    }

    /**
     * colorText overwrites this value, so the order of the two calls decides which color the space
     * and period labels get.
     */
    public void setColorTextSpace(int colorTextSpace) {
        this.colorTextSpace = colorTextSpace;
    }

    public void setColorIcon(int color_icon) {
        this.colorIcon = color_icon;
        invalidate();
    }

    public void setTransIcon(int mTrans) {
        this.transIcon = mTrans;
    }

    public void setColorBgButton(int color_button) {
        this.colorBgButton = color_button;
        invalidate();
    }

    public void setColorBgButtonDam(int colorBgButtonDam) {
        this.colorBgButtonDam = colorBgButtonDam;
        invalidate();
    }

    public void setColorIconDam(int colorIconDam) {
        this.colorIconDam = colorIconDam;
        invalidate();
    }

    /**
     * Stores the color and the id together. With id 1, 2 or 6, the space and period labels drawn
     * by drawKeyBroadTypeKhac use this color instead of colorTextSpace.
     */
    public void setColorIconDamID(int colorIconDam, int id) {
        this.colorIconDamId = colorIconDam;
        this.mId = id;
        invalidate();
    }

    /**
     * Text size in pixels for paint, recomputed on each onDraw from scale.
     */
    int GestureThreshold;
    private static final float GESTURE_THRESHOLD_DIP = 10.0f;

    /**
     * TargetApi marks the float-coordinate drawRoundRect calls reached from here, which first
     * appeared in API 21. DrawAllocation is suppressed because every frame builds new gradients
     * and loads drawables.
     */
    @SuppressLint("DrawAllocation")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onDraw(final Canvas canvas) {
        // Draws the whole keyboard first. The paint setup below therefore applies from the next
        // frame on, which comes at once because startType posts it.
        startType(typeKey, canvas);
        paint.setTextAlign(Paint.Align.CENTER);
        // At density 2.0 this is (int) (10 * 2.0 + 0.5) = 20 pixels; at 2.625 it is (int) (26.25 +
        // 0.5) = 26.
        GestureThreshold = (int) (GESTURE_THRESHOLD_DIP * scale + 0.5f);
        paint.setTextSize(GestureThreshold);
        paint.setTypeface(mTypeface);
        paint2.setTextAlign(Paint.Align.CENTER);
        // At density 2.0 this is (int) (38 + 0.5) = 38 pixels, the size used for label text on
        // later frames.
        paint2.setTextSize((int) (19 * scale + 0.5f));
        paint2.setTypeface(mTypeface);
        paintButton.setTextAlign(Paint.Align.CENTER);
        paintButton.setTextSize((int) (19 * scale + 0.5f));
        paintButton.setTypeface(mTypeface);
        paint123.setTextAlign(Paint.Align.CENTER);
        paint123.setTextSize((int) (19 * scale + 0.5f));
        paint123.setTypeface(mTypeface);
        paintTextSpace.setTextAlign(Paint.Align.CENTER);
        paintTextSpace.setTextSize((int) (19 * scale + 0.5f));
        paintTextSpace.setTypeface(mTypeface);
        if (mMatrix == null) {
            mMatrix = new Matrix();
        }
        if (mMatrixT == null) {
            mMatrixT = new Matrix();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // getAction is compared unmasked, so pointer actions of a second finger never match
        // ACTION_UP. Only the last finger lifting sets keyDown.
        switch (me.getAction()) {
            // A press alone does not set keyDown. Case 2 colors the keys only from the moment the
            // finger lifts.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                keyDown = true;
                break;
        }
        // Recorded for every action, including moves, so case 2 follows the finger's latest x
        // position.
        locationTouch = me.getX();
        Log.d("ongggg", "onTouchEvent: ");
        // Each touch event creates a Handler on the current thread and posts its own runnable. A
        // runnable posted at ACTION_DOWN can therefore clear keyDown early: with a press at 0 s
        // and a release at 0.5 s, it clears the flag at 1 s, so the colors last only 0.5 s.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // With TIMER at 0, demnguoc becomes 0 and then -1000. That is not above 500, so
                // the first run, one second after the event, takes the else branch and clears
                // keyDown.
                demnguoc = TIMER * 1000;
                demnguoc = demnguoc - 1000;
                if (demnguoc > 500) {
                    handler.postDelayed(this, 1000);
                } else {
                    // The runnable is not posted again at this point, so removing it only makes
                    // sure no copy of it stays queued on this handler.
                    handler.removeCallbacks(this);
                    keyDown = false;
                }
            }
        }, 1000);
        // The superclass still does key detection, previews and listener calls; the code above
        // only records state for drawing.
        return super.onTouchEvent(me);
    }

    private int demnguoc = 1;
    /**
     * Number of whole seconds counted down by the runnable. At 0, keyDown lasts a single
     * one-second delay after each event.
     */
    private int TIMER = 0;

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Returns a new bitmap of the same size and config in which every pixel takes normalColor
     * while keeping the source pixel's alpha. The source bitmap is left unchanged.
     */
    private Bitmap changeColorBitmap(Bitmap sourceBitmap, int normalColor) {
        Paint p = new Paint();
        // SRC_IN keeps the destination shape from the source alpha and takes its color from the
        // filter. A half-transparent icon pixel stays half transparent but becomes normalColor.
        ColorFilter filter = new PorterDuffColorFilter(normalColor, PorterDuff.Mode.SRC_IN);
        p.setColorFilter(filter);
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
        Canvas canvasResult = new Canvas(resultBitmap);
        canvasResult.drawBitmap(sourceBitmap, new Matrix(), p);
        return resultBitmap;
    }

    /**
     * Draws every key of the current keyboard with the gradient paints prepared by startType. Icon
     * keys are matched by code, and those with a code not listed are skipped. Label keys split
     * into the mode-change key, space (32), period (46) and all others. A key with neither an icon
     * nor a label is not drawn. Every icon branch ends in continue, so an icon key never reaches
     * the label code.
     */
    private void drawKeyBroadTypeKhac(Canvas canvas) {
        // The key list is fetched again on every frame, so switching keyboards shows up on the
        // next draw.
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        // Each branch loads its drawable again for each key on each frame, so the drawable state
        // from one frame never carries over to the next.
        Drawable npd;
        for (Keyboard.Key key : keys) {
            if (key.icon != null) {
                // Only the first code of a key decides its branch.
                switch (key.codes[0]) {

                    // The shift key is drawn with bgUp.
                    case Keyboard.KEYCODE_SHIFT: {
                        // bgUp is loaded with the same geometry whether or not bgABC is set, so
                        // the test only decides which continue is reached.
                        if (bgABC != -1) {

                            npd = ContextCompat.getDrawable(mContext, bgUp);
                            if (key.pressed) {
                                // For a key at x 0, y 0, 100 wide and 160 tall, the pressed
                                // outline spans 5 to 90 by 5 to 150, which shrinks it by 15 pixels
                                // in each direction.
                                canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                        key.y + key.height - 10, 10, 10, paint123);
                                // With the same 100 by 160 key, the pressed bar spans 10 to 85
                                // across and 10 to 120 down, since 160 / 4 = 40 in integer
                                // division and 160 - 40 = 120.
                                canvas.drawRect(key.x + 10, key.y + 10, key.x + key.width - 15, key.y + (key.height - key.height / 4), paint);
                                // The drawable takes the same bounds as the outline, so it is
                                // drawn over the bar and outline inside the same box.
                                npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                                npd.draw(canvas);

                            } else {

                                canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123);
                                // Unpressed, the same key gets a bar from 5 to 85 across and 5 to
                                // 120 down, inside a full 0 to 100 by 0 to 160 outline.
                                canvas.drawRect(key.x + 5, key.y + 5, key.x + key.width - 15, key.y + (key.height - key.height / 4), paint);
                                npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                npd.draw(canvas);
                            }
                            continue;
                        }

                        npd = ContextCompat.getDrawable(mContext, bgUp);
                        if (key.pressed) {
                            canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                    key.y + key.height - 10, 10, 10, paint123);
                            canvas.drawRect(key.x + 10, key.y + 10, key.x + key.width - 15, key.y + (key.height - key.height / 4), paint);
                            npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                            npd.draw(canvas);

                        } else {

                            canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123);
                            canvas.drawRect(key.x + 5, key.y + 5, key.x + key.width - 15, key.y + (key.height - key.height / 4), paint);
                            npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            npd.draw(canvas);
                        }
                        continue;
                    }
                    // Icon key with code -10, drawn from bgEmoji in both branches. Its bar stops
                    // one fifth short of the bottom rather than one quarter, so for a 160-pixel
                    // key it ends at 160 - 32 = 128.
                    case -10: {
                        if (bgEmoji != -1) {

                            npd = ContextCompat.getDrawable(mContext, bgEmoji);
                            if (key.pressed) {
                                canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                        key.y + key.height - 10, 10, 10, paint123);
                                canvas.drawRect(key.x + 10, key.y + 10, key.x + key.width - 15, key.y + (key.height - key.height / 5), paint);
                                npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                                npd.draw(canvas);

                            } else {

                                canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123);
                                canvas.drawRect(key.x + 5, key.y + 5, key.x + key.width - 15, key.y + (key.height - key.height / 5), paint);
                                npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                npd.draw(canvas);
                            }
                            continue;
                        }

                        npd = ContextCompat.getDrawable(mContext, bgEmoji);
                        if (key.pressed) {
                            canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                    key.y + key.height - 10, 10, 10, paint123);
                            canvas.drawRect(key.x + 10, key.y + 10, key.x + key.width - 15, key.y + (key.height - key.height / 5), paint);
                            npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                            npd.draw(canvas);

                        } else {

                            canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123);
                            canvas.drawRect(key.x + 5, key.y + 5, key.x + key.width - 15, key.y + (key.height - key.height / 5), paint);
                            npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            npd.draw(canvas);
                        }
                        continue;
                    }
                    // Icon key with code -111, drawn from bgMicro in both branches, with the same
                    // one-fifth bar as the -10 key.
                    case -111: {
                        if (bgEmoji != -1) {

                            npd = ContextCompat.getDrawable(mContext, bgMicro);
                            if (key.pressed) {
                                canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                        key.y + key.height - 10, 10, 10, paint123);
                                canvas.drawRect(key.x + 10, key.y + 10, key.x + key.width - 15, key.y + (key.height - key.height / 5), paint);
                                npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                                npd.draw(canvas);

                            } else {

                                canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123);
                                canvas.drawRect(key.x + 5, key.y + 5, key.x + key.width - 15, key.y + (key.height - key.height / 5), paint);
                                npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                npd.draw(canvas);
                            }
                            continue;
                        }

                        npd = ContextCompat.getDrawable(mContext, bgMicro);
                        if (key.pressed) {
                            canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                    key.y + key.height - 10, 10, 10, paint123);
                            canvas.drawRect(key.x + 10, key.y + 10, key.x + key.width - 15, key.y + (key.height - key.height / 5), paint);
                            npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                            npd.draw(canvas);

                        } else {

                            canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123);
                            canvas.drawRect(key.x + 5, key.y + 5, key.x + key.width - 15, key.y + (key.height - key.height / 5), paint);
                            npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            npd.draw(canvas);
                        }
                        continue;
                    }

                    // Icon key with code 10. It uses bgSpace when that is set and bgEnter
                    // otherwise, with a bar one quarter short of the bottom.
                    case 10: {
                        if (bgSpace != -1) {

                            npd = ContextCompat.getDrawable(mContext, bgSpace);
                            if (key.pressed) {
                                canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                        key.y + key.height - 10, 10, 10, paint123);
                                canvas.drawRect(key.x + 10, key.y + 10, key.x + key.width - 15, key.y + (key.height - key.height / 4), paint);
                                npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                                npd.draw(canvas);

                            } else {

                                canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123);
                                canvas.drawRect(key.x + 5, key.y + 5, key.x + key.width - 15, key.y + (key.height - key.height / 4), paint);
                                npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                npd.draw(canvas);
                            }
                            continue;
                        }

                        // bgEnter is -1 unless one of the setters has run, so this path expects
                        // setBackgroundButtonBig or a setBackgroundKey overload to have been
                        // called.
                        npd = ContextCompat.getDrawable(mContext, bgEnter);
                        if (key.pressed) {
                            canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                    key.y + key.height - 10, 10, 10, paint123);
                            canvas.drawRect(key.x + 10, key.y + 10, key.x + key.width - 15, key.y + (key.height - key.height / 4), paint);
                            npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                            npd.draw(canvas);

                        } else {

                            canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123);
                            canvas.drawRect(key.x + 5, key.y + 5, key.x + key.width - 15, key.y + (key.height - key.height / 4), paint);
                            npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            npd.draw(canvas);
                        }
                        continue;
                    }

                    // The delete key uses bgABC when set, otherwise bgDelete.
                    case Keyboard.KEYCODE_DELETE: {
                        if (bgABC != -1) {

                            npd = ContextCompat.getDrawable(mContext, bgABC);
                            if (key.pressed) {
                                canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                        key.y + key.height - 10, 10, 10, paint123);
                                canvas.drawRect(key.x + 10, key.y + 10, key.x + key.width - 15, key.y + (key.height - key.height / 4), paint);
                                npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                                npd.draw(canvas);

                            } else {

                                canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123);
                                canvas.drawRect(key.x + 5, key.y + 5, key.x + key.width - 15, key.y + (key.height - key.height / 4), paint);
                                npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                npd.draw(canvas);
                            }
                            continue;
                        }

                        npd = ContextCompat.getDrawable(mContext, bgDelete);
                        if (key.pressed) {
                            canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                    key.y + key.height - 10, 10, 10, paint123);
                            canvas.drawRect(key.x + 10, key.y + 10, key.x + key.width - 15, key.y + (key.height - key.height / 4), paint);
                            npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                            npd.draw(canvas);

                        } else {

                            canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123);
                            canvas.drawRect(key.x + 5, key.y + 5, key.x + key.width - 15, key.y + (key.height - key.height / 4), paint);
                            npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            npd.draw(canvas);
                        }
                        continue;
                    }
                    // The mode-change key uses bgDelete when set, otherwise bgKeyNomal.
                    case Keyboard.KEYCODE_MODE_CHANGE: {
                        if (bgDelete != -1) {

                            npd = ContextCompat.getDrawable(mContext, bgDelete);
                            if (key.pressed) {
                                canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                        key.y + key.height - 10, 10, 10, paint123);
                                canvas.drawRect(key.x + 10, key.y + 10, key.x + key.width - 15, key.y + (key.height - key.height / 4), paint);
                                npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                                npd.draw(canvas);

                            } else {

                                canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123);
                                canvas.drawRect(key.x + 5, key.y + 5, key.x + key.width - 15, key.y + (key.height - key.height / 4), paint);
                                npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                npd.draw(canvas);
                            }
                            continue;
                        }

                        npd = ContextCompat.getDrawable(mContext, bgKeyNomal);
                        if (key.pressed) {
                            canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                    key.y + key.height - 10, 10, 10, paint123);
                            canvas.drawRect(key.x + 10, key.y + 10, key.x + key.width - 15, key.y + (key.height - key.height / 4), paint);
                            npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                            npd.draw(canvas);

                        } else {

                            canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123);
                            canvas.drawRect(key.x + 5, key.y + 5, key.x + key.width - 15, key.y + (key.height - key.height / 4), paint);
                            npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            npd.draw(canvas);
                        }
                        continue;
                    }
                    default:
                        continue;
                }

            }

            // Label keys get paintOverlay at alpha 15 in place of the inner bar used for
            // icon keys.
            if (key.label != null) {


                // A mode-change key with a label always loads bgDelete, with no test against -1,
                // and draws its label with the stroked paint123.
                if (key.codes[0] == Keyboard.KEYCODE_MODE_CHANGE) {

                    npd = ContextCompat.getDrawable(mContext, bgDelete);
                    if (key.pressed) {
                        canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                key.y + key.height - 10, 10, 10, paint123);
                        // The overlay fills exactly the outline box, so on label keys the tint
                        // covers the whole key rather than the inner bar that icon keys get.
                        canvas.drawRect(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10, paintOverlay);
                        npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                        npd.draw(canvas);

                    } else {

                        canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123);
                        canvas.drawRect(key.x, key.y, key.x + key.width, key.y + key.height, paintOverlay);
                        npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        npd.draw(canvas);
                    }

                    // The 1.7 divisor puts the baseline a little higher than on other labels: for
                    // a 160-pixel key it lies 160 / 1.7, about 94 pixels, below the top, against
                    // about 107 for the 1.5 divisor.
                    canvas.drawText(key.label.toString(), key.x + (key.width / 2), key.y + (key.height / 1.7f), paint123);
                    continue;
                }

                // Everything except space (32) and period (46) lands here, drawn over bgKeyNomal
                // with its label in paint2.
                if (key.codes[0] != 46 && key.codes[0] != 32) {

                    npd = ContextCompat.getDrawable(mContext, bgKeyNomal);
                    if (key.pressed) {
                        canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                key.y + key.height - 10, 10, 10, paint123);
                        canvas.drawRect(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10, paintOverlay);
                        npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                        npd.draw(canvas);

                    } else {

                        canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123);
                        canvas.drawRect(key.x, key.y, key.x + key.width, key.y + key.height, paintOverlay);
                        npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        npd.draw(canvas);
                    }

                    // key.width / 2 is integer division, so a 101-pixel key centers its text at x
                    // + 50. The baseline sits two thirds of the way down: 160 / 1.5 is about
                    // 106.7.
                    canvas.drawText(key.label.toString(), key.x + (key.width / 2), key.y + (key.height / 1.5f), paint2);

                } else {

                    // Space uses bgSpace when set and bgKeyNomal otherwise. Both paths share the
                    // outline, overlay and label steps.
                    if (key.codes[0] == 32) {
                        if (bgSpace != -1) {

                            npd = ContextCompat.getDrawable(mContext, bgSpace);
                            if (key.pressed) {
                                canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                        key.y + key.height - 10, 10, 10, paint123);
                                canvas.drawRect(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10, paintOverlay);
                                npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                                npd.draw(canvas);

                            } else {

                                canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123);
                                canvas.drawRect(key.x, key.y, key.x + key.width, key.y + key.height, paintOverlay);
                                npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                npd.draw(canvas);
                            }

                            // mId values 1, 2 and 6 switch the label to colorIconDamId. Any other
                            // value, including the starting -1, uses colorTextSpace.
                            if (mId != 2 && mId != 6 && mId != 1) {

                                // paint2 carries a gradient shader, so only the alpha of this
                                // color shows; the gradient supplies the hue. A color with alpha
                                // 0, such as the starting 0 of colorTextSpace, would leave the
                                // label unseen.
                                paint2.setColor(colorTextSpace);
                                canvas.drawText(key.label.toString(), key.x + (key.width / 2), key.y + (key.height / 1.5f), paint2);
                            } else {
                                paint2.setColor(colorIconDamId);
                                canvas.drawText(key.label.toString(), key.x + (key.width / 2), key.y + (key.height / 1.5f), paint2);
                            }
                            continue;
                        }

                        // Fallback when bgSpace is still -1: the space key is drawn over the
                        // normal key background with the same label rule.
                        npd = ContextCompat.getDrawable(mContext, bgKeyNomal);
                        if (key.pressed) {
                            canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                    key.y + key.height - 10, 10, 10, paint123);
                            canvas.drawRect(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10, paintOverlay);
                            npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                            npd.draw(canvas);

                        } else {

                            canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123);
                            canvas.drawRect(key.x, key.y, key.x + key.width, key.y + key.height, paintOverlay);
                            npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            npd.draw(canvas);
                        }

                        if (mId != 2 && mId != 6 && mId != 1) {

                            paint2.setColor(colorTextSpace);
                            canvas.drawText(key.label.toString(), key.x + (key.width / 2), key.y + (key.height / 1.5f), paint2);
                        } else {
                            paint2.setColor(colorIconDamId);
                            canvas.drawText(key.label.toString(), key.x + (key.width / 2), key.y + (key.height / 1.5f), paint2);
                        }
                    } else {

                        // Period uses bgDot when set and bgKeyNomal otherwise, mirroring the space
                        // branch.
                        if (key.codes[0] == 46) {
                            if (bgDot != -1) {

                                npd = ContextCompat.getDrawable(mContext, bgDot);
                                if (key.pressed) {
                                    canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                            key.y + key.height - 10, 10, 10, paint123);
                                    canvas.drawRect(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10, paintOverlay);
                                    npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                                    npd.draw(canvas);

                                } else {

                                    canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123);
                                    canvas.drawRect(key.x, key.y, key.x + key.width, key.y + key.height, paintOverlay);
                                    npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                    npd.draw(canvas);
                                }

                                if (mId != 2 && mId != 6 && mId != 1) {

                                    paint2.setColor(colorTextSpace);
                                    canvas.drawText(key.label.toString(), key.x + (key.width / 2), key.y + (key.height / 1.5f), paint2);
                                } else {
                                    paint2.setColor(colorIconDamId);
                                    canvas.drawText(key.label.toString(), key.x + (key.width / 2), key.y + (key.height / 1.5f), paint2);
                                }
                                continue;
                            }

                            npd = ContextCompat.getDrawable(mContext, bgKeyNomal);
                            if (key.pressed) {
                                canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                        key.y + key.height - 10, 10, 10, paint123);
                                canvas.drawRect(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10, paintOverlay);
                                npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                                npd.draw(canvas);

                            } else {

                                canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123);
                                canvas.drawRect(key.x, key.y, key.x + key.width, key.y + key.height, paintOverlay);
                                npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                npd.draw(canvas);
                            }

                            if (mId != 2 && mId != 6 && mId != 1) {

                                paint2.setColor(colorTextSpace);
                                canvas.drawText(key.label.toString(), key.x + (key.width / 2), key.y + (key.height / 1.5f), paint2);
                            } else {
                                paint2.setColor(colorIconDamId);
                                canvas.drawText(key.label.toString(), key.x + (key.width / 2), key.y + (key.height / 1.5f), paint2);
                            }
                        }
                    }
                }
            }
        }
    }

    // mẫu cầu vồng
    public void startType(int type, Canvas canvas) {

        // Does the work of each frame: sets up the gradients for the chosen case, draws the keys
        // with them, and queues the next frame. Every case re-reads the attributes, replaces both
        // gradients on the shared paints, updates the translate sums and calls
        // drawKeyBroadTypeKhac before postInvalidateDelayed.
        Log.d("tranggggggggggg", "startType: " + type);

        // Cases 1 to 13 are listed, and any other value, typeKey's starting -1 included, takes the
        // default branch.
        switch (type) {
            // Case 1 runs the same steps with the same color list as the default branch, so
            // typeKey 1 and an unlisted typeKey look the same.
            case 1:
                // The fallback length here is 250 through dp2px, not the 150 used in init, so
                // without the attribute the gradient widens on the first frame.
                colorSpace = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeed = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));
                colorSpaceT = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeedT = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));
                // Fifteen stops with null positions are spread evenly, one fourteenth of
                // colorSpace apart. With colorSpace at 700 pixels that is a stop every 50 pixels.
                colors = new int[]{-10101505, -10109697, -10121473, -9607681, -6265345, -39425, -39522, -39579,
                        -30363, -19099, -8448, -4658944, -7935586, -7935536, -7938583};
                colorsTwo = new int[]{-10101505, -10109697, -10121473, -9607681, -6265345, -39425, -39522, -39579,
                        -30363, -19099, -8448, -4658944, -7935586, -7935536, -7938583};
                // MIRROR runs the stops forward over 0 to colorSpace and back over colorSpace to
                // twice colorSpace, so the pattern repeats every 2 * colorSpace pixels.
                mLinearGradient = new LinearGradient(0, 0, colorSpace, 0, colors, null, Shader.TileMode.MIRROR);
                mLinearGradientTwo = new LinearGradient(0, 0, colorSpaceT, 0, colorsTwo, null, Shader.TileMode.MIRROR);
                paint.setShader(mLinearGradient);
                paint2.setShader(mLinearGradient);
                paint123.setShader(mLinearGradient);
                paintButton.setShader(mLinearGradient);
                paintTextSpace.setShader(mLinearGradient);
                // The overlay gradient gets no local matrix in this case, so only the main
                // gradient appears to move.
                paintOverlay.setShader(mLinearGradientTwo);
                paintOverlay.setAlpha(15);
                // mTranslate keeps growing across frames. With colorSpace 500 and colorSpeed 10,
                // the mirrored pattern lines up with itself again every 2 * 500 / 10 = 100 frames.
                mTranslate += colorSpeed;
                mMatrix.setTranslate(mTranslate, 0);
                // The matrix has to be attached after the new gradient is built, since the
                // previous frame's gradient, which held the old matrix, has just been replaced on
                // the paints.
                mLinearGradient.setLocalMatrix(mMatrix);
                drawKeyBroadTypeKhac(canvas);
                // A delay of 0 posts the next invalidate at once, so onDraw runs again as soon as
                // the system draws the next frame, for as long as the view stays attached.
                postInvalidateDelayed(0);
                break;
            // Two looks selected by keyDown: a fifteen-stop colored gradient after a finger lifts,
            // and plain white the rest of the time. The direction of movement follows the side of
            // the last touch.
            case 2:
                colorSpace = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeed = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));
                colorSpaceT = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeedT = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));
                if (keyDown) {

                    colors = new int[]{-10101505, -10109697, -10121473, -9607681, -6265345, -39425, -39522, -39579,
                            -30363, -19099, -8448, -4658944, -7935586, -7935536, -7938583};
                    colorsTwo = new int[]{-10101505, -10109697, -10121473, -9607681, -6265345, -39425, -39522, -39579,
                            -30363, -19099, -8448, -4658944, -7935586, -7935536, -7938583};

                    // On a 1080-pixel-wide display the split is at 540.0. A touch at x 300 moves
                    // the gradient forward, and one at x 800 moves it back.
                    if (locationTouch < getResources().getDisplayMetrics().widthPixels / 2.0f) {

                        // REPEAT starts over at the first stop every colorSpace pixels instead of
                        // reflecting, so a hard edge appears where the last stop meets the first.
                        mLinearGradient = new LinearGradient(0, 0, colorSpace, 0, colors, null, Shader.TileMode.REPEAT);
                        mLinearGradientTwo = new LinearGradient(0, 0, colorSpace, 0, colorsTwo, null, Shader.TileMode.REPEAT);
                        Log.d("trangggggg", "initPaint: " + colorSpeed + "  " + colorSpaceT);
                        paint.setShader(mLinearGradient);
                        paint2.setShader(mLinearGradient);
                        paint123.setShader(mLinearGradient);
                        paintButton.setShader(mLinearGradient);
                        paintTextSpace.setShader(mLinearGradient);
                        paintOverlay.setShader(mLinearGradientTwo);
                        paintOverlay.setAlpha(15);
                        mTranslate += colorSpeed;
                        mMatrix.setTranslate(mTranslate, 0);
                        mLinearGradient.setLocalMatrix(mMatrix);


                    } else if (locationTouch > getResources().getDisplayMetrics().widthPixels / 2.0f) {

                        // Swapping the endpoints reverses the stop order along x, so the colors
                        // run from right to left within each repeat.
                        mLinearGradient = new LinearGradient(colorSpace, 0, 0, 0, colors, null, Shader.TileMode.REPEAT);
                        mLinearGradientTwo = new LinearGradient(colorSpace, 0, 0, 0, colorsTwo, null, Shader.TileMode.REPEAT);
                        paint.setShader(mLinearGradient);
                        paint2.setShader(mLinearGradient);
                        paint123.setShader(mLinearGradient);
                        paintButton.setShader(mLinearGradient);
                        paintTextSpace.setShader(mLinearGradient);
                        paintOverlay.setShader(mLinearGradientTwo);
                        paintOverlay.setAlpha(15);
                        // Subtracting moves the pattern the other way, so alternating touches on
                        // the two halves can bring mTranslate back toward 0.
                        mTranslate -= colorSpeed;
                        mMatrix.setTranslate(mTranslate, 0);
                        mLinearGradient.setLocalMatrix(mMatrix);
                    }

                    // Only this case moves the overlay gradient, always in the same direction
                    // whatever side was touched. The other cases leave mLinearGradientTwo without
                    // a local matrix, so the overlay stands still there.
                    mTranslateT += colorSpeedT;
                    mMatrixT.setTranslate(mTranslateT, 0);
                    mLinearGradientTwo.setLocalMatrix(mMatrixT);
                } else {


                    // All three stops are white, so the gradient draws solid white while still
                    // going through the same shader path as the colored look.
                    colors = new int[]{Color.WHITE, Color.WHITE, Color.WHITE};
                    colorsTwo = new int[]{Color.WHITE, Color.WHITE, Color.WHITE};
                    mLinearGradient = new LinearGradient(0, 0, colorSpace, 0, colors, null, Shader.TileMode.MIRROR);
                    mLinearGradientTwo = new LinearGradient(0, 0, colorSpaceT, 0, colorsTwo, null, Shader.TileMode.MIRROR);
                    paint.setShader(mLinearGradient);
                    paint2.setShader(mLinearGradient);
                    paint123.setShader(mLinearGradient);
                    // Setting a color on a paint that has a shader changes only the alpha that
                    // shows. Here it sets paint123 back to fully opaque.
                    paint123.setColor(Color.WHITE);
                    paintButton.setShader(mLinearGradient);
                    paintTextSpace.setShader(mLinearGradient);
                    paintOverlay.setShader(mLinearGradientTwo);
                    paintOverlay.setAlpha(15);
                    // The overlay still moves while idle, but with an all-white overlay gradient
                    // the movement has no visible effect.
                    mTranslateT += colorSpeedT;
                    mMatrixT.setTranslate(mTranslateT, 0);
                    mLinearGradientTwo.setLocalMatrix(mMatrixT);
                }
                // Drawing happens after all paint changes for this frame, whichever keyDown path
                // ran.
                drawKeyBroadTypeKhac(canvas);
                postInvalidateDelayed(0);
                break;
            case 3:
                colorSpace = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeed = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));
                colorSpaceT = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeedT = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));

                // A three-stop gradient which, with MIRROR, runs forward and then back over 2 *
                // colorSpace. Cases 3 to 13 differ from each other only in this color list, and
                // none of them calls paintOverlay.setAlpha.
                colors = new int[]{-14155475, -7394065, -834922};
                // The same three stops go to the overlay, so the overlay and the main gradient
                // share colors and differ only in that the main one moves.
                colorsTwo = new int[]{-14155475, -7394065, -834922};
                mLinearGradient = new LinearGradient(0, 0, colorSpace, 0, colors, null, Shader.TileMode.MIRROR);
                mLinearGradientTwo = new LinearGradient(0, 0, colorSpaceT, 0, colorsTwo, null, Shader.TileMode.MIRROR);
                paint.setShader(mLinearGradient);
                paint2.setShader(mLinearGradient);
                paint123.setShader(mLinearGradient);
                paintButton.setShader(mLinearGradient);
                paintTextSpace.setShader(mLinearGradient);
                paintOverlay.setShader(mLinearGradientTwo);
                // Same step as in case 1: the main gradient moves forward by colorSpeed each frame
                // and the overlay stays still.
                mTranslate += colorSpeed;
                mMatrix.setTranslate(mTranslate, 0);
                mLinearGradient.setLocalMatrix(mMatrix);
                drawKeyBroadTypeKhac(canvas);
                postInvalidateDelayed(0);
                break;
            case 4:
                colorSpace = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeed = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));
                colorSpaceT = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeedT = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));


                // Three stops again, handled as in case 3. With MIRROR, the last stop lies at
                // colorSpace and at 3 * colorSpace, and the first at 0 and at 2 * colorSpace.
                colors = new int[]{-14155475, -1487367, -256};
                colorsTwo = new int[]{-14155475, -1487367, -256};
                mLinearGradient = new LinearGradient(0, 0, colorSpace, 0, colors, null, Shader.TileMode.MIRROR);
                mLinearGradientTwo = new LinearGradient(0, 0, colorSpaceT, 0, colorsTwo, null, Shader.TileMode.MIRROR);
                paint.setShader(mLinearGradient);
                paint2.setShader(mLinearGradient);
                paint123.setShader(mLinearGradient);
                paintButton.setShader(mLinearGradient);
                paintTextSpace.setShader(mLinearGradient);
                paintOverlay.setShader(mLinearGradientTwo);
                mTranslate += colorSpeed;
                mMatrix.setTranslate(mTranslate, 0);
                mLinearGradient.setLocalMatrix(mMatrix);
                drawKeyBroadTypeKhac(canvas);
                postInvalidateDelayed(0);
                break;
            case 5:
                colorSpace = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeed = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));
                colorSpaceT = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeedT = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));

                // Three stops; only the colors differ from case 3.
                colors = new int[]{-16643539, -16736513, -16711773};
                colorsTwo = new int[]{-16643539, -16736513, -16711773};
                mLinearGradient = new LinearGradient(0, 0, colorSpace, 0, colors, null, Shader.TileMode.MIRROR);
                mLinearGradientTwo = new LinearGradient(0, 0, colorSpaceT, 0, colorsTwo, null, Shader.TileMode.MIRROR);
                paint.setShader(mLinearGradient);
                paint2.setShader(mLinearGradient);
                paint123.setShader(mLinearGradient);
                paintButton.setShader(mLinearGradient);
                paintTextSpace.setShader(mLinearGradient);
                paintOverlay.setShader(mLinearGradientTwo);
                mTranslate += colorSpeed;
                mMatrix.setTranslate(mTranslate, 0);
                mLinearGradient.setLocalMatrix(mMatrix);
                drawKeyBroadTypeKhac(canvas);
                postInvalidateDelayed(0);
                break;
            case 6:
                colorSpace = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeed = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));
                colorSpaceT = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeedT = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));

                // Three stops; only the colors differ from case 3.
                colors = new int[]{-13958873, -65299, -44913};
                colorsTwo = new int[]{-13958873, -65299, -44913};
                mLinearGradient = new LinearGradient(0, 0, colorSpace, 0, colors, null, Shader.TileMode.MIRROR);
                mLinearGradientTwo = new LinearGradient(0, 0, colorSpaceT, 0, colorsTwo, null, Shader.TileMode.MIRROR);
                paint.setShader(mLinearGradient);
                paint2.setShader(mLinearGradient);
                paint123.setShader(mLinearGradient);
                paintButton.setShader(mLinearGradient);
                paintTextSpace.setShader(mLinearGradient);
                paintOverlay.setShader(mLinearGradientTwo);
                mTranslate += colorSpeed;
                mMatrix.setTranslate(mTranslate, 0);
                mLinearGradient.setLocalMatrix(mMatrix);
                drawKeyBroadTypeKhac(canvas);
                postInvalidateDelayed(0);
                break;
            case 7:
                colorSpace = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeed = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));
                colorSpaceT = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeedT = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));

                // Three stops; only the colors differ from case 3.
                colors = new int[]{-13399808, -16721869, -8192};
                colorsTwo = new int[]{-13399808, -16721869, -8192};
                mLinearGradient = new LinearGradient(0, 0, colorSpace, 0, colors, null, Shader.TileMode.MIRROR);
                mLinearGradientTwo = new LinearGradient(0, 0, colorSpaceT, 0, colorsTwo, null, Shader.TileMode.MIRROR);
                paint.setShader(mLinearGradient);
                paint2.setShader(mLinearGradient);
                paint123.setShader(mLinearGradient);
                paintButton.setShader(mLinearGradient);
                paintTextSpace.setShader(mLinearGradient);
                paintOverlay.setShader(mLinearGradientTwo);
                mTranslate += colorSpeed;
                mMatrix.setTranslate(mTranslate, 0);
                mLinearGradient.setLocalMatrix(mMatrix);
                drawKeyBroadTypeKhac(canvas);
                postInvalidateDelayed(0);
                break;
            case 8:
                colorSpace = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeed = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));
                colorSpaceT = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeedT = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));

                // Three stops; only the colors differ from case 3.
                colors = new int[]{-15990819, -196403, -272506};
                colorsTwo = new int[]{-15990819, -196403, -272506};
                mLinearGradient = new LinearGradient(0, 0, colorSpace, 0, colors, null, Shader.TileMode.MIRROR);
                mLinearGradientTwo = new LinearGradient(0, 0, colorSpaceT, 0, colorsTwo, null, Shader.TileMode.MIRROR);
                paint.setShader(mLinearGradient);
                paint2.setShader(mLinearGradient);
                paint123.setShader(mLinearGradient);
                paintButton.setShader(mLinearGradient);
                paintTextSpace.setShader(mLinearGradient);
                paintOverlay.setShader(mLinearGradientTwo);
                mTranslate += colorSpeed;
                mMatrix.setTranslate(mTranslate, 0);
                mLinearGradient.setLocalMatrix(mMatrix);
                drawKeyBroadTypeKhac(canvas);
                postInvalidateDelayed(0);
                break;
            case 9:
                colorSpace = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeed = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));
                colorSpaceT = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeedT = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));

                // Three stops; only the colors differ from case 3.
                colors = new int[]{-3735587, -272506, -558723};
                colorsTwo = new int[]{-3735587, -272506, -558723};
                mLinearGradient = new LinearGradient(0, 0, colorSpace, 0, colors, null, Shader.TileMode.MIRROR);
                mLinearGradientTwo = new LinearGradient(0, 0, colorSpaceT, 0, colorsTwo, null, Shader.TileMode.MIRROR);
                paint.setShader(mLinearGradient);
                paint2.setShader(mLinearGradient);
                paint123.setShader(mLinearGradient);
                paintButton.setShader(mLinearGradient);
                paintTextSpace.setShader(mLinearGradient);
                paintOverlay.setShader(mLinearGradientTwo);
                mTranslate += colorSpeed;
                mMatrix.setTranslate(mTranslate, 0);
                mLinearGradient.setLocalMatrix(mMatrix);
                drawKeyBroadTypeKhac(canvas);
                postInvalidateDelayed(0);
                break;
            case 10:
                colorSpace = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeed = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));
                colorSpaceT = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeedT = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));

                // Three stops; only the colors differ from case 3.
                colors = new int[]{-15547671, -3917587, -635047};
                colorsTwo = new int[]{-15547671, -3917587, -635047};
                mLinearGradient = new LinearGradient(0, 0, colorSpace, 0, colors, null, Shader.TileMode.MIRROR);
                mLinearGradientTwo = new LinearGradient(0, 0, colorSpaceT, 0, colorsTwo, null, Shader.TileMode.MIRROR);
                paint.setShader(mLinearGradient);
                paint2.setShader(mLinearGradient);
                paint123.setShader(mLinearGradient);
                paintButton.setShader(mLinearGradient);
                paintTextSpace.setShader(mLinearGradient);
                paintOverlay.setShader(mLinearGradientTwo);
                mTranslate += colorSpeed;
                mMatrix.setTranslate(mTranslate, 0);
                mLinearGradient.setLocalMatrix(mMatrix);
                drawKeyBroadTypeKhac(canvas);
                postInvalidateDelayed(0);
                break;
            case 11:
                colorSpace = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeed = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));
                colorSpaceT = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeedT = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));

                // Four stops spread evenly put one every third of colorSpace. With colorSpace 600
                // they fall at 0, 200, 400 and 600, then repeat mirrored.
                colors = new int[]{-16580578, -9239616, -1296196, -135175};
                colorsTwo = new int[]{-16580578, -9239616, -1296196, -135175};
                mLinearGradient = new LinearGradient(0, 0, colorSpace, 0, colors, null, Shader.TileMode.MIRROR);
                mLinearGradientTwo = new LinearGradient(0, 0, colorSpaceT, 0, colorsTwo, null, Shader.TileMode.MIRROR);
                paint.setShader(mLinearGradient);
                paint2.setShader(mLinearGradient);
                paint123.setShader(mLinearGradient);
                paintButton.setShader(mLinearGradient);
                paintTextSpace.setShader(mLinearGradient);
                paintOverlay.setShader(mLinearGradientTwo);
                mTranslate += colorSpeed;
                mMatrix.setTranslate(mTranslate, 0);
                mLinearGradient.setLocalMatrix(mMatrix);
                drawKeyBroadTypeKhac(canvas);
                postInvalidateDelayed(0);
                break;
            case 12:
                colorSpace = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeed = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));
                colorSpaceT = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeedT = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));

                // Two stops give a plain blend from the first color to the second over colorSpace,
                // which MIRROR then runs back, a smooth back-and-forth band.
                colors = new int[]{-12567734, -1578565};
                colorsTwo = new int[]{-12567734, -1578565};
                mLinearGradient = new LinearGradient(0, 0, colorSpace, 0, colors, null, Shader.TileMode.MIRROR);
                mLinearGradientTwo = new LinearGradient(0, 0, colorSpaceT, 0, colorsTwo, null, Shader.TileMode.MIRROR);
                paint.setShader(mLinearGradient);
                paint2.setShader(mLinearGradient);
                paint123.setShader(mLinearGradient);
                paintButton.setShader(mLinearGradient);
                paintTextSpace.setShader(mLinearGradient);
                paintOverlay.setShader(mLinearGradientTwo);
                mTranslate += colorSpeed;
                mMatrix.setTranslate(mTranslate, 0);
                mLinearGradient.setLocalMatrix(mMatrix);
                drawKeyBroadTypeKhac(canvas);
                postInvalidateDelayed(0);
                break;
            case 13:
                colorSpace = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeed = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));
                colorSpaceT = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeedT = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));

                // Two stops again, handled like case 12 with a different pair of colors.
                colors = new int[]{-1970493, -1028013};
                colorsTwo = new int[]{-1970493, -1028013};
                mLinearGradient = new LinearGradient(0, 0, colorSpace, 0, colors, null, Shader.TileMode.MIRROR);
                mLinearGradientTwo = new LinearGradient(0, 0, colorSpaceT, 0, colorsTwo, null, Shader.TileMode.MIRROR);
                paint.setShader(mLinearGradient);
                paint2.setShader(mLinearGradient);
                paint123.setShader(mLinearGradient);
                paintButton.setShader(mLinearGradient);
                paintTextSpace.setShader(mLinearGradient);
                paintOverlay.setShader(mLinearGradientTwo);
                mTranslate += colorSpeed;
                mMatrix.setTranslate(mTranslate, 0);
                mLinearGradient.setLocalMatrix(mMatrix);
                drawKeyBroadTypeKhac(canvas);
                postInvalidateDelayed(0);
                break;
            // Reached for typeKey -1 before any setTypeKey call, and for any value outside 1 to
            // 13.
            default:
                colorSpace = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeed = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));
                colorSpaceT = typedArray.getDimension(0,
                        DisplayUtils.dp2px(250));
                colorSpeedT = typedArray.getDimension(1,
                        DisplayUtils.dp2px(5));

                colors = new int[]{-10101505, -10109697, -10121473, -9607681, -6265345, -39425, -39522, -39579,
                        -30363, -19099, -8448, -4658944, -7935586, -7935536, -7938583};
                colorsTwo = new int[]{-10101505, -10109697, -10121473, -9607681, -6265345, -39425, -39522, -39579,
                        -30363, -19099, -8448, -4658944, -7935586, -7935536, -7938583};
                mLinearGradient = new LinearGradient(0, 0, colorSpace, 0, colors, null, Shader.TileMode.MIRROR);
                mLinearGradientTwo = new LinearGradient(0, 0, colorSpaceT, 0, colorsTwo, null, Shader.TileMode.MIRROR);
                paint.setShader(mLinearGradient);
                paint2.setShader(mLinearGradient);
                paint123.setShader(mLinearGradient);
                paintButton.setShader(mLinearGradient);
                paintTextSpace.setShader(mLinearGradient);
                paintOverlay.setShader(mLinearGradientTwo);
                // The only listed case besides 1 that sets the overlay alpha again, to the same 15
                // that initPaint set.
                paintOverlay.setAlpha(15);
                mTranslate += colorSpeed;
                mMatrix.setTranslate(mTranslate, 0);
                mLinearGradient.setLocalMatrix(mMatrix);
                drawKeyBroadTypeKhac(canvas);
                postInvalidateDelayed(0);
                break;
        }

    }

    /**
     * Draws the keys with the Vip paints instead of the shaded ones. paint123Vip strokes the
     * outlines with the gradient from initPaint, which never moves. paintVip fills the bars of
     * icon keys, paintOverlayVip covers label keys, and paint2Vip writes labels. The branch
     * structure and the choice of drawable follow drawKeyBroadTypeKhac.
     */
    private void onDrawKeyBroadType(Canvas canvas) {
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        for (Keyboard.Key key : keys) {
            if (key.icon != null) {
                switch (key.codes[0]) {
                    case -10: {
                        if (bgEmoji != -1) {
                            Drawable npd = ContextCompat.getDrawable(mContext, bgEmoji);
                            if (key.pressed) {
                                canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                        key.y + key.height - 10, 10, 10, paint123Vip);
                                // Pressed bars in this method mostly start 15 pixels in rather
                                // than 10. For a 100-wide key that leaves the bar from 15 to 85
                                // across, centered in the key.
                                canvas.drawRect(key.x + 15, key.y + 15, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                                npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                                npd.draw(canvas);

                            } else {

                                canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123Vip);
                                canvas.drawRect(key.x + 10, key.y + 10, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                                npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                npd.draw(canvas);
                            }
                            continue;
                        }

                        Drawable npd = ContextCompat.getDrawable(mContext, bgEmoji);
                        if (key.pressed) {
                            canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                    key.y + key.height - 10, 10, 10, paint123Vip);
                            canvas.drawRect(key.x + 15, key.y + 15, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                            npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                            npd.draw(canvas);

                        } else {

                            canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123Vip);
                            canvas.drawRect(key.x + 10, key.y + 10, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                            npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            npd.draw(canvas);
                        }
                        continue;
                    }
                    // Code -111 draws bgMicro in both branches, with the same bar geometry as the
                    // -10 key in this method.
                    case -111: {
                        if (bgEmoji != -1) {
                            Drawable npd = ContextCompat.getDrawable(mContext, bgMicro);
                            if (key.pressed) {
                                canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                        key.y + key.height - 10, 10, 10, paint123Vip);
                                canvas.drawRect(key.x + 15, key.y + 15, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                                npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                                npd.draw(canvas);

                            } else {

                                canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123Vip);
                                canvas.drawRect(key.x + 10, key.y + 10, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                                npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                npd.draw(canvas);
                            }
                            continue;
                        }

                        Drawable npd = ContextCompat.getDrawable(mContext, bgMicro);
                        if (key.pressed) {
                            canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                    key.y + key.height - 10, 10, 10, paint123Vip);
                            canvas.drawRect(key.x + 15, key.y + 15, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                            npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                            npd.draw(canvas);

                        } else {

                            canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123Vip);
                            canvas.drawRect(key.x + 10, key.y + 10, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                            npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            npd.draw(canvas);
                        }
                        continue;
                    }

                    // Code 10 uses bgSpace when set and bgEnter otherwise, as in
                    // drawKeyBroadTypeKhac.
                    case 10: {
                        if (bgSpace != -1) {

                            Drawable npd = ContextCompat.getDrawable(mContext, bgSpace);
                            if (key.pressed) {
                                canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                        key.y + key.height - 10, 10, 10, paint123Vip);
                                canvas.drawRect(key.x + 15, key.y + 15, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                                npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                                npd.draw(canvas);

                            } else {

                                canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123Vip);
                                canvas.drawRect(key.x + 10, key.y + 10, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                                npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                npd.draw(canvas);
                            }
                            continue;
                        }

                        Drawable npd = ContextCompat.getDrawable(mContext, bgEnter);
                        if (key.pressed) {
                            canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                    key.y + key.height - 10, 10, 10, paint123Vip);
                            canvas.drawRect(key.x + 15, key.y + 15, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                            npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                            npd.draw(canvas);

                        } else {

                            canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123Vip);
                            canvas.drawRect(key.x + 10, key.y + 10, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                            npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            npd.draw(canvas);
                        }
                        continue;
                    }

                    // Delete uses bgABC when set and bgDelete otherwise. Its pressed bar starts 10
                    // pixels in when bgABC is set and 15 when it is not.
                    case Keyboard.KEYCODE_DELETE: {
                        if (bgABC != -1) {

                            Drawable npd = ContextCompat.getDrawable(mContext, bgABC);
                            if (key.pressed) {
                                canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                        key.y + key.height - 10, 10, 10, paint123Vip);
                                canvas.drawRect(key.x + 10, key.y + 10, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                                npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                                npd.draw(canvas);

                            } else {

                                canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123Vip);
                                canvas.drawRect(key.x + 10, key.y + 10, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                                npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                npd.draw(canvas);
                            }
                            continue;
                        }

                        Drawable npd = ContextCompat.getDrawable(mContext, bgDelete);
                        if (key.pressed) {
                            canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                    key.y + key.height - 10, 10, 10, paint123Vip);
                            canvas.drawRect(key.x + 15, key.y + 15, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                            npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                            npd.draw(canvas);

                        } else {

                            canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123Vip);
                            canvas.drawRect(key.x + 10, key.y + 10, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                            npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            npd.draw(canvas);
                        }
                        continue;
                    }
                    // Mode change uses bgDelete when set and bgKeyNomal otherwise.
                    case Keyboard.KEYCODE_MODE_CHANGE: {
                        if (bgDelete != -1) {

                            Drawable npd = ContextCompat.getDrawable(mContext, bgDelete);
                            if (key.pressed) {
                                canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                        key.y + key.height - 10, 10, 10, paint123Vip);
                                canvas.drawRect(key.x + 15, key.y + 15, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                                npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                                npd.draw(canvas);

                            } else {

                                canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123Vip);
                                canvas.drawRect(key.x + 10, key.y + 10, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                                npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                npd.draw(canvas);
                            }
                            continue;
                        }

                        Drawable npd = ContextCompat.getDrawable(mContext, bgKeyNomal);
                        if (key.pressed) {
                            canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                    key.y + key.height - 10, 10, 10, paint123Vip);
                            canvas.drawRect(key.x + 10, key.y + 10, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                            npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                            npd.draw(canvas);

                        } else {

                            canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123Vip);
                            canvas.drawRect(key.x + 10, key.y + 10, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                            npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            npd.draw(canvas);
                        }
                        continue;
                    }

                    // Shift draws bgUp in both branches, like the shift branch of
                    // drawKeyBroadTypeKhac.
                    case Keyboard.KEYCODE_SHIFT: {
                        if (bgABC != -1) {

                            Drawable npd = ContextCompat.getDrawable(mContext, bgUp);
                            if (key.pressed) {
                                canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                        key.y + key.height - 10, 10, 10, paint123Vip);
                                canvas.drawRect(key.x + 15, key.y + 15, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                                npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                                npd.draw(canvas);

                            } else {

                                canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123Vip);
                                canvas.drawRect(key.x + 10, key.y + 10, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                                npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                                npd.draw(canvas);
                            }
                            continue;
                        }

                        Drawable npd = ContextCompat.getDrawable(mContext, bgUp);
                        if (key.pressed) {
                            canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                    key.y + key.height - 10, 10, 10, paint123Vip);
                            canvas.drawRect(key.x + 15, key.y + 15, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                            npd.setBounds(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10);
                            npd.draw(canvas);

                        } else {

                            canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123Vip);
                            canvas.drawRect(key.x + 10, key.y + 10, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                            npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                            npd.draw(canvas);
                        }
                        continue;
                    }
                    default:
                        continue;
                }

            }

            // Label keys follow the same order as in drawKeyBroadTypeKhac: mode change first, then
            // all keys except space and period, then space, then period.
            if (key.label != null) {


                // The mode-change label uses the stroked paint123Vip, so it shows as outlined text
                // at the 1.7 baseline.
                if (key.codes[0] == Keyboard.KEYCODE_MODE_CHANGE) {

                    Drawable npd = ContextCompat.getDrawable(mContext, bgDelete);
                    if (key.pressed) {
                        canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                key.y + key.height - 10, 10, 10, paint123Vip);
                        // When pressed, label keys get the icon-style paintVip bar rather than the
                        // overlay, so pressed and released label keys differ in fill as well as
                        // inset.
                        canvas.drawRect(key.x + 15, key.y + 15, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                        npd.draw(canvas);

                    } else {

                        canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123Vip);
                        canvas.drawRect(key.x, key.y, key.x + key.width, key.y + key.height, paintOverlayVip);
                        npd.draw(canvas);
                    }


                    canvas.drawText(key.label.toString(), key.x + (key.width / 2), key.y + (key.height / 1.7f), paint123Vip);
                    continue;
                }

                // Keys other than space and period get a color from their code before the label is
                // drawn.
                if (key.codes[0] != 46 && key.codes[0] != 32) {

                    Drawable npd = ContextCompat.getDrawable(mContext, bgKeyNomal);
                    if (key.pressed) {
                        canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                key.y + key.height - 10, 10, 10, paint123Vip);
                        canvas.drawRect(key.x + 15, key.y + 15, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                        npd.draw(canvas);

                    } else {

                        canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123Vip);
                        canvas.drawRect(key.x, key.y, key.x + key.width, key.y + key.height, paintOverlayVip);
                        npd.draw(canvas);
                    }


                    // Letters a to z (codes 97 to 122) are colored in four groups of consecutive
                    // codes. In the first, third and fourth groups the blue channel equals the
                    // code, so 'a' (97) gives rgb(252, 2, 97) and 'g' (103) gives rgb(252, 2,
                    // 103). Any other code leaves paint2Vip with the color set for the previous
                    // key, and the space and period labels below reuse whatever color it holds.
                    if (97 <= key.codes[0] && key.codes[0] <= 103) {
                        paint2Vip.setColor(Color.rgb(252, 2, key.codes[0]));
                    } else if (104 <= key.codes[0] && key.codes[0] <= 110) {
                        // The h to n group gets one fixed color, so those seven letters look the
                        // same.
                        paint2Vip.setColor(Color.rgb(27, 80, 239));
                    } else if (111 <= key.codes[0] && key.codes[0] <= 117) {
                        paint2Vip.setColor(Color.rgb(25, 215, key.codes[0]));
                    } else if (118 <= key.codes[0] && key.codes[0] <= 122) {
                        // For 'z', code 122, this gives rgb(231, 231, 122); for 'v', code 118,
                        // rgb(231, 231, 118).
                        paint2Vip.setColor(Color.rgb(231, 231, key.codes[0]));
                    }
                    canvas.drawText(key.label.toString(), key.x + (key.width / 2), key.y + (key.height / 1.5f), paint2Vip);

                } else {

                    // Space and period take whatever color paint2Vip holds from the last letter
                    // drawn, so their color depends on the key order in the keyboard layout.
                    if (key.codes[0] == 32) {
                        if (bgSpace != -1) {

                            Drawable npd = ContextCompat.getDrawable(mContext, bgSpace);
                            if (key.pressed) {
                                canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                        key.y + key.height - 10, 10, 10, paint123Vip);
                                canvas.drawRect(key.x + 15, key.y + 15, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                                npd.draw(canvas);

                            } else {

                                canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123Vip);
                                canvas.drawRect(key.x, key.y, key.x + key.width, key.y + key.height, paintOverlayVip);
                                npd.draw(canvas);
                            }


                            canvas.drawText(key.label.toString(), key.x + (key.width / 2), key.y + (key.height / 1.5f), paint2Vip);
                            continue;
                        }

                        Drawable npd = ContextCompat.getDrawable(mContext, bgKeyNomal);
                        if (key.pressed) {
                            canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                    key.y + key.height - 10, 10, 10, paint123Vip);
                            canvas.drawRect(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10, paintOverlayVip);
                            npd.draw(canvas);

                        } else {

                            canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123Vip);
                            canvas.drawRect(key.x, key.y, key.x + key.width, key.y + key.height, paintOverlayVip);
                            npd.draw(canvas);
                        }


                        canvas.drawText(key.label.toString(), key.x + (key.width / 2), key.y + (key.height / 1.5f), paint2Vip);

                    } else {

                        // Period uses bgDot when set and bgKeyNomal otherwise, mirroring the space
                        // branch of this method.
                        if (key.codes[0] == 46) {
                            if (bgDot != -1) {

                                Drawable npd = ContextCompat.getDrawable(mContext, bgDot);
                                if (key.pressed) {
                                    canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                            key.y + key.height - 10, 10, 10, paint123Vip);
                                    canvas.drawRect(key.x + 15, key.y + 15, key.x + key.width - 15, key.y + (key.height - key.height / 4), paintVip);
                                    npd.draw(canvas);

                                } else {

                                    canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123Vip);
                                    canvas.drawRect(key.x, key.y, key.x + key.width, key.y + key.height, paintOverlayVip);
                                    npd.draw(canvas);
                                }


                                canvas.drawText(key.label.toString(), key.x + (key.width / 2), key.y + (key.height / 1.5f), paint2Vip);
                                continue;
                            }

                            Drawable npd = ContextCompat.getDrawable(mContext, bgKeyNomal);
                            if (key.pressed) {
                                canvas.drawRoundRect(key.x + 5, key.y + 5, key.x + key.width - 10,
                                        key.y + key.height - 10, 10, 10, paint123Vip);
                                canvas.drawRect(key.x + 5, key.y + 5, key.x + key.width - 10, key.y + key.height - 10, paintOverlayVip);
                                npd.draw(canvas);

                            } else {

                                canvas.drawRoundRect(key.x, key.y, key.x + key.width, key.y + key.height, 10, 10, paint123Vip);
                                canvas.drawRect(key.x, key.y, key.x + key.width, key.y + key.height, paintOverlayVip);
                                npd.draw(canvas);
                            }


                            canvas.drawText(key.label.toString(), key.x + (key.width / 2), key.y + (key.height / 1.5f), paint2Vip);
                        }
                    }
                }
            }
        }
    }


}
