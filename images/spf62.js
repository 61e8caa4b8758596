// spf62.js: page navigation of an HTML 3.2 report set, loaded by <report>_nav.htm.
// It replaces the nine stub functions of the navigation frame and reads the variables that
// frame writes before it: reportName, oneFlavor, pageCount, pageMessage, loadMessage, sp (first
// page of each report file) and, for a secured view, sf (the number of each file in sp).
// Report files are <report>.htm, <report>_2.htm ... with an "n" or "m" prefix for the Netscape
// and IE flavors, and each page starts at the anchor PAGE<n>.

var curPage = 1;       // page shown in the report frame
var curFile = 1;       // number of the file shown in the report frame
var prefix = "";       // flavor prefix of the file shown in the report frame
var pendingOffset = 0; // pages to move on once a secured file has loaded

// "new Array( n )" with a single number n makes an empty array of length n, so a lone value
// is read back from the length.
function entry( a, i ) {
  if ( a.length > 0 && a[0] == null ) return a.length;
  return a[i];
}

function fileCount( ) {
  return ( sp.length > 0 && sp[0] == null ) ? 1 : sp.length;
}

function firstPage( i ) {
  return ( fileCount( ) == 0 ) ? 1 : entry( sp, i );
}

function fileNumber( i ) {
  return ( typeof sf != "undefined" ) ? entry( sf, i ) : i + 1;
}

// index into sp of the file that holds page p
function fileIndex( p ) {
  var i = 0;
  while ( i + 1 < fileCount( ) && firstPage( i + 1 ) <= p ) i++;
  return i;
}

function fileName( n ) {
  return prefix + reportName + ( n > 1 ? "_" + n : "" ) + ".htm";
}

function report( ) {
  return parent.frames['report'];
}

function showPage( ) {
  if ( document.navform && document.navform.pageno )
    document.navform.pageno.value = curPage;
}

// called by each report file once it has loaded
function updatePage( myReference ) {
  var name = myReference.location.pathname;
  var i, m, first = 0;
  name = name.substring( name.lastIndexOf( "/" ) + 1 );
  i = name.indexOf( reportName );
  prefix = ( i > 0 && !oneFlavor ) ? name.substring( 0, i ) : "";
  m = name.match( /_(\d+)\.htm$/ );
  curFile = m ? parseInt( m[1], 10 ) : 1;
  for ( i = 0; i < fileCount( ); i++ )
    if ( fileNumber( i ) == curFile ) curPage = firstPage( i );
  if ( pendingOffset > 0 ) {
    // a secured view renumbers the pages, while the anchors keep the report's numbers
    for ( i = 0; i < myReference.document.anchors.length; i++ ) {
      m = myReference.document.anchors[i].name.match( /^PAGE(\d+)$/ );
      if ( m && ( first == 0 || parseInt( m[1], 10 ) < first ) ) first = parseInt( m[1], 10 );
    }
    curPage += pendingOffset;
    if ( first > 0 ) myReference.location.hash = "PAGE" + ( first + pendingOffset );
    pendingOffset = 0;
  }
  showPage( );
  clear_status( );
}

function update_status( message ) {
  window.status = message;
  return true;
}

function clear_status( ) {
  window.status = "";
  return true;
}

// the IE frameset holds the table of contents in a column; the other flavors open it in a window
function showHideTOC( ) {
  var split = parent.document.getElementById ? parent.document.getElementById( "split" ) : null;
  if ( split ) {
    split.cols = ( split.cols == "0%,*" ) ? "25%,*" : "0%,*";
  } else {
    window.open( prefix + reportName + "_toc.htm", "toc",
                 "width=320,height=480,scrollbars=yes,resizable=yes" );
  }
}

function gotoPage( p ) {
  var i = fileIndex( p );
  var n = fileNumber( i );
  if ( isNaN( p ) || p < 1 || p > pageCount ) {
    alert( pageMessage + pageCount );
    showPage( );
    return;
  }
  update_status( loadMessage );
  if ( typeof sf != "undefined" ) {
    pendingOffset = p - firstPage( i );
    if ( n == curFile && pendingOffset == 0 ) curPage = p;
    report( ).location.href = fileName( n );
  } else {
    curPage = p;
    curFile = n;
    report( ).location.href = fileName( n ) + "#PAGE" + p;
  }
  showPage( );
  clear_status( );
}

function first( ) {
  gotoPage( 1 );
}

function prev( ) {
  if ( curPage > 1 ) gotoPage( curPage - 1 );
}

function go( ) {
  gotoPage( parseInt( document.navform.pageno.value, 10 ) );
}

function next( ) {
  if ( curPage < pageCount ) gotoPage( curPage + 1 );
}

function last( ) {
  gotoPage( pageCount );
}
