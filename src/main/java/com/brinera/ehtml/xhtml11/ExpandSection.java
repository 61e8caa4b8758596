/*
 * Tracks expand/collapse and filter sections while report lines are written. getParentExpandID
 * uses the PrintDirect hide flags and the body-suppression flag to decide whether a line starts
 * such a section. On the first section it writes an "ec" block once and marks the report active;
 * on later ones it closes the previous block and writes its CSS height. IDBroker hands out parent
 * ids "b<n>p", child ids "b<n>c" and filter ids "d<n>", and child ids are pushed on a stack that
 * expandStack lists. expandBlockId and expandYOffset hold the open visibility block until closeCSS
 * or closeBlockCSS emits its height through cssGen.block.
 */
package com.brinera.ehtml.xhtml11;

import com.brinera.ehtml.report.DoubleBuffer;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;
import com.brinera.ehtml.xhtml11.direct.PrintDirect;

import java.util.Stack;

/**
 * Keeps track of a section of the document with value-dependent
 *   visibility.
 */
final class ExpandSection {
  /**
   * A parent expand block is given a height of twice the current font size.
   */
  private static final double TWO = 2.0;
  private final ReportCSSGenerator cssGen;
  private final PrintDirect direct;
  private final Report report;
  private final ReportXMLGenerator rgen;
  private final ReportState rs;
  private final IDBroker idb;
  static final class ReportState {
    /**
     * Set either by the "active" event or by getBorderID on the first expand section.
     */
    boolean active = false;
    // Set by the suppressBodyOutput and unsuppressBodyOutput events.
    boolean suppressBody = true;
    // We must first close an open expand block before starting
    //   another block.
    private boolean openExpandBlock = false;
    private DoubleBuffer currentFontSize;
    private DoubleBuffer maxPageY;
    ReportState(Report report) {
      currentFontSize
      = report.getDoubleBuffer("currentFontSize");
      maxPageY
      = report.getDoubleBuffer("maxPageY");
      addListeners(report);
    }
    private void addListeners(Report report) {
      report.addEventListener(
        "suppressBodyOutput", new ReportStateListener() {
          public void update() {
            suppressBody = true;
          }
        });
      report.addEventListener(
        "unsuppressBodyOutput", new ReportStateListener() {
          public void update() {
            suppressBody = false;
          }
        });
      report.addEventListener(
        "active", new ReportStateListener() {
          public void update() {
            active = true;
          }
        });
    }
  }
  // To keep track of expand and filtered report sections.
  private static final class IDBroker implements IDTypes {
    /**
     * CHILD and FILTER ids advance this counter but PARENT does not, so a parent and its following
     * child share a number. For example, "b3p" is followed by "b3c", and the next parent is "b4p".
     */
    private int expand = 0;
    private Stack expandIdStack = null;
    private IDBroker() {
      expandIdStack = new Stack();
      expand = 0;
    }
    /**
     * An unknown type yields an empty id.
     */
    String currentID(int typeOfId) {
      StringBuffer newID = new StringBuffer("");
      if (typeOfId == CHILD) {
        newID.append('b').append(expand++).append('c');
      } else if (typeOfId == PARENT) {
        newID.append('b').append(expand).append('p');
      } else if (typeOfId == FILTER) {
        newID.append('d').append(expand++);
      }
      return newID.toString();
    }
    Object elementAt(int i) {
      return expandIdStack.elementAt(i);
    }
    void push(String id) {
      expandIdStack.push(id);
    }
    int size() {
      return expandIdStack.size();
    }
  }
  /**
   * A non-null value means a visibility block is open whose CSS height has not yet been written.
   */
  private String expandBlockId = null;
  private boolean expandBorder = false;
  private double expandYOffset = 0.0;

  ExpandSection(ReportCSSGenerator cssGen, PrintDirect direct,
                Report report, ReportXMLGenerator rgen) {
    this.cssGen = cssGen;
    this.direct = direct;
    this.report = report;
    this.rgen = rgen;
    rs = new ReportState(report);
    idb = new IDBroker();
  }
  /**
   * Writes the CSS rule for the current expand block, if any.
   */
  void closeCSS() {
    if (expandBlockId != null) {
      // The block's height runs from its start offset down to the lowest y reached on the page.
      cssGen.block(
        expandBlockId, rs.maxPageY.getValue() - expandYOffset
      );
      expandBlockId = null;
    }
  }
  /**
   * Closes an open expand block and opens a hidden child block.
   */
  void closeXML() {
    // Does something only while an expand block is open. It ends that block, opens a hidden child
    // block with the next child id, turns off showing in PrintDirect, and records the id on the
    // stack.
    if (rs.openExpandBlock) {
      rgen.closeBlock();
      expandBlockId = idb.currentID(IDTypes.CHILD);
      rgen.openVisibilityBlock(expandBlockId);
      direct.setShow(false);
      idb.push(expandBlockId);
      rs.openExpandBlock = false;
    }
  }
  /**
   * Lists ids from the top of the stack down; for example, pushing "b0c" and then "b1c" gives "b1c
   * b0c". An empty stack gives "".
   */
  String expandStack() {
    StringBuffer buffer = new StringBuffer("");
    String stringValue = "";
    for (int index = idb.size(); index > 0; index--) {
      buffer.append(idb.elementAt(index - 1));
      buffer.append(' ');
    }
    // Delete the final space.
    if (buffer.length() > 0) {
      buffer.deleteCharAt(buffer.length() - 1);
      stringValue = buffer.toString();
    }
    return stringValue;
  }
  double getOffset() {
    return expandYOffset;
  }
  String getParentExpandID(int y, int yoffset, String text) {
    String parentExpandId = null;
    // Expand handling applies only when a filter-hide or hidden flag is set and body output is not
    // suppressed; otherwise the method returns null.
    expandBorder
    = (direct.hasFilterHide() || direct.isHidden())
      && !rs.suppressBody;
    if (expandBorder) {
      parentExpandId = getBorderID(y, yoffset, rs.maxPageY.getValue(), text);
    }
    return parentExpandId;
  }
  boolean isOpen() {
    return rs.openExpandBlock;
  }
  /**
   * Unhides the direct object and marks an expand block as open.
   */
  void open() {
    // Relies on expandBorder as set by the most recent getParentExpandID call.
    if (expandBorder && direct.isHidden()) {
      direct.setHide(false);
      rs.openExpandBlock = true;
    }
  }
  void setOffset(double offset) {
    expandYOffset = offset;
  }
  private void closeBlockCSS(int y, int yoffset, double maxPageY) {
    if (expandBlockId != null) {
      // When the position lies above the start, the block instead extends to maxPageY. For
      // example, with an offset of 100, cy 80 gives a height of maxPageY - 100, and cy 140 gives
      // 40.
      final double cy
      = report.cSQRYUnitsToPt(y) - yoffset;
      if (cy < expandYOffset) {
        // The current position lies above the start of the block.
        cssGen.block(
          expandBlockId, maxPageY - expandYOffset
        );
      } else {
        cssGen.block(
          expandBlockId, cy - expandYOffset
        );
      }
      expandBlockId = null;
    }
  }
  private String getBorderID(int y, int yoffset, double maxPageY,
                             String text) {
    double cy = 0.0;
    // Later sections first close the previous block in both XHTML and CSS.
    if (rs.active) {
      rgen.closeBlock();
      closeBlockCSS(y, yoffset, maxPageY);
    } else {
      // First expand section: write the expand/collapse block once
      //   and mark the report as active.
      cy = report.cSQRYUnitsToPt(y) + yoffset;
      final String styleId = cssGen.block(cy);
      rgen.openBlock("ec", styleId);
      rgen.closeBlock();
      report.callEvent("activeReport");
      rs.active = true;
    }
    return getBorderID(y, text);
  }
  private String getBorderID(int y, String text) {
    String parentExpandId = null;
    // The hidden flag takes precedence over the filter-hide flag. A filter section records the
    // text, clears its flag, and opens a hidden "d" block.
    if (direct.isHidden()) {
      String styleId = null;
      parentExpandId = idb.currentID(IDTypes.PARENT);
      styleId = cssGen.block(rs.currentFontSize.getValue() * TWO);
      rgen.openBlock(parentExpandId, styleId);
    } else if (direct.hasFilterHide()) {
      direct.addFilterItem(text);
      direct.setFilterHide(false);
      openXML(y);
    }
    return parentExpandId;
  }
  private void openXML(int y) {
    // The block's offset is taken from the row after y, converted to points.
    expandYOffset = report.cSQRYUnitsToPt(y + 1);
    expandBlockId = idb.currentID(IDTypes.FILTER);
    rgen.openVisibilityBlock(expandBlockId);
  }
}
