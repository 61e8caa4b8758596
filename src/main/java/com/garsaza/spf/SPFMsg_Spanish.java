/*
 * Spanish message texts, each method returning one fixed literal. PDF() and XML() are not defined
 * here and resolve to the SPFMsg versions.
 */
package com.garsaza.spf;

class SPFMsg_Spanish extends SPFMsg
{
	String CONTINUE_WITH_NEXT()				{return "Continuar con el proximo...";}
	String CONTENTS()						{return "Contenido";}
	String PS()								{return "PowerGARSAZA";}
	String TABLE_OF_CONTENTS()				{return "Tabla de Contenido";}
	String DISPLAY_TABLE_OF_CONTENTS()		{return "Despliege de tabla de contenido";}
	/**
	 * The trailing space separates this text from a value appended after it.
	 */
	String PAGE_NUMBER_MUST_BE_BETWEEN_1_AND()	{return "El número de pagina debe de ser entre 1 y ";}
    String GO_TO_PAGE()						{return "Ir a la pagina";}
    /**
     * The DISPLAY_* texts sit among the GO_TO ones here, and member order has no effect on lookup.
     */
    String DISPLAY_PDF()					{return "Despliegue el archivo PDF";}
	String DISPLAY_XML()					{return "Despliegue el archivo XML";}
    String DISPLAY_PS()						{return "Despliegue applet del análisis";}
	String GO_TO_FIRST_PAGE()				{return "Primera pagina";}
	String GO_TO_NEXT_PAGE()				{return "Proxima pagina";}
	String GO_TO_PREVIOUS_PAGE()			{return "Pagina anterior";}
	String GO_TO_LAST_PAGE()				{return "Ultima pagina";}
	String FIRST()							{return "Primera";}
	String NEXT()							{return "Proxima";}
	String PREVIOUS()						{return "Anterior";}
	String LAST()							{return "Ultima";}
	String PAGE()							{return "Pagina";}
	String OF()								{return "de ";}
	String PAGES()							{return "";}
	/**
	 * CSV_DATA and BQD_DATA return the same label, and so do their DOWNLOAD_DATA descriptions, so
	 * the two export choices read identically.
	 */
	String CSV_DATA()						{return "Exportar";}
	String DOWNLOAD_DATA_IN_CSV_FORMAT()	{return "Transfere datos";}
	String BQD_DATA()						{return "Exportar";}
	String DOWNLOAD_DATA_IN_BQD_FORMAT()	{return "Transfere datos";}
	String HREF_POWER_GARSAZA()				{return "Analisis de datos";}
	String POWER_GARSAZA_TEXT()				{return "Activar el Empowered del reporte";}
    String LOADING_NEW_PAGE()				{return "Cargando nueva página";}
}
