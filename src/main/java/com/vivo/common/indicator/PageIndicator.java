package com.vivo.common.indicator;

/**
 * A view that shows which page of a pager is current.
 */
public interface PageIndicator {

    /**
     * @param scrollX the pager's scroll offset in pixels
     * @param width   the width of one page in pixels
     */
    void updateIndicator(int scrollX, int width);
}
