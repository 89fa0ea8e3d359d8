package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

/**
 * Stand-in for the pattern lock library's utilities, which no registry here serves.
 */
public class PatternLockUtils {

    /**
     * One character a dot, from its index on the view's grid, so the same dots on the same grid
     * always give the same string and different dots a different one.
     */
    public static String patternToString(PatternLockView view, List<PatternLockView.Dot> pattern) {
        StringBuilder builder = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) {
            // Index 10 appends ':' here, whereas the library appends the digits "10".
            builder.append((char) ('0' + dot.getRow() * view.getDotCount() + dot.getColumn()));
        }
        return builder.toString();
    }
}
