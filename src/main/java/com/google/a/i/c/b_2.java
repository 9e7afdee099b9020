package com.google.a.i.c;

/**
 * Module matrix read by the mask penalty rules in d: cells [row][col] hold 0 (light) or 1 (dark).
 */
final class b_2 {
    private final byte[][] cells;
    private final int width;
    private final int height;

    b_2(int width, int height) {
        this.width = width;
        this.height = height;
        this.cells = new byte[height][width];
    }

    /** 高度（行数） */
    int a() {
        return height;
    }

    /** 宽度（列数） */
    int b() {
        return width;
    }

    /** 单元格，按 [行][列] 取 */
    byte[][] c() {
        return cells;
    }
}
