package com.brinera.ehtml.generator;

/**
 * Interface to FrameSetGeneratorImpl.
 *
 */
public interface FrameSetGenerator {

    /**
     * Create the frame file, if requested. Queries the report and 
     * decides whether to make it or not. No arguments.
     * 
     */
    void createFrameFile();

    /**
     * Create a specific frame file type.
     * 
     * @param frameFileType must be one of:
     * <ul>
     * <li>10 (navigation bar frame)
     * <li>9 (table of contents frame)
     * <li>11 (report frame)
     * </ul>
     */
    void createFrameFile(int frameFileType);
}
