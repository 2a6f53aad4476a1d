package mobi.alriro.squarequick.view.mirror;

/**
 * Each group is numbered without gaps because MirrorView tests types by range (hez1..vez4 all draw
 * as two cells). Renumbering or inserting a constant must keep the ranges in step.
 */
public class MirrorType {
    public static final int yuan = 0;

    //双垂直镜像
    public static final int hez1 = 1;
    public static final int hez2 = 2;
    public static final int hez3 = 3;
    public static final int hez4 = 4;

    //双水平镜像
    public static final int vez1 = 5;
    public static final int vez2 = 6;
    public static final int vez3 = 7;
    public static final int vez4 = 8;

    //三水平镜像
    public static final int hthree1 = 9;
    public static final int hthree2 = 10;
    public static final int hthree3 = 11;
    public static final int hthree4 = 12;
    public static final int hthree5 = 13;

    //四等分镜像
    public static final int four1 = 14;
    public static final int four2 = 15;
    public static final int four3 = 16;
    public static final int four4 = 17;
    public static final int four5 = 18;
    public static final int four6 = 19;

}
