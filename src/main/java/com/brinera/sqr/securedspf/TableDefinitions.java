package com.brinera.sqr.securedspf;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * TableDefinitions holds the TableDefinition of each table of a report,
 * keyed by table name. A later definition of a table replaces the earlier one.
 *
 */
final
class TableDefinitions
{
    private Hashtable tblDefs = new Hashtable();   // TableDefinition by table name

    final void
    add (final TableDefinition tblDef)             // Add or replace a definition
    {
        tblDefs.put(tblDef.getTblName(), tblDef);
    }

    final TableDefinition
    getTblDef (final String tblName)               // null if the table is not defined
    {
        return (TableDefinition) tblDefs.get(tblName);
    }

    final void
    resetFlags ()                                  // Mark every definition as not yet output
    {
        Enumeration e = tblDefs.elements();
        while (e.hasMoreElements()) {
            ((TableDefinition) e.nextElement()).resetFlag(false);
        }
    }
}
