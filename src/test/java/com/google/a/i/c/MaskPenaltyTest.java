/*
 * Checks the four mask-penalty rules of MaskUtil on small hand-built matrices. An all-light square
 * scores on runs, blocks and balance; a checkerboard scores zero on every rule; and single-row
 * finder-like patterns score only when four light cells border them.
 */
package com.google.a.i.c;

import static org.junit.Assert.assertEquals;

import com.google.zxing.qrcode.encoder.ByteMatrix;
import org.junit.Test;

public class MaskPenaltyTest {

    /**
     * Builds a matrix with one string per row, '0' for light and '1' for dark. The width comes
     * from the first string, and cell [i][j] is row i, column j.
     */
    private static ByteMatrix matrix(String... rows) {
        ByteMatrix m = new ByteMatrix(rows[0].length(), rows.length);
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < rows[i].length(); j++) {
                m.getArray()[i][j] = (byte) (rows[i].charAt(j) - '0');
            }
        }
        return m;
    }

    @Test
    public void solidBlockScoresRunsBlocksAndBalance() {
        ByteMatrix light = matrix("00000", "00000", "00000", "00000", "00000");
        // 5 rows and 5 columns with a run of 5 each: 10 x 3
        assertEquals(30, MaskUtil.applyMaskPenaltyRule1(light));
        // 16 overlapping 2x2 blocks x 3
        assertEquals(48, MaskUtil.applyMaskPenaltyRule2(light));
        // no dark cells: 50% off in 5% steps, 10 x 10
        assertEquals(100, MaskUtil.applyMaskPenaltyRule4(light));
    }

    @Test
    public void checkerboardScoresNothing() {
        ByteMatrix board = matrix("0101", "1010", "0101", "1010");
        assertEquals(0, MaskUtil.applyMaskPenaltyRule1(board));
        assertEquals(0, MaskUtil.applyMaskPenaltyRule2(board));
        assertEquals(0, MaskUtil.applyMaskPenaltyRule3(board));
        assertEquals(0, MaskUtil.applyMaskPenaltyRule4(board));
    }

    @Test
    public void finderLikePatternNeedsFourLightCellsBeside() {
        // Four light cells precede the 1011101 pattern, so it scores 40. In the second case
        // neither side of the pattern has four light cells in a row, so it scores nothing.
        assertEquals(40, MaskUtil.applyMaskPenaltyRule3(matrix("00001011101")));
        assertEquals(0, MaskUtil.applyMaskPenaltyRule3(matrix("001010111010100")));
        // the edge counts as light
        assertEquals(40, MaskUtil.applyMaskPenaltyRule3(matrix("1011101")));
    }
}
