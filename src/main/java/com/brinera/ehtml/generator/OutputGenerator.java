package com.brinera.ehtml.generator;

/**
 * Interface for generators of the HTML generation commands.
 *
 */
public interface OutputGenerator {

    /** 
     * Generate the html into the html buffer.  The 
     * contents will vary depending on the actual
     * implementation.
     */
    void gen();
}
