package com.brinera.ehtml.report;

/**
 * Interface for all of the ValueBuffer variants used in an HTMLReport. Gives
 * the initial sizes used for the listener lists of the buffers.
 */
interface ValueBuffer
{
    /**
     * Starting capacity of the queue for listeners added during notification; LISTENERS_SIZE sizes
     * the main list.
     */
    int WAITING_SIZE = 5;
    int LISTENERS_SIZE = 16;
}
