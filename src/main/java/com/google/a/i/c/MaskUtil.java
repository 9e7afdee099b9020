/*
 * Scores a matrix of cells valued 0 or 1, read as table[row][column] from a zxing ByteMatrix, with
 * four independent penalty rules, and tells for each of eight mask formulas whether it holds at a
 * given position. The rule methods only read the matrix and share no state, so a caller can run
 * all four for each candidate and add the results. getDataMaskBit depends only on its three
 * arguments.
 */
package com.google.a.i.c;

import com.google.zxing.qrcode.encoder.ByteMatrix;

 final class MaskUtil {
	private static final int N1 = 3; //横或竖上连续5个或以上相同颜色时的基础惩罚.
	private static final int N3 = 40; //每有一个满足条件的1:0:1:1:1:0:1且一侧有4个白点的图形增加.
	private static final int N2 = 3;  //有2x2个连续相同颜色(要么全0要么全1), 每个增加.
	private static final int N4 = 10; //黑像素（也就是1）占所有像素的比例每偏离50%达5%, 增加一次.
 	  
    private MaskUtil(){}
    
    //在横或竖上，连续的5个或5个以上的点颜色相同，则惩罚3分, 每多一个点再加1分
    static  int  applyMaskPenaltyRule1(ByteMatrix matrix) {
        return (applyMaskPenaltyRule1Internal(matrix, true) + applyMaskPenaltyRule1Internal(matrix, false));
    }

    /**
     * 用来计算修正后矩阵的 [条件1惩罚], 横或竖连续的相同颜色大于等于5个.
	 */
    private static int applyMaskPenaltyRule1Internal(ByteMatrix matrix, boolean isHorizontal) {
    	
        //当遍历竖方向的时候, 外层循环是宽度, 内层才是高度
        int outterStop = isHorizontal?matrix.getHeight():matrix.getWidth();
        int innerStop = isHorizontal?matrix.getWidth():matrix.getHeight();
        byte[][] table = matrix.getArray();
        
        byte lastV = (byte)-1; 
        int sameColorLength = 0;//记录下一个相同颜色的长度, 等于同一个颜色那就+1
        int penalty = 0;
        for (int i=0; i<outterStop; i++) {
        	// Reset for each line so a run never carries over from the end of one row or column
        	// into the next.
        	lastV = -1;//注意重制
        	sameColorLength = 0; 
        	
            for (int j=0; j<innerStop; j++) { //遍历行/列
            	byte v = isHorizontal? table[i][j] : table[j][i];
            	//如果颜色相同
                if ( v == lastV) {
                	sameColorLength++;
                }else{ //颜色不同才有可能是终止了, 否则没有惩罚继续下一组
	                // A run is scored when a different colour ends it: in 1 1 1 1 1 1 0 the 0
	                // closes a run of 6, adding 3 + (6 - 5) = 4.
	                if (sameColorLength >= 5) {
	                    penalty += N1 + (sameColorLength-5); //>=5时, 连续的点越多, 惩罚越多
	                }
	                sameColorLength = 1;//下一个颜色开始
	                lastV = v;
                }
            }
            //循环结束, 处理最后一个颜色有可能就是惩罚
            if (sameColorLength >= 5) {
                // A run that reaches the end of the line is never followed by a different colour,
                // so it is scored here.
                penalty += N1 + (sameColorLength-5);
            }
        }
        return penalty;
    }

    /**
     * Counts each 2x2 block whose four cells are equal. Blocks overlap, so a one-colour 3x3 square
     * holds 4 blocks and scores 12. The loops stop one short of each edge to keep i + 1 and j + 1
     * in range.
     */
    static int applyMaskPenaltyRule2(ByteMatrix matrix) {
        int penalty = 0;
        byte[][] table = matrix.getArray();
        int length = matrix.getWidth();
        int height = matrix.getHeight();
        
        for (int j=0; j<height-1; j++) {
            for (int i=0; i<length-1; i++) {
                byte iGrid = table[j][i];
                if (  iGrid ==  table[j][i+1] &&
                	  iGrid ==  table[j+1][i] &&
                  	  iGrid ==  table[j+1][i+1] ) { //如果组成2X2的表中颜色全一样
                    penalty++;
                }
            }
        }
        return N2 * penalty;
    }
 
	/**
	 * 横向或竖向找到 1 0 1 1 1 0 1 ，且其前或后 有4个是白色(0)的, 这种符合条件的模式, 每个增加40分惩罚.
 */
    static int applyMaskPenaltyRule3(ByteMatrix matrix) {
        int numPenalties = 0;
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        
        // Each cell is tested as the start of a horizontal pattern and of a vertical pattern, so
        // one cell can add two penalties.
        for (int i=0; i<height; i++) {
            for (int j=0; j<width; j++) {
    			/**
    			 * 找到 x 1 0 1 1 1 0 1 x 
    			 * 且前或后有四个0
    			 */
                byte[] oneByteArray = array[i];
                //如果点形成1 0 1 1 1 0 1结构, 则+40惩罚
                if (j+6 < width &&
                		oneByteArray[j] == 1 &&
                		oneByteArray[j+1] == 0 &&
                		oneByteArray[j+2] == 1 &&
                		oneByteArray[j+3] == 1 &&
                		oneByteArray[j+4] == 1 &&
                		oneByteArray[j+5] == 0 &&
                		oneByteArray[j+6] == 1) { 
                	
                  // Needs the four cells before (j-4 to j-1) or the four after (j+7 to j+10) to be
                  // light, and cells past the row's ends count as light.
                  if ( isWhiteHorizontal(oneByteArray, j - 4, j) || isWhiteHorizontal(oneByteArray, j + 7,j + 11) ) 
                      numPenalties++;
                }
                
                //如果点形成1 0 1 1 1 0 1结构, 注意横向竖向都要+40
                if (i+6 < height &&
                		array[i][j] ==1 &&
                		array[i+1][j] == 0 &&
                		array[i+2][j] == 1 &&
                		array[i+3][j] == 1 &&
                		array[i+4][j]  == 1 &&
                		array[i+5][j]  == 0 &&
                		array[i+6][j]  == 1	) { 
                	
                  if ( isWhiteVertical(array,j, i - 4, i) || isWhiteVertical(array,j, i + 7,i + 11) ) 
                      numPenalties++;
                }
                
                
            }
        }
        return numPenalties * N3;
    }
    
    /**
     * 判断fromPos(含)至toPos(不含)是否白色, 超出范围的位置视为白色
     * byteArray中对应的值为0或1, 0是白色
     */
    private static boolean  isWhiteHorizontal(byte[] byteArray, int fromPos, int toPos) {
    	// Only the value 1 counts as dark. Positions outside the array are skipped, and an empty
    	// range returns true.
    	boolean isLight = true;
    	
    	for (; fromPos<toPos;fromPos++){
    		if (fromPos>=0 && fromPos < byteArray.length )
    			if (byteArray[fromPos] ==1){
    				isLight=false;
    				break;
    			}
    	}
    	
    	return isLight;
    }
    
    /**
     * 判断第pos列中fromPos(含)至toPos(不含)行是否白色, 超出范围的位置视为白色
     * array中对应的值为0或1, 0是白色
     */
    private static boolean  isWhiteVertical(byte[][] array, int pos,  int fromPos, int toPos) {
    	boolean isLight = true;
    	
    	for (; fromPos<toPos;fromPos++){
    		// Only the row index is bounds-checked, so pos must be a valid column.
    		if (fromPos>=0 && fromPos < array.length )
    			if (array[fromPos][pos] ==1){
    				isLight=false;
    				break;
    			}
    	}
    	
    	return isLight;
    }
    

    //黑像素占所有像素的比例偏离50%越多, 惩罚越多
    static int applyMaskPenaltyRule4(ByteMatrix matrix) {
        int numDarkCells= 0;
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        
        for (int i=0; i<height; i++) {
        	byte[] byteArray = array[i];
    	
            for (int j=0; j<width; j++) {
                if (byteArray[j] == 1) {
                    numDarkCells++;
                }
            }
        }
        
        // An empty matrix makes this 0, and the division below then throws ArithmeticException.
        int length = matrix.getHeight() * matrix.getWidth();
        
        // |2·dark - total| / total is twice the dark share's distance from 50%, so multiplying by
        // 10 with integer division counts whole 5% steps. For example, 441 cells with 250 dark
        // give 590 / 441 = 1 step, a penalty of 10.
        return Math.abs(numDarkCells *2 - length) * 10 / length * N4; //小数点被舍弃, 问题不大
    }

    
    /**
     * Returns true when the chosen pattern's expression of i and j is zero, and throws
     * IllegalArgumentException for patterns outside 0 to 7. For example, pattern 3 at i = 1, j = 2
     * gives (1 + 2) % 3 == 0, so the result is true.
     */
    static  boolean getDataMaskBit(int maskPattern, int i, int j) {

        boolean maskBitClear;
        switch (maskPattern) {
          case 0:
            maskBitClear =  ((i + j ) & 0x01) ==0  ;
            break;
          case 1:
        	  maskBitClear =  ((j ) & 0x01) ==0  ;
              break;
          case 2:
        	  maskBitClear =  ( i % 3 == 0) ;
              break;
          case 3:
        	  maskBitClear =  ((i + j) % 3 == 0) ;
              break;		  
          case 4:
        	  maskBitClear =  (( (j >>> 1) + i / 3 ) & 0x01) ==0  ;
              break;	
          case 5:
        	  int temp1 = i * j;
        	  // For non-negative i and j both terms are non-negative, so this holds only when i *
        	  // j is a multiple of 6.
        	  maskBitClear =  (temp1 % 3 + (temp1 & 0x01) ) == 0  ;
              break;	
          case 6:
        	  int temp2 = i * j;
        	  maskBitClear =  ((temp2 % 3 + (temp2 & 0x01) ) &0x01) ==0  ;
              break;	
          case 7:
        	  maskBitClear =  ( ((((i+j) & 0x01) + ((i * j) % 3)) & 0x01) == 0   ) ;
              break;		
          default:
            throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        return  maskBitClear ;
      }
}
