/*
 * Simplified Chinese message texts, one fixed literal per method, with PDF() and XML() defined
 * here as well.
 */
package com.garsaza.spf;

class SPFMsg_SChinese extends SPFMsg
{
	String CONTINUE_WITH_NEXT()				{return "继续下一页...";}
	String CONTENTS()						{return "内容";}
	String PDF()							{return "PDF";}
	/**
	 * PS returns a different product label from the other language classes shown.
	 */
	String PS()								{return "EmpoweredReports";}
	String XML()							{return "XML";}
	String TABLE_OF_CONTENTS()				{return "目录";}
	String DISPLAY_TABLE_OF_CONTENTS()		{return "显示目录";}
	String DISPLAY_PDF()					{return "显示PDF文件";}		
	String DISPLAY_PS()						{return "展示分析图";}
	String DISPLAY_XML()					{return "显示XML文件";}
	/**
	 * Unlike the other locales, this sentence has no trailing space and contains blank gaps inside
	 * it, so text appended to it lands after the whole sentence.
	 */
	String PAGE_NUMBER_MUST_BE_BETWEEN_1_AND()	{return "页数必须在 与 之间";}
    String GO_TO_PAGE()						{return "去 页";}
	String GO_TO_FIRST_PAGE()				{return "去第一页";}
	String GO_TO_NEXT_PAGE()				{return "去下一页";}
	String GO_TO_PREVIOUS_PAGE()			{return "去前一页";}
	String GO_TO_LAST_PAGE()				{return "去最后一页";}
	String FIRST()							{return "第一";}
	String NEXT()							{return "下一个";}
	String PREVIOUS()						{return "前一个";}
	String LAST()							{return "最后";}
	String PAGE()							{return "页";}
	/**
	 * OF has no trailing space, since Chinese text is written without spaces between words.
	 */
	String OF()								{return "的";}
	String PAGES()							{return "";}
	String CSV_DATA()						{return "写到CSV";}
	String BQD_DATA()						{return "写到BQD";}
	String DOWNLOAD_DATA_IN_CSV_FORMAT()	{return "下载数据到CSV文件";}
	String DOWNLOAD_DATA_IN_BQD_FORMAT()	{return "下载数据到BQD文件";}
	String HREF_POWER_GARSAZA()				{return "分析数据";}
	String POWER_GARSAZA_TEXT()				{return "启动图示报表";}
    String LOADING_NEW_PAGE()				{return "提取新一页";}
}
