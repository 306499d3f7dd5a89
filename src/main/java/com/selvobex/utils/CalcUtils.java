package com.selvobex.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for prices (no binary floating-point drift).
 */
public class CalcUtils {

    /**
     * a - b computed in decimal, e.g. sub(0.3, 0.1) gives 0.2 (not 0.19999999999999998).
     */
    public static Double sub(Double a, Double b) {
        BigDecimal x = new BigDecimal(String.valueOf(a == null ? 0d : a));
        BigDecimal y = new BigDecimal(String.valueOf(b == null ? 0d : b));
        return x.subtract(y).doubleValue();
    }
}
