/*
 * Portuguese message texts, each method returning one fixed literal. PDF() and XML() are not
 * defined here, so calls to them resolve to the SPFMsg versions.
 */
package com.garsaza.spf;

class SPFMsg_Portuguese extends SPFMsg
{
	String CONTINUE_WITH_NEXT()				{return "Continue na próxima...";}
	String CONTENTS()						{return "Conteúdo";}
	String PS()								{return "PowerGARSAZA";}
	String TABLE_OF_CONTENTS()				{return "Índice";}
	String DISPLAY_TABLE_OF_CONTENTS()		{return "Exiba índice";}
	/**
	 * Ends with a space, as does OF(), so a number that follows is separated from the text.
	 */
	String PAGE_NUMBER_MUST_BE_BETWEEN_1_AND()	{return "Número de página deve estar entre 1 e ";}
    String GO_TO_PAGE()						{return "Vá para à página";}
	String GO_TO_FIRST_PAGE()				{return "Vá para primeira página";}
	String GO_TO_NEXT_PAGE()				{return "Vá para próxima página";}
	String GO_TO_PREVIOUS_PAGE()			{return "Página anterior";}
	String GO_TO_LAST_PAGE()				{return "Última página";}
	String FIRST()							{return "Primeira";}
	String NEXT()							{return "Próxima";}
	String PREVIOUS()						{return "Anterior";}
	String LAST()							{return "Última";}
	String PAGE()							{return "Página";}
	String OF()								{return "de ";}
	/**
	 * PAGES is empty, so anything built with it gains no trailing word.
	 */
	String PAGES()							{return "";}
	String CSV_DATA()						{return "Exporta para CSV";}
	/**
	 * Both download descriptions return the same text, and it does not name the CSV or BQD format.
	 */
	String DOWNLOAD_DATA_IN_CSV_FORMAT()	{return "Carregue os dados";}
	String BQD_DATA()						{return "Exporta para BQD";}
	String DOWNLOAD_DATA_IN_BQD_FORMAT()	{return "Carregue os dados";}
	String HREF_POWER_GARSAZA()				{return "Analise dos dados";}
	String POWER_GARSAZA_TEXT()				{return "Ativando relatório EmPowered";}

    String DISPLAY_PDF()					{return "Exibe arquivo PDF";}
    String DISPLAY_XML()					{return "Exibe arquivo XML";}
    String DISPLAY_PS()						{return "Exiba applet de análise";}
    String LOADING_NEW_PAGE()				{return "Carregando página nova";}
}
