/*
 * Reads an XML security file into a DOM tree when constructed, then turns its <name> elements into
 * SPFSecurityFileNode records. A caller can step through the <name> elements with next() and
 * prev(), which share one cursor and one cached list, or fetch the first match for a file name.
 * retrieveNode builds each record from the <name> element, its parent element and the first
 * <security> element under that parent. dumpTree prints the whole tree with counts and timing
 * instead. main picks one of these modes from the command line.
 */
package com.garsaza.spf;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

class SPFSecurityFileParser implements ErrorHandler
{
	private static final int TWENTY = 20;
	private static final int FRONT = 0;
	private static final int TAIL = 1;

	DocumentBuilder m_parser; 	// XML parser
	private Document m_document;	// file tree
	private String m_uri;	// security file URI

	/**
	 * The cached list, count and cursor stay unset until the first next() or prev() call, and that
	 * first call fixes the starting end.
	 */
	NodeList m_allNameTags = null; 	// all <name> tags
	int m_numNameTags; 	// number of <name> tags
	int m_nameTagPtr; 	// index into list of <name> tags

	// statistics collected by dumpTree()
	private long elements;
	private long attributes;
	private long characters;
	private long ignorableWhitespace;

	/**
	 * If parsing fails the exception is only logged, so m_document stays null and every lookup
	 * method then returns null.
	 */
	SPFSecurityFileParser(String uri)
	{
		m_uri = uri;
		try
		{
			// Create an instance of a DocumentBuilderFactory & get a DocumentBuilder instance
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// These features stop the parser from resolving external general or parameter entities
			// and from loading an external DTD while it reads the file.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			m_parser = factory.newDocumentBuilder();
			// Registering this object means warnings and errors are printed and parsing continues,
			// while a fatal error is rethrown into the catch below.
			m_parser.setErrorHandler(this);
	
			// Parse the security file
			m_document = m_parser.parse(uri);
		}
		catch (Exception e)
		{
			if (DebugFile.isOpen()) DebugFile.exception(e);
		}
	}

	/**
	 * Returns the node at the cursor and then moves the cursor forward, so items come out in
	 * document order. With no document the list stays null, count and cursor are both 0, and this
	 * returns null at once.
	 */
	SPFSecurityFileNode next()
	{
		SPFSecurityFileNode ssfn = null;

		if (m_allNameTags == null)
			initializeNameTagList(FRONT);

		// The cursor equals the count only after the last item has been returned.
		if (m_nameTagPtr == m_numNameTags)
			return null;

		ssfn = retrieveNode(m_allNameTags.item(m_nameTagPtr));
		m_nameTagPtr++;
		return ssfn;
	}

	/**
	 * Moves the cursor back before reading it, so a first call on three items sets the cursor to 3
	 * and returns item 2. After prev() returns item 2 (cursor 2), calling next() returns item 2
	 * again, because both methods share the cursor.
	 */
	SPFSecurityFileNode prev()
	{
		SPFSecurityFileNode ssfn = null;

		if (m_allNameTags == null)
			initializeNameTagList(TAIL);

		if (m_nameTagPtr == 0)
			return null;

		m_nameTagPtr--;
		ssfn = retrieveNode(m_allNameTags.item(m_nameTagPtr));
		return ssfn;
	}

	/**
	 * Runs once: later calls change nothing because the list is already set. FRONT puts the cursor
	 * before item 0, and any other value puts it past the last item.
	 */
	void initializeNameTagList(int start)
	{
		final String NAME_TAG = "name";

		if ((m_allNameTags == null) && (m_document != null))
		{
			m_allNameTags  = m_document.getElementsByTagName(NAME_TAG);
			m_numNameTags  = m_allNameTags.getLength();

			if (start == FRONT)
				m_nameTagPtr = 0;
			else
				m_nameTagPtr = m_numNameTags;
		}
	}
	
	/**
	 * Searches the <name> elements in document order and returns the first match, or null when
	 * none matches or the document failed to parse.
	 */
	SPFSecurityFileNode getFileInformation(String filename)
	{
		if (m_document != null)
		{
			Node node = null;
			NamedNodeMap attrs = null;
			Node attrNode = null;

			final String NAME_TAG = "name";
	
			// Get the list of the <name> tags
			NodeList nl  = m_document.getElementsByTagName(NAME_TAG);
	
			// Find the file name
			int numNodes = nl.getLength();
			for (int i = 0; i < numNodes; i++)
			{
				// get node
				node = nl.item(i);

				// get attributes
				attrs = node.getAttributes();
				// Each attribute value is compared, not just the value attribute, so a filename
				// equal to a size string would also match.
				int numAttrs = attrs.getLength();
	
				// look for desired attribute value
				for (int j = 0; j < numAttrs; j++)
				{
					// get attribute
					attrNode = attrs.item(j);
		
					// check for matching file name
					if (attrNode.getNodeValue().equals(filename))
					{
						return retrieveNode(node);
					}
				}
			}
			return null;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Expects the <name> element to have a value attribute, and its parent element to contain a
	 * <security> element with a mode attribute. These results are read directly, so a missing one
	 * ends the call with an exception.
	 */
	SPFSecurityFileNode retrieveNode(Node node)
	{
		final String FILE_TYPE 		= "type";
		final String FILE_VALUE 	= "value";
		final String FILE_SIZE 		= "size";
		final String SEC_NODE 		= "security";
		final String SEC_MODE 		= "mode";
		final String SEC_ID_TAG 	= "sid";

		String nodeTypeStr = null;
		Element secNode = null;
		NamedNodeMap fileNodeAttrs = null;
		NamedNodeMap secNodeAttrs = null;
		NodeList secNodeList = null;
		Node parentNode = null;
		NamedNodeMap secNodeAttr = null;
		int numSecNodes = 0;

		SPFSecurityFileNode ssfn = new SPFSecurityFileNode();
		NamedNodeMap attrs = node.getAttributes();

		// set file name
		String attrValue = getAttribute(attrs, FILE_VALUE).getNodeValue();
		System.out.println("Parsing XML file: file name is " + attrValue);
		ssfn.setFilename(attrValue);

		// set file size
		Node sizeAttrNode = getAttribute(attrs, FILE_SIZE);
		if (sizeAttrNode != null)
		{
			attrValue = sizeAttrNode.getNodeValue();
			// The size text must be a decimal integer, or new Integer throws
			// NumberFormatException.
			ssfn.setFileSize(new Integer(attrValue));
		}

		// set file type
		parentNode = node.getParentNode();
		// The type comes from the parent element and falls back to UNKNOWN when that element has
		// no type attribute.
		fileNodeAttrs = parentNode.getAttributes();
		nodeTypeStr = "UNKNOWN";

		Node typeAttrNode = getAttribute(fileNodeAttrs, FILE_TYPE);
		attrValue = (typeAttrNode != null) ? typeAttrNode.getNodeValue() : null;
		if (attrValue != null)
		{
			nodeTypeStr = attrValue;
		}

		ssfn.setFileType(nodeTypeStr);
 
		// set security mode
		secNode = (Element)(((Element)parentNode).getElementsByTagName(SEC_NODE).item(0));
		// getElementsByTagName searches all descendants, so only the first <security> element
		// under the parent is used.
		secNodeAttrs = secNode.getAttributes();
		attrValue = getAttribute(secNodeAttrs, SEC_MODE).getNodeValue();
		// The mode check ignores case, so "on" or "On" also enables security, and any other value
		// disables it.
		if (attrValue.equalsIgnoreCase("ON"))
		{
			ssfn.setSecurityMode(true);
		}
		else
		{
			ssfn.setSecurityMode(false);
		}

		// retrieve list of security IDs
		secNodeList = secNode.getElementsByTagName(SEC_ID_TAG);
		numSecNodes = secNodeList.getLength();
		// Security IDs are added in document order, and each <sid> element must carry a value
		// attribute.
		for (int jj = 0; jj  < numSecNodes; jj++)
		{
			secNodeAttr = (secNodeList.item(jj)).getAttributes();
			ssfn.addSecurityID(getAttribute(secNodeAttr, FILE_VALUE).getNodeValue());
		}

		return ssfn;
	}

	/**
	 * A linear scan by exact, case-sensitive name that returns the first matching attribute node,
	 * or null.
	 */
	Node getAttribute(NamedNodeMap attrList, String attrName)
	{
		Node attrNode = null;
		
		int numAttrs = attrList.getLength();
		for (int i = 0; i < numAttrs; i++)
		{
			attrNode = attrList.item(i);
			if (attrNode.getNodeName().equals(attrName))
				return attrNode;
		}
		return null;
	}

	/**
	 * Times the traversal in milliseconds and then prints the counters it collected. If the
	 * document is null, the traversal does nothing and the earlier counter values are printed.
	 */
	public void dumpTree()
	{
		try
		{
			// time the traversal
			long before = System.currentTimeMillis();

			// walk the DOM tree
			traverse(m_document, 0);

			long after = System.currentTimeMillis();

			// print results
			printResults(m_uri, (after - before));
		}
		catch (Exception e)
		{
			if (DebugFile.isOpen()) DebugFile.exception(e);
		}

	}

	/**
	 * Each recursion level adds one indentation step. Element attributes and children are counted
	 * and visited, and node types not listed here (comments, processing instructions) are skipped
	 * silently.
	 */
	private void traverse(Node node, int numTabs)
	{
		if (node == null)
		{
			return;
		}

		String sp = buildTab(numTabs);

		int type = node.getNodeType();
		switch (type)
		{
			case Node.DOCUMENT_NODE:
			{
				System.out.println(sp + "DOCUMENT_NODE: " +
					((Document)node).getDocumentElement().getTagName());
				// The counters are reset only when the walk starts at the document node, so one
				// dump does not add to the totals of the previous one.
				elements       = 0;
				attributes     = 0;
				characters     = 0;
				ignorableWhitespace     = 0;
				traverse(((Document)node).getDocumentElement(), numTabs + 1);
				break;
			}
			case Node.ELEMENT_NODE:
			{
				System.out.println(sp + "ELEMENT_NODE: " + node.getNodeName());
				elements++;
				NamedNodeMap attrs = node.getAttributes();
				System.out.println(sp + "    Number of attributes: " + attrs.getLength());
				if (attrs != null)
				{
					attributes += attrs.getLength();
					for (int i = 0; i < attrs.getLength(); i++)
					{
						Node nn = attrs.item(i);
						System.out.println(sp + "    Attribute " + i + ":  Name: " + nn.getNodeName() + "  Value: " + nn.getNodeValue());
					}
				}
					
				NodeList children = node.getChildNodes();
				System.out.println(sp + "  Number of children: " + children.getLength());

				if (children != null)
				{
					int len = children.getLength();
					for (int i = 0; i < len; i++)
					{
						traverse(children.item(i), numTabs + 1);
					}
				}

				break;
			}
			// The children of an entity reference are walked, but it is not counted as an element.
			case Node.ENTITY_REFERENCE_NODE:
			{
				System.out.println(sp + "ENTITY_REFERENCE_NODE: " + node.getNodeName());
				NodeList children = node.getChildNodes();
				if (children != null)
				{
					int len = children.getLength();
					for (int i = 0; i < len; i++)
					{
						traverse(children.item(i), numTabs + 1);
					}
				}
				break;
			}
			// CDATA and text both add their character length to the same counter.
			case Node.CDATA_SECTION_NODE:
			{
				System.out.println(sp + "CDATA_SECTION_NODE: " + node.getNodeValue());
				characters += node.getNodeValue().length();
				break;
			}
			case Node.TEXT_NODE:
			{
				System.out.println(sp + "TEXT_NODE: " + node.getNodeValue());
				characters += node.getNodeValue().length();
				break;
			}
		}

	} // traverse(Document|Node)
	
	private void printResults(String uri, long time) {
		System.out.print(uri);
		System.out.print(": ");
		System.out.print(time);
		System.out.print(" ms (");
		System.out.print(elements);
		System.out.print(" elems, ");		

		System.out.print(attributes);
		System.out.print(" attrs, ");
		System.out.print(ignorableWhitespace);
		System.out.print(" spaces, ");

		System.out.print(characters);
		System.out.print(" chars)");		

		System.out.println();

	}



	static StringBuffer m_sp = null; 	// leading spaces for indentation

	/**
	 * Produces two spaces per level from a shared static buffer that starts at 20 spaces and grows
	 * when needed. For example, level 3 gives 6 spaces, and level 12 extends the buffer to 24.
	 */
	private String buildTab(int numTabs)
	{
		if (numTabs == 0) return "";

		if (m_sp == null)
		{
			m_sp = new StringBuffer(TWENTY);
			for (int i = 0; i < TWENTY; i++)
				m_sp.append(' ');
		}

		int numSpaces = numTabs * 2;
		if (m_sp.length() < numSpaces)
		{
			m_sp.ensureCapacity(numSpaces);
			for (int i = m_sp.length(); i < numSpaces; i++)
				m_sp.append(' ');
		}

		String spaces = new String(m_sp);
		return spaces.substring(0, numSpaces);
	}

	/** Warning. */
	public void warning(SAXParseException ex) {
		// Warnings and errors are reported with their location but do not stop parsing.
		if (ex != null)
			System.err.println("[Warning] "+ getLocationString(ex)+": "+ ex.getMessage());
	}

	/** Error. */
	public void error(SAXParseException ex)
	{
		if (ex != null)
			System.err.println("[Error] "+ getLocationString(ex)+": "+ ex.getMessage());
	}

	/** Fatal error. */
	public void fatalError(SAXParseException ex) throws SAXException {
		// Rethrowing makes the parse fail, and the constructor then leaves m_document null.
		if (ex != null)
		{
			System.err.println("[Fatal Error] "+ getLocationString(ex)+": "+ ex.getMessage());
			throw ex;
		}
	}

	/** Returns a string describing the location of the error. */
	private String getLocationString(SAXParseException ex) {
		StringBuffer location = new StringBuffer();
		if (ex != null)
		{

			String systemId = ex.getSystemId();
			if (systemId != null) {
				int index = systemId.lastIndexOf('/');
				if (index != -1) {
					systemId = systemId.substring(index +1);
				}
				location.append(systemId);
			}
			location.append(':');
			location.append(ex.getLineNumber());
			location.append(':');
			location.append(ex.getColumnNumber());
		}
		return location.toString();
	}


	/**
	 * Options are scanned first, and the last argument is then used as the document URI. With no
	 * arguments, or with -h, it prints usage and exits with status 1.
	 */
	public static void main(String[] argv)
	{
		// is there anything to do?
		boolean walkTheTreeForward = false;
		boolean walkTheTreeReverse = false;
		boolean getByFilename = false;

		String fname = null;
	
		if (argv.length == 0)
		{
			printUsage();
			System.exit(1);
		}

		// variables
		String arg = null;

		// process arguments
		for (int i = 0; i < argv.length; i++) 
		{
			// arg keeps its value after the loop, so the final argument becomes the URI.
			arg = argv[i];

			// options
			if (arg.startsWith("-")) 
			{
				if (arg.equals("-fn")) 
				{
					if (i == argv.length - 1) 
					{
						System.err.println("error: missing parser name");
						System.exit(1);
					}
					getByFilename = true; 
					// -fn consumes the following argument as the file name to look up.
					fname = argv[++i];
				}
				else 
				if (arg.equals("-w")) 
				{
					walkTheTreeForward = true;
				}
				else 
				if (arg.equals("-wr")) 
				{
					walkTheTreeReverse = true;
				}
				else 
				if (arg.equals("-h")) 
				{
					printUsage();
					System.exit(1);
				}
			}
		}

		SPFSecurityFileParser spf_parser = null;

		// instantiate SPFSecurityFileParser object
		long before = System.currentTimeMillis();
		spf_parser = new SPFSecurityFileParser(arg);
		long after = System.currentTimeMillis();
		System.out.println("Time to parse the file: " + (after - before) + " (ms)");

		// When several modes are given, -w wins over -wr, which wins over -fn. With none of them,
		// the whole tree is dumped.
		if (walkTheTreeForward)
		{
			SPFSecurityFileNode ssfn = null;
			before = System.currentTimeMillis();
			while ((ssfn = spf_parser.next()) != null)
			{
				ssfn.print();
				System.out.println("\n--------------------\n");
			}
			after = System.currentTimeMillis();
			System.out.println("Time to retrieve file information: " + (after - before) + " (ms)");
		}
		else if (walkTheTreeReverse)
		{
			SPFSecurityFileNode ssfn = null;
			before = System.currentTimeMillis();
			while ((ssfn = spf_parser.prev()) != null)
			{
				ssfn.print();
				System.out.println("\n--------------------\n");
			}
			after = System.currentTimeMillis();
			System.out.println("Time to retrieve file information: " + (after - before) + " (ms)");
		}
		else if (getByFilename)
		{
			before = System.currentTimeMillis();
			SPFSecurityFileNode ssfn = spf_parser.getFileInformation(fname);
			after = System.currentTimeMillis();
			System.out.println("Time to retrieve file information: " + (after - before) + " (ms)");
			if (ssfn == null)
				System.out.println("filename not found");
			else
				ssfn.print();
		}
		else
		{
			spf_parser.dumpTree();
		}
	} // main(String[])



	private static void printUsage()
	{
		System.err.println("usage: java (options) SPFSecurityFileParser uri ...");
		System.err.println();

		System.err.println("options:");
		System.err.println("  -fn name Specify the filename.");
		System.err.println("  -w       Walk the entire file tree.");
		System.err.println("  -wr      Walk the entire file tree in reverse order.");
		System.err.println("  -h       This help screen.");
	}
}
