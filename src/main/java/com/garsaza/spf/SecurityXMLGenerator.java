package com.garsaza.spf;

import com.brinera.ehtml.io.ReportWriter;
import com.brinera.ehtml.io.Security;
import com.brinera.ehtml.report.Report;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Generates the _sec.xml file of a report from its table of contents, chart
 * security and security information, closes the report's zip file and copies
 * both files where the -copy flag dictates.
 */
public final class SecurityXMLGenerator
{
  private final Report report;
  private final String[] securityTable;
  private final String title;
  private final SecurityXMLGenerator.XMLGenerator gen;
	private ReportSecurityProperties properties		= null;		//properties associated to this generator
  private List tocEntries = null;


  /**
   * Constructor.
   * @param r Report holding the information.
   * @param chartSecurity List of chart names and security associated.
   */
  public SecurityXMLGenerator(Report r, List chartSecurity)
  {
    report   = r;
    // report must be set first: the XMLGenerator constructor reads report buffers and fills
    // tocEntries.
    gen = new XMLGenerator(chartSecurity);

    //intialize all the vars that we will need for the smart toc and security information
    securityTable = (String[])report.getObjectBuffer("securityTable").getValue();
    title         = report.getStringValueBuffer("title").getValue();
  }


  /**
   * Creates the security XML, writes it out, closes the zip file and copies the results.
   *
   * @param prop Object that is storing the security specific information.
   */
  public void createSecXMLFile(ReportSecurityProperties prop)
  {
    properties = prop;

    try
    {
      // Without properties nothing is written.
      if (properties!=null)
      {
        // Order matters: createXMLFile finalizes the open zip and collects file sizes, the XML is
        // written, then the zip is closed and both files copied. A null result (zip not open, or
        // first page not a Vector) skips all three.
        SPFXMLWrite secXml = gen.createXMLFile();
        if (secXml!=null)
        {
          try
          {
            writeXML(secXml);
          } finally
          {
            closeZipFile();
          }
          copySecXMLToZip();
        }
      }
    } catch(IOException ioe)
    {
      // Logged only; if writing or closing the zip throws, nothing is copied.
      DebugFile.message(this,"problem with _sec.xml file");
      DebugFile.exception(ioe);
    }
  }


  /**
   * Takes the zip and _sec.xml file and copies it to where the -copy flag dictates.
   */
  private void copySecXMLToZip()
  {
    if (properties.getCopy()!=null)
    {
      File zipFile = null;
      // getOut() is joined by plain concatenation, so it must end with a separator or be empty;
      // "-zip" replaces the whole name.
      String zipFileName =  properties.getOut()+properties.getReportName()+".zip";

      if (properties.hasValue("-zip")) zipFileName = properties.getValue("-zip"); //zip file name specified?
      zipFile = new File(zipFileName);
      // Only the file name is kept in the -copy directory.
      ReportWriter.copyFile(zipFile, new File(properties.getCopy(), zipFile.getName()));
      ReportWriter.copyFile(new File(properties.getOut() + properties.getReportName()+"_sec.xml"), new File(properties.getCopy(),properties.getReportName()+"_sec.xml"));
    }
  }


  /*
   * Closes the zip file of the report.
   */
  private void closeZipFile() throws IOException
  {
    DebugFile.message("zip","Close Zip File");
    properties.closeZip(properties.getValue("spfFile"), properties.getOut() + properties.getReportName());
  }


  /*
   * Opens a UTF-8 writer to the _sec.xml file.
   */
  private BufferedWriter openWriter() throws IOException
  {
    // Explicit UTF-8 keeps the file independent of the platform default encoding.
    return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(properties.getOut() + properties.getReportName() + "_sec.xml"), "UTF-8"));
  }


  /**
   *
   * @param secXml  Security XML
   * @throws java.io.IOException
   */
  private void writeXML (SPFXMLWrite secXml) throws IOException
  {
    BufferedWriter sw = null;
    try
    {
      sw = openWriter();
      secXml.writeFile(sw);
      DebugFile.message("zip","Close XML Security File");
    } catch(ClassCastException cce)
    {
      DebugFile.exception(cce);
    }catch(ArrayIndexOutOfBoundsException e)
    {
      DebugFile.exception(e);
    }finally
    {
      if (sw!=null) sw.close();
    }
  }



  /**
   * Class that creates the xml file.
   */
  private class XMLGenerator
  {
    private List chartSecurityList = null;
    private int size = 0;
    private int burstMode = 0;
    private int numberOfPages = 0;
    private List firstPage = null;
    private final String background;
    private final String navBackgroundColor;
    private final String tocTitle;
    private final String tocColor;
    private final String tocTitleColor;

    /**
     * Constructor.
     * @param chartSecurity List of chart names and the security
     */
    XMLGenerator(List chartSecurity)
    {
      navBackgroundColor = report.getStringValueBuffer("nav.backgroundColor").getValue();
      tocTitle = report.getStringValueBuffer("toc.title").getValue();
      tocTitleColor = report.getStringValueBuffer("toc.titleColor").getValue();
      tocColor = report.getStringValueBuffer("toc.color").getValue();
      numberOfPages = report.getIntBuffer("numberOfPages").getValue();
      size = report.getIntBuffer("burstSize").getValue();
      background = report.getStringValueBuffer("background").getValue();
      setTocEntryList();
      if (chartSecurity==null) {
          setChartSecurityList(new Vector(0));
      } else {
          setChartSecurityList(chartSecurity);
      }
    }


    /**
     * Finalizes the zip file and creates the security XML definition.
     *
     * @return Security XML definition, or null if the zip file is not open
     */
    private SPFXMLWrite createXMLFile()
    {
      SPFXMLWrite secXml = null;
      Hashtable fileSizes = null;

      // Burst mode is read when the XML is built, not in the constructor.
      burstMode = properties.getBurstMode();

      if (properties.isZipOpen())
      {
        fileSizes = properties.finalizeZip();
        DebugFile.message("zip","Creating XML Security File");

        firstPage = properties.createFirstFileList();

        // XMLWrite casts firstPage to Vector; null also fails this test.
        if (firstPage instanceof Vector)
        {
          fixToFiles(properties.getSectionToBurstArray());
          secXml = new XMLWrite().secXml;
          initSecXML(secXml, fileSizes);
        } else DebugFile.message(this,"first page is not a Vector");
      }
      return secXml;
    }


    /**
     * Creates the SPFXMLWrite from the report and property values.
     */
    private class XMLWrite
    {
      private final SPFXMLWrite secXml;

      /**
       * Constructor.
       */
      private XMLWrite()
      {
        // securityTable only sets a flag here; an empty path for icon 2 is passed as null.
        secXml = new SPFXMLWrite(properties.getReportName(),
								 numberOfPages,
  								 burstMode,
  								 size,
  								 (Vector)firstPage,
	  							 (Vector)tocEntries,
		  						 properties.hasNavBar(),
			  					 securityTable!=null,
				  				 null,
					  			 (Vector)chartSecurityList,
								 navBackgroundColor, 
								 properties.getIconPath(), 
								 true, 
								 false, 
								 false,
                                 title,
                                 false, 
								 properties.isIconPresent(3)?1:0, 
								 properties.pathToFile(3),
                                 properties.isIconPresent(2), 
								 "".equals(properties.pathToFile(2)) ? null : properties.pathToFile(2),
                                 properties.isIconPresent(0),
								 properties.isIconPresent(1), 
								 background,
                                 tocColor,
                                 tocTitle,
                                 tocTitleColor, 
								 properties.getLanguage());
      }
    }


    /*
     *Match the table of contents and place the file index where the page number is found in the section
     *@param sectionToBurstArray Int array mapping page to index
     */
    private void fixToFiles( int[] sectionToBurstArray)
    {
          // Entry k takes sectionToBurstArray[k] only when the lengths match; e.g. {0,0,1} puts
          // entries 1 and 2 in file 0 and entry 3 in file 1. Otherwise every entry gets file 0.
          if ( sectionToBurstArray.length > 0 &&
               tocEntries!=null &&
               sectionToBurstArray.length == tocEntries.size() )
          {
              for (int k = 0; k < sectionToBurstArray.length; k++) {
                  ((com.garsaza.spf.SPF_PKT_TOC_ITEM)tocEntries.get(k)).lFileIndex = sectionToBurstArray[k];
              }
          }
          else
              if ( tocEntries!=null ) {
                  int xentries = tocEntries.size();
                  for (int m = 0; m < xentries; m++) {
                      ((com.garsaza.spf.SPF_PKT_TOC_ITEM)tocEntries.get(m)).lFileIndex = 0;
                  }
              }
    }


    /*
     *Builds the list of chart security entries from a list of String arrays
     *holding the chart name and, optionally, its security.
     *@param charts List of charts and thier security
     */
    private void setChartSecurityList(List charts)
    {
      Object obj = null;
      String[] str = null;
      Iterator it = charts.iterator();

      chartSecurityList = new Vector(charts.size());

      while(it.hasNext())
      {
        obj = it.next();
        // Elements that are not String[] are dropped; a one-element array gives a chart with no
        // security, longer arrays use only the first two, and each array needs at least one
        // element.
        if (obj instanceof String[])
        {
          str = (String[])obj;
          if (str.length==1)
          {
            chartSecurityList.add(new SPFChartSecurity(str[0]));
          }else chartSecurityList.add(new SPFChartSecurity(str[0], str[1]));
        }
      }
    }


    /*
     *Get all the toc values from the report and creates a toc packet for each entry.
     */
    private void setTocEntryList()
    {
      SPF_PKT_TOC_ITEM tocPacket = null;

      Object levels = report.getObjectBuffer("toc.levels").getValue();
      // Without toc.levels, tocEntries stays null; lines, pages and labels must be at least as
      // long as levels.
      if (levels!=null)
      {
        int[] level = (int[])levels;
        int[] lines = (int[])report.getObjectBuffer("toc.lines").getValue();
        int[] pages = (int[])report.getObjectBuffer("toc.pages").getValue();
        String[]  labels = (String[])report.getObjectBuffer("toc.labels").getValue();

        tocEntries = new Vector(level.length);
        for(int j=0; j<level.length; j++)
        {
          tocPacket = new SPF_PKT_TOC_ITEM();
          // The target index is the entry's position in the list.
          tocPacket.lIndiceTarget = j;
          tocPacket.lLevel = level[j];
          tocPacket.lLine = lines[j];
          tocPacket.lPage = pages[j];
          tocPacket.pText = labels[j];
          tocEntries.add(tocPacket);
        }
      }
    }


    private void initSecXML(SPFXMLWrite secXml, Hashtable fileSizes)
    {
      Security security = (Security) report.getObjectBuffer("security").getValue();

      secXml.setFileSizes(fileSizes);
      secXml.setActive(false);
      secXml.setReportVersion(1);

      if(security!=null)
      {
        security.reset();
        secXml.setSecurityList(security.getAccessList());
      }
    }
  }
}
