/*
 * Maps a rank position to a drawable resource ID that an image view can show, with two separate
 * image sets. Each method starts from a fallback ID and replaces it only when the switch matches.
 * Out-of-range input therefore still returns a valid resource ID instead of failing.
 */
package com.evvenix.ow.Tool;

import com.evvenix.ow.R;

public class RankNumberTool {

    /**
     * Positions 1 to 9 pick l1 to l9. Zero, negatives and anything above 9 match no case and keep
     * the l0 start value, so 12 returns l0 and so does 0.
     */
    public static int getRankNumber(int position) {
        int drawable = R.drawable.l0;
        switch (position) {
            case 1:
                drawable = R.drawable.l1;
                break;
            case 2:
                drawable = R.drawable.l2;
                break;
            case 3:
                drawable = R.drawable.l3;
                break;
            case 4:
                drawable = R.drawable.l4;
                break;
            case 5:
                drawable = R.drawable.l5;
                break;
            case 6:
                drawable = R.drawable.l6;
                break;
            case 7:
                drawable = R.drawable.l7;
                break;
            case 8:
                drawable = R.drawable.l8;
                break;
            case 9:
                drawable = R.drawable.l9;
                break;
            default:
                break;
        }
        return drawable;

    }

    /**
     * Positions 0 to 9 pick n0 to n9 and 10 picks n00. Any other value, such as -1 or 11, keeps
     * the n01 start value, which no case returns.
     */
    public static int getColorRankDrawable(int position) {
        int drawable = R.drawable.n01;
        switch (position) {
            case 0:
                drawable = R.drawable.n0;
                break;
            case 1:
                drawable = R.drawable.n1;
                break;
            case 2:
                drawable = R.drawable.n2;
                break;
            case 3:
                drawable = R.drawable.n3;
                break;
            case 4:
                drawable = R.drawable.n4;
                break;
            case 5:
                drawable = R.drawable.n5;
                break;
            case 6:
                drawable = R.drawable.n6;
                break;
            case 7:
                drawable = R.drawable.n7;
                break;
            case 8:
                drawable = R.drawable.n8;
                break;
            case 9:
                drawable = R.drawable.n9;
                break;
            case 10:
                drawable = R.drawable.n00;
                break;
            default:
                break;

        }
        return drawable;
    }

}
