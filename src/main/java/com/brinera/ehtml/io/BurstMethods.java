package com.brinera.ehtml.io;

/**
 * Burst values.
 *
 */
public interface BurstMethods {

    /**
     * Burst off.
     * 
     */
    int BURST_ON_NONE   = 0;

    /**
     * Burst on a per-TOC basis.
     * 
     */
    int BURST_ON_TOC    = 1;

    /**
     * Burst on a per-line-count basis.
     * 
     */
    int BURST_ON_PAGE_GROUP = 2;
}
