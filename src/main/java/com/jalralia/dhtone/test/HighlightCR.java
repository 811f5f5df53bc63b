/*
 * Immutable band description that DashboardView.onDraw reads field by field; the colour is a
 * packed ARGB int, as Paint.setColor takes.
 */
package com.jalralia.dhtone.test;

/**
 * One coloured band of the dashboard's arc: it starts at startAngle and covers sweepAngle degrees,
 * measured as Canvas.drawArc measures them.
 */
public class HighlightCR {
    final int startAngle;
    final int sweepAngle;
    final int color;

    public HighlightCR(int startAngle, int sweepAngle, int color) {
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        this.color = color;
    }
}
