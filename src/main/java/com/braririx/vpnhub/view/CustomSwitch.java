/*
 * onMeasure reads the thumb scroll range through the private method and can shrink the private
 * switch width. On each draw, onDraw reads the private thumb position, turns it into a percentage
 * and sends the raw position to the listener. It also updates the side flags, but only while the
 * touch listener marks a drag in progress. The check listener resets the side flags from isChecked
 * and passes the change on. percentage stays 0 until onMeasure has stored a non-zero scroll range.
 */
package com.braririx.vpnhub.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.braririx.vpnhub.ResourceIds;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * {@link SwitchCompat} that reports the dragging of its thumb to a listener.
 * <p/>
 * Reads the private thumb position and the private getThumbScrollRange() of the super class
 * by reflection, and limits the switch width to an optional maximum.
 * <p/>
 */
public class CustomSwitch extends SwitchCompat {

    /**
     * If the lookup fails this stays null, and invoke in onMeasure then throws; that exception is
     * logged and thumbScrollRange stays 0.
     */
    private Method getThumbScrollRange;
    private float thumbPosition;
    private onDraggableSwitchListener onDraggableSwitchListener;

    /**
     * The initial flags match an unchecked switch: the off-side flags are true and the on-side
     * flags are false.
     */
    private boolean isMiddleOn = false;
    private boolean isMiddleOff = true;
    private boolean isOnMax = false;
    private boolean isOffMin = true;
    /**
     * True only while the latest touch event is ACTION_MOVE, so the side flags change only during
     * a drag.
     */
    private boolean isMoving = false;


    /**
     * These thresholds are percentages of thumb travel: above 50 is the on side, 10 or less is the
     * off end, and 90 or more is the on end.
     */
    private final int PIVOT_PERCENT = 50;
    private final int OFF_PERCENT_TOLERANCE = 10;
    private final int ON_PERCENT_TOLERANCE = 10;
    private final int ON_MAX_PERCENT = 100;
    private final int OFF_MIN_PERCENT = 0;

    private int thumbScrollRange;

    private static final String TAG = CustomSwitch.class.getSimpleName();

    /**
     * Per-instance cache of SwitchCompat fields, already made accessible, keyed by field name.
     */
    private Map<String, Field> fieldCache = new HashMap<String, Field>();

    /**
     * Searches clazz and then each superclass in turn for a declared field of that name; once the
     * chain ends, it rethrows NoSuchFieldException.
     */
    private static Field getField(Class clazz, String fieldName) throws NoSuchFieldException {
        try {
            return clazz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            Class superClass = clazz.getSuperclass();
            if (superClass == null) {
                throw e;
            } else {
                return getField(superClass, fieldName);
            }
        }
    }

    /**
     * 0 means no maximum, so onMeasure leaves the width as measured.
     */
    private float maxSwitchWidth;

    public interface onDraggableSwitchListener {
        void onDraggableSwitchOnMiddle(int position);

        void onDraggableSwitchOnMax();

        void onDraggableSwitchOffMiddle(int position);

        void onDraggableSwitchOffMin();

        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);

        void onTouchEvent(View view, MotionEvent motionEvent);
    }

    public CustomSwitch(Context context) {
        this(context, null);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        // Index 0 of the styled attributes gives the maximum width in pixels; if the attribute is
        // missing the value is 0, which turns the clamp off.
        TypedArray ta = context.obtainStyledAttributes(attrs, ResourceIds.ids);
        maxSwitchWidth = ta.getDimension(0, 0);
        ta.recycle();

        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                //  The user is dragging
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    isMoving = true;
                } else {
                    isMoving = false;
                }

                if (onDraggableSwitchListener != null) {
                    onDraggableSwitchListener.onTouchEvent(view, event);
                }

                // Returning false lets SwitchCompat still handle the touch, so dragging and
                // toggling keep working.
                return false;
            }
        });

        this.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                // A settled check puts all flags on one side, so the next drag starts from a known
                // state.
                isMiddleOn = isOnMax = isChecked;
                isMiddleOff = isOffMin = !isChecked;

                if (onDraggableSwitchListener != null) {
                    onDraggableSwitchListener.onCheckedChanged(buttonView,
                            isChecked);
                }

            }
        });

        try {
            // getThumbScrollRange is private in SwitchCompat, so it has to be found as a declared
            // method and made accessible.
            getThumbScrollRange = SwitchCompat.class.getDeclaredMethod("getThumbScrollRange");
            getThumbScrollRange.setAccessible(true);
        } catch (NoSuchMethodException nsme) {
            Log.e(TAG, "Error", nsme);
        }

    }


    /**
     * This looks only in SwitchCompat itself, not its superclasses; any failure is wrapped in a
     * RuntimeException, which the catch blocks in onDraw do not handle.
     */
    private Field getField(String fieldName) {
        try {
            if (!fieldCache.containsKey(fieldName)) {
                final Field reflectField = SwitchCompat.class.getDeclaredField(fieldName);
                reflectField.setAccessible(true);
                fieldCache.put(fieldName, reflectField);
            }
            return fieldCache.get(fieldName);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        try {
            // The thumb position is read again on each frame, so values reported during a drag are
            // current.
            thumbPosition = getField("mThumbPosition").getFloat(this);

            // The position is a 0..1 fraction of the range, so 0.75 gives 75. Before the range is
            // measured (0) it gives 0.
            int percentage = thumbScrollRange == 0 ? 0 : (int) (thumbPosition * 100.0F);
            Log.v(TAG, "thumbPosition: " + thumbPosition);
            Log.v(TAG, "Percentage: " + percentage);

            if (onDraggableSwitchListener != null) {
                // The listener gets the raw position even while the range is 0; for example, 0.42
                // gives 42.
                onDraggableSwitchListener.onDraggableSwitchOnMiddle((int) (thumbPosition * 100));
            }

            // Each crossing is recorded once: for example, dragging to 0.6 gives 60, which sets
            // isMiddleOn and clears the off flags, and later frames skip this branch because
            // isMiddleOn is already true. At exactly 50 neither branch runs.
            if (percentage > PIVOT_PERCENT && !isMiddleOn && isMoving) {
                isMiddleOn = true;
                isMiddleOff = isOffMin = false;

                Log.v(TAG, "MIDDLE ON TRUE");

            } else if (percentage < PIVOT_PERCENT && !isMiddleOff && isMoving) {

                isMiddleOff = true;
                isMiddleOn = isOnMax = false;

                Log.v(TAG, "MIDDLE OFF TRUE");

            }

            // Reaching 10 or less sets isOffMin, and reaching 90 or more sets isOnMax; each is set
            // once until a check change or a middle crossing clears it.
            if (percentage <= OFF_PERCENT_TOLERANCE && !isOffMin && isMoving) {

                isOffMin = true;

                Log.v(TAG, "OFF MIN TRUE");


            } else if (percentage >= (ON_MAX_PERCENT - ON_PERCENT_TOLERANCE)
                    && !isOnMax && isMoving) {

                isOnMax = true;

                Log.v(TAG, "ON MAX TRUE");

            }


        } catch (IllegalArgumentException e1) {
            Log.e(TAG, "", e1);
        } catch (IllegalAccessException e1) {
            Log.e(TAG, "", e1);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read the scroll range and clamp the switch width
        try {
            thumbScrollRange = (Integer) getThumbScrollRange.invoke(this);

            // super.getClass() returns the runtime class, so the static getField walks up from
            // here to find SwitchCompat's mSwitchWidth.
            Field field = getField(super.getClass(), "mSwitchWidth");
            field.setAccessible(true);
            float switchWidth = (Integer) field.get(this);
            // Example: a measured width of 120 with a maximum of 90 writes 90 back into the field;
            // a width of 60 stays 60.
            if (maxSwitchWidth != 0) {
                switchWidth = Math.min(switchWidth, maxSwitchWidth);
                field.set(this, (int) switchWidth);
            }

        } catch (Exception e) {
            // Any failure leaves the width unclamped and keeps the scroll range from before.
            Log.e(TAG, "", e);
        }
    }


    /**
     * Only one listener is held; a new call replaces it, and null stops all callbacks.
     */
    public void setOnDraggableSwitchListener(onDraggableSwitchListener onDraggableSwitchListener) {
        this.onDraggableSwitchListener = onDraggableSwitchListener;
    }

}
