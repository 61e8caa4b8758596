package com.brinera.ehtml.io;

import com.brinera.ehtml.util.Arguments;
import com.garsaza.spf.ReportSecurityProperties;

import java.util.List;

/**
 * 
 * provides an interface to the report and security arguments
 */
final class FrameworkState extends FrameState implements
    ReportSecurityProperties
{
  /**
   * Holds the command line args and modified spf file args passed in when
   * creating the report view.
   */
  private final Arguments args;

  /**
   * Burst and navigation-bar queries are all answered by this writer.
   */
  private final NavigatedReportWriter navWriter;

  /**
   * The current language for this report view
   */
  private String lang = "english";

  /**
   * The language starts as "english" until setLang is called.
   */
  FrameworkState(final Arguments arguments,
      final NavigatedReportWriter navigatedWriter,
      final PathManager pathManager, final IconManager iconManager,
      final ReportZipWriterImpl zipWriter)
  {
    super(pathManager, iconManager, zipWriter);
    navWriter = navigatedWriter;
    args = arguments;
  }

  public List createFirstFileList()
  {
    return navWriter.createFirstFileList();
  }

  public int getBurstMode()
  {
    return navWriter.getBurstMode();
  }

  public String getLanguage()
  {
    return lang;
  }

  public int[] getSectionToBurstArray()
  {
    return navWriter.getSectionToBurstArray();
  }

  public String getValue(final String key)
  {
    return args.getValue(key);
  }

  public boolean hasNavBar()
  {
    return navWriter.hasNavBar();
  }

  /**
   * This checks whether the setting is present in the arguments, not what its value is.
   */
  public boolean hasValue(final String setting)
  {
    return args.hasArg(setting);
  }

  /**
   * The value is stored as given, including null, and returned by getLanguage.
   */
  void setLang(final String language)
  {
    lang = language;
  }
}
