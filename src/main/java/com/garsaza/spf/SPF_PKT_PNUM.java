package com.garsaza.spf;

class SPF_PKT_PNUM extends SPFTextPacket
	{
	private static final double ONE=1.0;
	private static final double HALF=0.5;

	String pNumber;
	private String m_formattedNumber=null;
	/**
	 * Cached by getNumberLength; only valid while m_numberLengthCalculated is true.
	 */
	private double m_numberLength;
	private boolean m_numberLengthCalculated=false;
	String m_MoneySign;


	public String toString()
		{
		return "SPF_PKT_PNUM"
		    + super.toString()
		    + " usPrintMode="
		    + usPrintMode
		    + " usMaxWidth="
		    + usMaxWidth
		    + " pNumber=\""
		    + pNumber
		    + "\"";
		}

	/********************************************************************
	getFormattedNumber() behaves as if you had called format() except it
	does not re-calculate the formatted number if it is already done. The
	purpose of this is to avoid doing this formatting over and over again.
	**********************************************************************/

	String getFormattedNumber(SPFAttributes attributes)
		{
		// format always assigns m_formattedNumber, so the formatting runs at most once per packet.
		if (m_formattedNumber==null)
			{
			format(attributes);
			}
		return m_formattedNumber;
		}

	/********************************************************************
	getNumberLength() is a gettor. It finds the length in character widths
	of the number that is in this packet instance. If it has not yet
	been calculated, it does the calculation, otherwise it just returns
	the value that has already been calculated as a performance enhancement
	to reduce processing.
	**********************************************************************/

	double getNumberLength(SPFAttributes attributes)
		{
		// A separate flag is needed because 0.0 is a real length for an empty number.
		if (m_numberLengthCalculated==false)
			{
			m_numberLength=calculateNumberLength(attributes);
			m_numberLengthCalculated=true;
			}
		return m_numberLength;
		}


	/******************************************************************************
	Replace the placeholder characters in pNumber with their printable forms and
	store the result in m_formattedNumber.
	******************************************************************************/
	void format(SPFAttributes attributes)
		{
		char x;
		int j=0;
		int i;

		// Packets with code 260 only map single placeholder characters.
		if (SPFCode == 260)
			{
			// Code 260 maps each character to exactly one character, so the output keeps the input
			// length. '_' uses only the first money sign character. A null pNumber formats to an
			// empty string.
			int numberLen = (pNumber==null ? 0 : pNumber.length());
			char newChars[] = new char[numberLen];
			for (int k=0; k<numberLen;k++)
				{
				x = pNumber.charAt(k);
				if (x == '`')
				    newChars[k] = ' ';
				else if (x == '|')
				    newChars[k] = '*';
				else if (x == '_')
				    newChars[k] = m_MoneySign.charAt(0);
				else if (x == '\'')
				    newChars[k] = '(';
				else
				    newChars[k] = x;
				}
			m_formattedNumber=new String(newChars,0,numberLen);
			return;
			}
			
		
		// A null pNumber formats to an empty string.
		int pNumberLen = (pNumber==null ? 0 : pNumber.length());
		// The buffer has room for every input character plus the full money sign. With no money
		// sign, one spare slot is added.
		char[] tmpNumber = new char[pNumberLen+(m_MoneySign==null?1:m_MoneySign.length())];
		for(i=0;i<pNumberLen;i++)
			{
			x=pNumber.charAt(i);
			switch(x)
				{
				case '!':
					{
					// The entire money sign string is rendered on
					// the first occurrence of a money sign.
					if (j==0)
						{
						// There is no need to check for going
						// off the end of the string here, the
						// length of tmpNumber is guaranteed to
						// handle the entire money sign.
						for(j=0;j<m_MoneySign.length();j++)
							{
							tmpNumber[i+j]=m_MoneySign.charAt(j);
							}
						// j ends as money sign length minus one. These are the extra slots that
						// push every later character to the right.
						j--;
						}
					break;
					}
				case '#':
					{
					// '#' writes one money sign character in place, unlike '!', which expands.
					tmpNumber[i+j]=m_MoneySign.charAt(0);
					break;
					}
				case '%':
					{
					tmpNumber[i+j]='(';
					break;
					}
				case '=':
					{
					tmpNumber[i+j]='-';
					break;
					}
				case '@':
					{
					tmpNumber[i+j]=' ';
					break;
					}
				case '|':
					{
					tmpNumber[i+j]='*';
					break;
					}
				default:
					{
					tmpNumber[i+j]=x;
					}
				}

			}
		// Example: "!1,234" with money sign "USD" gives j=2 and length 6+2=8, the string
		// "USD1,234".
		m_formattedNumber=new String(tmpNumber,0,i+j);
		}

	private double calculateNumberLength(SPFAttributes attributes)
		{
		double numberLength=0.0;
		// A missing number counts as empty in every branch below.
		if (pNumber==null)
			return numberLength;
		// For code 260, fixed fonts count one per character; otherwise punctuation and
		// placeholders count half.
		if (SPFCode==260)
			{
			if (cFontType=='F'||cFontType=='f')
				{
				numberLength=(double)pNumber.length();
				return numberLength;
				}
			else
				{
				for(int i=0;i<pNumber.length();i++)
					{
					switch(pNumber.charAt(i))
						{
						case '\'':
							numberLength+=HALF;
							break;
						case ',':
						case '.':
							numberLength+=HALF;
							break;
						case 'N':
						case 'n':
							numberLength+=ONE;
							break;
						case '`':
						case '_':
						case '|':
							numberLength+=HALF;
							break;
						default:
							numberLength+=ONE;
							break;
						}
					}
				}
			return numberLength;
			}

		// Compute the length of the number string. For proportional fonts
		// narrow characters count as half a character and a money sign
		// counts as the full length of the money sign string.
		if (cFontType=='F'||cFontType=='f')
			{
			if (pNumber.indexOf("!")==-1)
				{
				// A fixed pitch font, no money signs
				return (double)(pNumber.length());
				}
			else
				{
				// A fixed pitch font with money signs
				int moneySignStringLen=m_MoneySign.length();
				// Example: "!12.50" with money sign "USD" gives 6+3-1=8. Only one '!' is allowed
				// for.
				int pNumberLen=pNumber.length();
				// Don't double count the money sign character,
				// that's why the -1:
				return pNumberLen+moneySignStringLen-1;
				}
			}

		// Proportional fonts: '!' adds the money sign length, narrow symbols add half, and others
		// add one. Example: "!1,234.00" with "$" gives 1+6+0.5+0.5=8.0.
		for(int i=0;i<(pNumber==null?0:pNumber.length());i++)
			{
			switch(pNumber.charAt(i))
				{
				case '!':
					{
					// This is a money symbol, which takes
					// as many characters as the length of
					// the money sign
					numberLength+= m_MoneySign.length();
					break;
					}
				case '#':
					{
					numberLength+=HALF;
					break;
					}
				case '%':
					{
					numberLength+=HALF;
					break;
					}
				case ',':
				case '.':
					{
					numberLength+=HALF;
					break;
					}
				case '=':
					{
					numberLength+=HALF;
					break;
					}
				case '@':
				case '|':
					{
					numberLength+=HALF;
					break;
					}
				default:
					{
					numberLength+=ONE;
					break;
					}
				}
			}
		return numberLength;
		}
	}
