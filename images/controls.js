/*
 * controls.js: the script of an XHTML 1.1 report set. The navigation bar
 * page loads it, and the report and table of contents pages call it through
 * their variable n (n.ud, n.v, n.td, n.fs). A report or table of contents
 * page opened without the frame set loads it itself.
 *
 * The navigation bar page defines reportName, sp (the first page of each
 * file of a section burst, or none), the template's variables (the default
 * template gives lastPage and rangeMessage) and, when set, tocWidth.
 * The pages set report and toc to their windows.
 */

var report;            // window of the report page (the page sets n.report = this)
var toc;               // window of the table of contents page (n.toc = this)
var wanted = 0;        // page to show once the report file that holds it has loaded
var shown = null;      // pages of the loaded report file: lo, hi and the div id of each page

/* The frame of the frame set with this name, or null without frames. */
function frame(name) {
  return (parent != window && parent.frames[name]) ? parent.frames[name] : null;
}

/* Name of the report file with this number, without ".htm": file 1 has no number. */
function fileName(f) {
  return f > 1 ? reportName + "_" + f : reportName;
}

/* Name of the report file shown in window w, without ".htm". */
function shownFile(w) {
  var p = w.location.pathname;
  return p.substring(p.lastIndexOf("/") + 1).replace(/\.htm$/, "");
}

/* Number of the report file shown in window w. */
function fileNumber(w) {
  var m = /_(\d+)$/.exec(shownFile(w));
  return m ? parseInt(m[1], 10) : 1;
}

/* Number of pages of the report. */
function pageCount() {
  if (typeof lastPage != "undefined" && !isNaN(parseInt(lastPage, 10))) {
    return parseInt(lastPage, 10);
  }
  return shown ? shown.hi : 1;
}

/* The body onload of the navigation bar: the report frame starts as blank.htm. */
function init() {
  var r = frame("report");
  if (r) {
    r.location.replace(fileName(1) + ".htm");
  }
}

/* A report page has loaded: note its pages, then show the page asked for. */
function ud(w) {
  var r = report || w;
  var d = r.document;
  var divs = d.getElementsByTagName("div");
  var i, m, k, a;

  shown = { lo: 0, hi: 0, ids: {} };
  for (i = 0; i < divs.length; i++) {
    // p3 is page 3; p3l20 is the part of page 3 from line 20 that starts a burst file
    m = /^p(\d+)(l\d+)?$/.exec(divs[i].id);
    if (m) {
      k = parseInt(m[1], 10);
      if (!shown.ids[k]) {
        shown.ids[k] = divs[i].id;
      }
      if (shown.lo == 0 || k < shown.lo) {
        shown.lo = k;
      }
      if (k > shown.hi) {
        shown.hi = k;
      }
    }
  }
  if (wanted > 0) {
    k = wanted;
    wanted = 0;
    page(k);
  } else if (r.location.hash.length > 1) {
    a = d.getElementById(r.location.hash.substring(1));
    if (a) {
      a.scrollIntoView();
    }
  }
  return false;
}

/* The page of the report that is shown at the top of the report frame. */
function currentPage() {
  var d, y, k, el, cp = 1;
  if (!report || !shown || shown.lo == 0) {
    return cp;
  }
  d = report.document;
  y = report.pageYOffset || d.documentElement.scrollTop || d.body.scrollTop || 0;
  cp = shown.lo;
  for (k = shown.lo; k <= shown.hi; k++) {
    el = d.getElementById(shown.ids[k]);
    if (el && el.offsetTop <= y + 1) {
      cp = k;
    }
  }
  return cp;
}

/* Shows page k, loading the report file that holds it when needed. */
function page(k) {
  var f, cur, per, i;
  if (isNaN(k) || k < 1 || k > pageCount() || !report) {
    return false;
  }
  cur = fileNumber(report);
  f = cur;
  if (typeof sp != "undefined" && sp.length > 0) {
    // section bursts: a page that a burst starts in the middle of is shown in that burst's file
    f = 1;
    for (i = 0; i < sp.length; i++) {
      if (sp[i] <= k) {
        f = i + 1;
      }
    }
  } else if (shown && shown.lo > 0) {
    // page bursts: files of equal length
    per = shown.hi - shown.lo + 1;
    f = k > shown.hi ? cur + Math.ceil((k - shown.hi) / per)
                     : cur - Math.ceil((shown.lo - k) / per);
  }
  if (f == cur && shown && shown.ids[k]) {
    report.document.getElementById(shown.ids[k]).scrollIntoView();
    return false;
  }
  if (f == cur && shown) {
    f = k > shown.hi ? cur + 1 : cur - 1;
  }
  if (f < 1) {
    return false;
  }
  wanted = k;
  report.location.href = fileName(f) + ".htm";
  return false;
}

function first() {
  return page(1);
}

function prev() {
  return page(currentPage() - 1);
}

function next() {
  return page(currentPage() + 1);
}

function last() {
  return page(pageCount());
}

/* The go-to-page entry: its form holds one input with the page number. */
function go(form) {
  var input = form.getElementsByTagName("input")[0];
  var k = parseInt(input.value, 10);
  if (isNaN(k) || k < 1 || k > pageCount()) {
    alert(typeof rangeMessage != "undefined" ? rangeMessage : "1 - " + pageCount());
  } else {
    page(k);
  }
  return false;
}

/* Shows or hides the table of contents frame. */
function showToc() {
  var split = parent.document.getElementById("split");
  if (split) {
    split.cols = /^0,/.test(split.cols)
        ? (typeof tocWidth != "undefined" ? tocWidth : "200") + ",*" : "0,*";
  }
  return false;
}

/* The ps, pdf, csv, bqd and xml icons open their file in a new window. */
function openHREF(a) {
  window.open(a.href);
  return false;
}

/* A table of contents entry: shows the anchor id of the report file named file. */
function v(a, file, id) {
  var r = frame("report");
  var el;
  if (report && r && shownFile(report) == file) {
    el = report.document.getElementById(id);
    if (el) {
      el.scrollIntoView();
      return false;
    }
  }
  (r || window).location.href = file + ".htm#" + id;
  return false;
}

/* Document of the table of contents. */
function tocDocument() {
  if (toc) {
    return toc.document;
  }
  return frame("toc") ? frame("toc").document : document;
}

/* Swaps an expand icon for a collapse icon, or open for close, and back. */
function swapIcon(img) {
  var s = img.src;
  if (/expand(all)?\.gif$/.test(s)) {
    img.src = s.replace(/expand(all)?\.gif$/, "collapse$1.gif");
  } else if (/collapse(all)?\.gif$/.test(s)) {
    img.src = s.replace(/collapse(all)?\.gif$/, "expand$1.gif");
  } else if (/open\.gif$/.test(s)) {
    img.src = s.replace(/open\.gif$/, "close.gif");
  } else {
    img.src = s.replace(/close\.gif$/, "open.gif");
  }
}

/*
 * Opens or closes the block id + "c": a branch of the table of contents, or,
 * with el, an expand block of the report. t0 opens or closes every branch.
 */
function td(id, el) {
  var d = el ? el.ownerDocument : tocDocument();
  var img = d.getElementById(id + "i");
  var c, divs, i, open;
  if (id == "t0") {
    open = img && /expandall\.gif$/.test(img.src);
    divs = d.getElementsByTagName("div");
    for (i = 0; i < divs.length; i++) {
      if (/^t\d+c$/.test(divs[i].id)) {
        divs[i].className = open ? "" : "v";
      }
    }
  } else {
    c = d.getElementById(id + "c");
    if (c) {
      c.className = c.className == "v" ? "" : "v";
    }
  }
  if (img) {
    swapIcon(img);
  }
  return false;
}

/* The filter list of a report: shows block d<value>, all of them (+) or none (-). */
function fs(value, count) {
  var d = report ? report.document : document;
  var i, b;
  for (i = 0; i < count; i++) {
    b = d.getElementById("d" + i);
    if (b) {
      b.className = (value == "+" || value == String(i)) ? "" : "v";
    }
  }
  return false;
}
