/*
 * Converts between block-local coordinates in 0..1 and the 15 board intersection indices 0..14, so
 * rendering, hit tests and previews share one grid.
 */
package com.telmetro.gomoku.board;

import net.minecraft.util.Mth;

/**
 * 五子棋 15×15 棋盘网格常量与坐标换算（渲染、命中、预览共用）。
 * 新增任何需要与格子对齐的功能请复用本类，勿在各处写死 grid 偏移。
 */
public final class BoardGrid {

    private BoardGrid() {}

    /** 格子线首条中心（块内 0~1 归一化） */
    public static final float GRID_FIRST = 0.06152242f;
    /** 相邻格子线间距 */
    public static final float GRID_SPACING = 0.05839416f;
    /** 棋盘上棋子的 Y（块内坐标） */
    public static final float PIECE_Y = 0.0635f;
    /** 按格距缩放棋子的系数 */
    public static final float PIECE_SCALE_FACTOR = 0.8f;

    /** 块内坐标 [0,1] 转为最近的交叉点索引 0~14 */
    public static int toIndex(float local01) {
        // Example: toCoord(7) is 0.06152242 + 7 × 0.05839416 ≈ 0.4703, and feeding 0.4703 back
        // here gives 7.0 + 0.5 = 7.5 before m_14143_.
        int i = Mth.m_14143_((local01 - GRID_FIRST) / GRID_SPACING + 0.5f);
        return Mth.m_14045_(i, 0, 14);
    }

    /** 交叉点索引 0~14 转为块内坐标 [0,1] */
    public static float toCoord(int index) {
        return GRID_FIRST + index * GRID_SPACING;
    }
}
