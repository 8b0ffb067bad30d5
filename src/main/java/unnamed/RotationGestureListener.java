/*
 * Turns drags on a PieRadarChartBase into rotation, with inertia after release. ACTION_DOWN stops
 * inertia, clears samples and stores startAngle; ACTION_MOVE switches to touch mode 6 once the
 * finger has moved far enough and then sets the rotation from mChart.A(x, y) minus startAngle;
 * ACTION_UP turns the timed samples of A into angularVelocity. decelerate then applies the chart's
 * friction coefficient on each call and advances the rotation until the speed falls below 0.001,
 * sharing angularVelocity and lastTimeMillis with the up handler.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.github.mikephil.charting.charts.PieRadarChartBase;

import java.util.ArrayList;

public class RotationGestureListener extends ChartTouchListener<PieRadarChartBase<?>> {

    /**
     * Timed samples, oldest first; addSample drops entries older than one second but never trims
     * the list below two entries.
     */
    private ArrayList<AngleSample> samples = new ArrayList<>();

    private float angularVelocity = 0.0f;

    private long lastTimeMillis = 0;

    private float startAngle = 0.0F;

    private MPPointF startPoint = MPPointF.getInstance(0.0F, 0.0F);

    private class AngleSample {

        public float angle;

        public long timeMillis;

        public AngleSample(long timeMillis, float angle) {
            this.timeMillis = timeMillis;
            this.angle = angle;
        }
    }

    public RotationGestureListener(PieRadarChartBase<?> chart) {
        super(chart);
    }

    /**
     * The result is the angle span between the first and last samples divided by their time span,
     * signed by the direction from the latest differing sample to the last one. An empty list
     * gives 0.
     */
    private float calculateVelocity() {
        if (this.samples.isEmpty()) {
            return 0.0F;
        }
        AngleSample firstSample = this.samples.get(0);
        ArrayList<AngleSample> sampleList = this.samples;
        AngleSample lastSample = sampleList.get(sampleList.size() - 1);
        ArrayList<AngleSample> allSamples = this.samples;
        // If every angle equals the last one, the loop ends at index 0, so previousSample is
        // firstSample and the >= test makes clockwise true.
        AngleSample previousSample = firstSample;
        // Find the latest sample whose angle differs from the last one
        for (int size = allSamples.size() - 1; size >= 0; size--) {
            previousSample = this.samples.get(size);
            if (previousSample.angle != lastSample.angle) {
                break;
            }
        }
        long elapsedMillis = lastSample.timeMillis - firstSample.timeMillis;
        float elapsedSeconds = ((float) elapsedMillis) / 1000.0f;
        if (elapsedSeconds == 0.0f) {
            elapsedSeconds = 0.1f;
        }
        boolean clockwise = lastSample.angle >= previousSample.angle;
        // A gap over 270 counts as crossing the 0/360 seam and flips the direction; for example,
        // previous 350 and last 10 give false, and the 340 gap flips that to true.
        if (Math.abs(lastSample.angle - previousSample.angle) > 270.0d) {
            clockwise = !clockwise;
        }
        float lastAngle = lastSample.angle;
        float firstAngle = firstSample.angle;
        // The side more than 180 behind is lifted by 360; for example, first 10 and last 350 make
        // first 370, so the span is 20. These writes change the stored samples.
        if (lastAngle - firstAngle > 180.0d) {
            firstSample.angle = (float) (firstAngle + 360.0d);
        } else if (firstAngle - lastAngle > 180.0d) {
            lastSample.angle = (float) (lastAngle + 360.0d);
        }
        float abs = Math.abs((lastSample.angle - firstSample.angle) / elapsedSeconds);
        return clockwise ? abs : -abs;
    }

    private void clearSamples() {
        this.samples.clear();
    }

    /**
     * Samples use the animation clock, the same clock decelerate uses. The counter i stops removal
     * once two entries remain, so of five entries at most three are dropped, each only while the
     * oldest is over 1000 ms old.
     */
    private void addSample(float x, float y) {
        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
        this.samples.add(new AngleSample(currentAnimationTimeMillis, ((PieRadarChartBase) this.mChart).A(x, y)));
        int size = this.samples.size();
        int i = size - 2;
        while (i > 0 && currentAnimationTimeMillis - this.samples.get(0).timeMillis > 1000) {
            this.samples.remove(0);
            i--;
        }
    }

    /**
     * Velocity is scaled by the friction coefficient first and then multiplied by the seconds
     * since lastTimeMillis; for example, 100 with coefficient 0.9 over 16 ms gives 90 × 0.016 =
     * 1.44 added to the angle. Below 0.001 in magnitude it stops instead of requesting another
     * frame.
     */
    public void decelerate() {
        if (this.angularVelocity == 0.0F) {
            return;
        }
        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
        float velocity = this.angularVelocity * ((PieRadarChartBase) this.mChart).getDragDecelerationFrictionCoef();
        this.angularVelocity = velocity;
        ((PieRadarChartBase) this.mChart).setRotationAngle(((PieRadarChartBase) this.mChart).getRotationAngle() + (velocity * (((float) (currentAnimationTimeMillis - this.lastTimeMillis)) / 1000.0f)));
        this.lastTimeMillis = currentAnimationTimeMillis;
        if (Math.abs(this.angularVelocity) >= 0.001d) {
            Utils.postInvalidateOnAnimation(this.mChart);
        } else {
            stopDeceleration();
        }
    }

    /**
     * Example: raw rotation 30 and A(x, y) 100 give startAngle 70; a later A of 110 makes
     * updateRotation set 40, so the chart keeps its angle at the down point and then moves by the
     * change in A.
     */
    public void recordStartAngle(float x, float y) {
        this.startAngle = ((PieRadarChartBase) this.mChart).A(x, y) - ((PieRadarChartBase) this.mChart).getRawRotationAngle();
    }

    public void stopDeceleration() {
        this.angularVelocity = 0.0f;
    }

    public void updateRotation(float x, float y) {
        ((PieRadarChartBase) this.mChart).setRotationAngle(((PieRadarChartBase) this.mChart).A(x, y) - this.startAngle);
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        this.mLastGesture = ChartTouchListener.ChartGesture.LONG_PRESS;
        OnChartGestureListener onChartGestureListener = ((PieRadarChartBase) this.mChart).getOnChartGestureListener();
        if (onChartGestureListener != null) {
            onChartGestureListener.h(motionEvent);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        this.mLastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
        OnChartGestureListener onChartGestureListener = ((PieRadarChartBase) this.mChart).getOnChartGestureListener();
        if (onChartGestureListener != null) {
            onChartGestureListener.f(motionEvent);
        }
        if (!((PieRadarChartBase) this.mChart).s()) {
            return false;
        }
        performHighlight(((PieRadarChartBase) this.mChart).l(motionEvent.getX(), motionEvent.getY()), motionEvent);
        return true;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.mGestureDetector.onTouchEvent(motionEvent)) {
            return true;
        }
        // If mChart.E() is false, the event is still returned as consumed, with no rotation
        // handling.
        if (((PieRadarChartBase) this.mChart).E()) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            int action = motionEvent.getAction();
            if (action == 0) {
                e(motionEvent);
                stopDeceleration();
                clearSamples();
                if (((PieRadarChartBase) this.mChart).q()) {
                    addSample(x, y);
                }
                recordStartAngle(x, y);
                this.startPoint.x = x;
                this.startPoint.y = y;
            } else if (action != 1) {
                if (action == 2) {
                    if (((PieRadarChartBase) this.mChart).q()) {
                        addSample(x, y);
                    }
                    // Rotation begins only from touch mode 0 once the distance from startPoint
                    // exceeds Utils.e(8.0f); that move only switches the mode and calls
                    // mChart.h(), and later moves in mode 6 set the rotation and redraw.
                    if (this.mTouchMode != 0 || ChartTouchListener.distance(x, this.startPoint.x, y, this.startPoint.y) <= Utils.e(8.0f)) {
                        if (this.mTouchMode == 6) {
                            updateRotation(x, y);
                            ((PieRadarChartBase) this.mChart).invalidate();
                        }
                    } else {
                        this.mLastGesture = ChartTouchListener.ChartGesture.ROTATE;
                        this.mTouchMode = 6;
                        ((PieRadarChartBase) this.mChart).h();
                    }
                    b(motionEvent);
                }
            } else {
                // A final sample is added before the velocity is computed; only a non-zero result
                // stamps lastTimeMillis and requests an animation frame. Touch mode then resets to
                // 0 either way.
                if (((PieRadarChartBase) this.mChart).q()) {
                    stopDeceleration();
                    addSample(x, y);
                    this.angularVelocity = calculateVelocity();
                    if (this.angularVelocity != 0.0f) {
                        this.lastTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        Utils.postInvalidateOnAnimation(this.mChart);
                    }
                }
                ((PieRadarChartBase) this.mChart).k();
                this.mTouchMode = 0;
                b(motionEvent);
            }
        }
        return true;
    }
}
