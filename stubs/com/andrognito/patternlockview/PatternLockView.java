package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the pattern lock library's view, which no registry here serves: a grid of
 * dotCount x dotCount dots that the user draws a pattern on. Each dot a finger touches is added
 * once, in order, and the path is drawn in the correct-state colour; lifting the finger hands the
 * dots to the listeners. Setters whose effect nothing here shows do nothing.
 */
public class PatternLockView extends View {

    public interface AspectRatio {
        int ASPECT_RATIO_HEIGHT_BIAS = 2;
    }

    public interface PatternViewMode {
        int CORRECT = 0;
    }

    public static class Dot {
        private final int row;
        private final int column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    private final List<Dot> pattern = new ArrayList<>();
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotCount = 3;
    private int dotNormalSize = 12;
    private int dotSelectedSize = 20;
    private int pathWidth = 4;
    private int correctStateColor = Color.WHITE;
    private boolean inputEnabled = true;

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getDotCount() {
        return dotCount;
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
        clearPattern();
    }

    public void setDotNormalSize(int dotNormalSize) {
        this.dotNormalSize = dotNormalSize;
        invalidate();
    }

    public void setDotSelectedSize(int dotSelectedSize) {
        this.dotSelectedSize = dotSelectedSize;
        invalidate();
    }

    public void setPathWidth(int pathWidth) {
        this.pathWidth = pathWidth;
        invalidate();
    }

    public void setCorrectStateColor(int correctStateColor) {
        this.correctStateColor = correctStateColor;
        invalidate();
    }

    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    /**
     * Empty in this stub. In the library these two setters make the view keep its aspect ratio and
     * choose square, width-biased or height-biased sizing.
     */
    public void setAspectRatioEnabled(boolean aspectRatioEnabled) {
    }

    public void setAspectRatio(int aspectRatio) {
    }

    /**
     * Ignored here, so the path is always drawn in the correct-state colour. In the library the
     * view mode switches the path to its wrong-state or auto-draw look.
     */
    public void setViewMode(int viewMode) {
    }

    /**
     * The library animates a dot's selection and the path's end over these durations. In this
     * stub, dots change size at once.
     */
    public void setDotAnimationDuration(int dotAnimationDuration) {
    }

    public void setPathEndAnimationDuration(int pathEndAnimationDuration) {
    }

    /**
     * In the library, stealth mode hides the drawn path and tactile feedback vibrates as dots are
     * hit. This stub ignores both.
     */
    public void setInStealthMode(boolean inStealthMode) {
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void clearPattern() {
        pattern.clear();
        invalidate();
        for (PatternLockViewListener listener : listeners) {
            listener.onCleared();
        }
    }

    private float centerX(int column) {
        return (column + 0.5f) * getWidth() / dotCount;
    }

    private float centerY(int row) {
        return (row + 0.5f) * getHeight() / dotCount;
    }

    private boolean isSelected(int row, int column) {
        for (Dot dot : pattern) {
            if (dot.row == row && dot.column == column) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pattern.clear();
            for (PatternLockViewListener listener : listeners) {
                listener.onStarted();
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            List<Dot> complete = new ArrayList<>(pattern);
            if (!complete.isEmpty()) {
                for (PatternLockViewListener listener : listeners) {
                    listener.onComplete(complete);
                }
            }
            return true;
        }
        // A dot is touched when the finger is within a third of a cell of its centre.
        int column = (int) (event.getX() * dotCount / getWidth());
        int row = (int) (event.getY() * dotCount / getHeight());
        if (row >= 0 && row < dotCount && column >= 0 && column < dotCount
                && Math.hypot(event.getX() - centerX(column), event.getY() - centerY(row))
                < Math.min(getWidth(), getHeight()) / (3f * dotCount)) {
            if (isSelected(row, column)) {
                return true;
            }
            pattern.add(new Dot(row, column));
            invalidate();
            for (PatternLockViewListener listener : listeners) {
                listener.onProgress(new ArrayList<>(pattern));
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        for (int row = 0; row < dotCount; row++) {
            for (int column = 0; column < dotCount; column++) {
                boolean selected = isSelected(row, column);
                paint.setColor(selected ? correctStateColor : Color.GRAY);
                canvas.drawCircle(centerX(column), centerY(row), (selected ? dotSelectedSize : dotNormalSize) / 2f, paint);
            }
        }
        paint.setColor(correctStateColor);
        paint.setStrokeWidth(pathWidth);
        for (int i = 1; i < pattern.size(); i++) {
            Dot from = pattern.get(i - 1);
            Dot to = pattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), paint);
        }
    }
}
