package com.draleria.common.util;

/**
 * 分页控制：当前页从1开始，totalPages 由每次请求的返回结果设置。
 * Written in Java so that callers can use both property syntax (currentPage, totalPages = …)
 * and getCurrentPage()/setTotalPages(…).
 */
public class PageController {

    private int currentPage = 1;
    private int totalPages = 1;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * 回到第一页
     */
    public void reset() {
        currentPage = 1;
    }

    /**
     * 下一页
     */
    public void nextPage() {
        currentPage++;
    }

    public boolean isFirstPage() {
        return currentPage == 1;
    }

    /**
     * 是否还有下一页
     */
    public boolean hasMore() {
        return currentPage < totalPages;
    }
}
