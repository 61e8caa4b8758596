package com.brinera.sqr.driver.generic;

/**
 * This interface is responsible for publishing the basic parameters that the
 * Driver and Generator require in order to carry out their work.<br><br>
 */
public interface GenericParameters {
// public methods
    /**
         * Method getDirectory.<br><br>
         * @return String
         */
    public String getDirectory();
    /**
         * Method getName.<br><br>
         * @return String
         */
    public String getName();
    /**
         * Method getOptions.<br><br>
         * @return String
         */
    public String getOptions();
    /**
         * Method getXmlName.<br><br>
         * @return String
         */
    public String getXmlName();
    /**
         * Method getAttachedFiles.<br><br>
         * @return AttachedFiles
         */
    public AttachedFiles getAttachedFiles();
    /**
         * @return String  the drivers characteristics, formatted for the sake
         * of convenience.
         */
    public String getInternalOptions();
}
