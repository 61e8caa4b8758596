package com.brinera.ehtml.io;

interface ReportWriterKeywords extends IconKeywords, TocIconKeywords, MiscIconKeywords, FrameFileTypes {
  /**
   *  constant value representing the content frame file
   */
  int CON = 7;
  /**
   *  constant value representing file with single, specified report
   */
  int REPORT = 8;
  /**
   * Constant value representing a request for a blank document.
   */
  int BLANK = 25; // the requester is to use a blank document
}
