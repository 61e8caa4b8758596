package com.garsaza.spf;

/**
 * This exception indicates that an SPF file is not in a valid SPF file format.
 */
public class SPFNotValidSPFException extends SPFException
{
	
}
