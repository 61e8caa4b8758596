package com.brinera.ehtml.xhtml11;

/**
 * Types of IDs for ExpandSection.
 */
interface IDTypes {
  /**
   * These values must stay distinct, because IDBroker.currentID compares them to choose the id
   * form.
   */
  int CHILD = 2;
  int FILTER = 3;
  int PARENT = 1;
}
