package com.brinera.sqr.securedspf;

public class TableDefinition
{
    private String tblName    = null; 
    private String packets    = null;
    private boolean bAlreadyOutputForSPFlet = false;
    
    public TableDefinition(final String tblName,
    		               final String packets,
    		               final boolean bOutputFlag)
    {
        this.tblName    = tblName;
        this.packets    = packets;
        this.bAlreadyOutputForSPFlet = bOutputFlag;
    }

    final String  getTblName() { return tblName; }
    final String  getPackets () { return packets; }
    final boolean hasTblDefAlreadyBeenOutput () { 
        return bAlreadyOutputForSPFlet; }
    final void resetFlag(final boolean bFlag) { 
    	bAlreadyOutputForSPFlet = bFlag; }
}
