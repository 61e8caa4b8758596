package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

/**
 * Builds the packet handlers for this driver and hands them out as one array. Every handler that
 * takes an Initter receives the single one passed to the constructor, so a variable written by one
 * handler is read by others: PrinterTypePacketHandler sets printer-type and default-printer-type,
 * which the printer line height, orientation, point size and top margin handlers compare before
 * they act. All handlers are created eagerly when the constructor runs, and getHandlers returns
 * that same array on every call. Five handlers take no Initter at all.
 */
public final class SPFPacketHandlers {

    /**
     * A non-static inner class, so its field initializer can read the enclosing instance's init.
     * Its fields are set only when new HandlerStore() runs, which is after the outer constructor
     * has assigned init. If the handlers array were a field initializer of the outer class
     * instead, it would run before the constructor body, while init was still null, and every
     * handler would get a null Initter.
     */
    private final class HandlerStore {

        /**
         * Each element is constructed once per SPFPacketHandlers instance and passes its packet
         * code to PacketHandler through super, for example "002C" for RegionPacketHandler and
         * "000C" for PrinterTypePacketHandler. A handler left out of this array is never returned
         * by getHandlers, so a new packet handler must be added here, passing init if its
         * constructor takes one. The handlers without init, such as DBCSEncodingPacketHandler and
         * the table item handlers, keep no reference to shared state.
         */
        private final PacketHandler[] handlers = { new DirectBigPacketHandler(init),
                                                  new DirectPacketHandler(init),
                                                  new DBCSEncodingPacketHandler(),
                                                  new DefaultPrinterTypePacketHandler(init),
                                                  new DelayTableItemPacketHandler(),
                                                  new DelayTablePacketHandler(init),
                                                  new DrawPacketHandler(init),
                                                  new DrawV2PacketHandler(init),
                                                  new DrawV3PacketHandler(init),
                                                  new HeaderSizePacketHandler(init),
                                                  new FooterSizePacketHandler(init),
                                                  new LastPagePacketHandler(init),
                                                  new PageSizePacketHandler(init),
                                                  new PrinterTypePacketHandler(init),
                                                  new ReportInfoPacketHandler(init),
                                                  new SecurityTablePacketHandler(init),
                                                  new SecurityTableItemPacketHandler(),
                                                  new StartPrintPacketHandler(init),
                                                  new SPFVersionPacketHandler(init),
                                                  new TocTableItemPacketHandler(),
                                                  new TocTablePacketHandler(init),
                                                  new UseUnicodePacketHandler(),
                                                  new PaperSizePacketHandler(init),
                                                  new PrinterCharacterSizePacketHandler(init),
                                                  new PrinterFontPacketHandler(init),
                                                  new PrinterLeftMarginPacketHandler(init),
                                                  new PrinterLineHeightPacketHandler(init),
                                                  new PrinterOrientationPacketHandler(init),
                                                  new PrinterPointSizePacketHandler(init),
                                                  new PrinterTopMarginPacketHandler(init),
                                                  new ChartPacketHandler(init),
                                                  new CodeBigPacketHandler(init),
                                                  new CodePacketHandler(init),
                                                  new ColorMapPacketHandler(init),
                                                  new ColorCodePacketHandler(init),
                                                  new ColorChangePacketHandler(init),
                                                  new DelayIndexPacketHandler(init),
                                                  new EndPrintPacketHandler(init),
                                                  new GFontPacketHandler(init),
                                                  new GraphicBoxPacketHandler(init),
                                                  new GraphicHLinePacketHandler(init),
                                                  new GraphicVLinePacketHandler(init),
                                                  new ImagePacketHandler(init),
                                                  new ImageV2PacketHandler(init),
                                                  new LocaleInfoPacketHandler(init),
                                                  new LPagePacketHandler(init),
                                                  new NPagePacketHandler(init),
                                                  new PageStartPacketHandler(init),
                                                  new PNumPacketHandler(init),
                                                  new PNumV2PacketHandler(init),
                                                  new PositionPacketHandler(init),
                                                  new PositionExtraPacketHandler(init),
                                                  new PrintDataPacketHandler(init),
                                                  new PTRValuesPacketHandler(init),
                                                  new RegionPacketHandler(init),
                                                  new SecurityTagPacketHandler(init),
                                                  new TextBigPacketHandler(init),
                                                  new TextPacketHandler(init),
                                                  new TocStartPacketHandler(init),
                                                  new TocTagPacketHandler(init),
                                                  new TocEndPacketHandler(init),
                                                  new TblDefTableStartHandler(init),
                                                  new TblDefTableEndHandler(init),
                                                  new TblDefRowHeightHandler(init),
                                                  new TblDefRowLineRuleHandler(init),
                                                  new TblDefRowLineFGHandler(init),
                                                  new TblDefRowLineBGHandler(init),
                                                  new TblDefRowBorderRuleHandler(init),
                                                  new TblDefRowBorderFGHandler(init),
                                                  new TblDefRowBorderBGHandler(init),
                                                  new TblDefRowLineStyleHandler(init),
                                                  new TblDefRowBorderLineStyleHandler(init),
                                                  new TblDefRowFillColorHandler(init),
                                                  new TblDefTableBorderRuleHandler(init),
                                                  new TblDefTableLeadingHandler(init),
                                                  new TblDefTableBorderFGHandler(init),
                                                  new TblDefTableBorderBGHandler(init),
                                                  new TblDefTableBorderLineStyleHandler(init),
                                                  new TblDefTableFillColorHandler(init),
                                                  new TblDefColumnCountHandler(init),
                                                  new TblDefColumnIdHandler(init),
                                                  new TblDefColumnWidthHandler(init),
                                                  new TblDefColumnFontHandler(init),
                                                  new TblDefColumnPointSizeHandler(init),
                                                  new TblDefColumnFGHandler(init),
                                                  new TblDefColumnBGHandler(init),
                                                  new TblDefColumnFillColorHandler(init),
                                                  new TblDefColumnBoldHandler(init),
                                                  new TblDefColumnCenterHandler(init),
                                                  new TblDefColumnItalicHandler(init),
                                                  new TblDefColumnUnderlineHandler(init),
                                                  new TblDefColumnLeadingHandler(init),
                                                  new TblDefColumnWrapLinesHandler(init),
                                                  new TblDefColumnWrapOnHandler(init),
                                                  new TblDefColumnWrapStripHandler(init),
                                                  new TblDefColumnWrapHeightHandler(init),
                                                  new TblDefColumnLineRuleHandler(init),
                                                  new TblDefColumnLineStyleHandler(init),
                                                  new TblDefColumnLineFGHandler(init),
                                                  new TblDefColumnLineBGHandler(init),
                                                  new TblDefColumnEndHandler(init),
                                                  new TblOutTableStartHandler(init),
                                                  new TblOutTableEndHandler(init),
                                                  new TblOutRowCountHandler(init),
                                                  new TblOutRowIdHandler(init),
                                                  new TblOutRowHeaderHandler(init),
                                                  new TblOutRowGroupHeaderHandler(init),
                                                  new TblOutRowFooterHandler(init),
                                                  new TblOutRowGroupFooterHandler(init),
                                                  new TblOutRowFontHandler(init),
                                                  new TblOutRowPointSizeHandler(init),
                                                  new TblOutRowFGHandler(init),
                                                  new TblOutRowBGHandler(init),
                                                  new TblOutRowBoldHandler(init),
                                                  new TblOutRowCenterHandler(init),
                                                  new TblOutRowItalicHandler(init),
                                                  new TblOutRowUnderlineHandler(init),
                                                  new TblOutRowWrapLinesHandler(init),
                                                  new TblOutRowWrapHeightHandler(init),
                                                  new TblOutRowWrapOnHandler(init),
                                                  new TblOutRowWrapStripHandler(init),
                                                  new TblOutRowColumnLeadingHandler(init),
                                                  new TblOutRowColumnLineRuleHandler(init),
                                                  new TblOutRowColumnLineStyleHandler(init),
                                                  new TblOutRowColumnLineFGHandler(init),
                                                  new TblOutRowColumnLineBGHandler(init),
                                                  new TblOutRowLineFGHandler(init),
                                                  new TblOutRowLineBGHandler(init),
                                                  new TblOutRowLineStyleHandler(init),
                                                  new TblOutRowLineRuleHandler(init),
                                                  new TblOutRowBorderFGHandler(init),
                                                  new TblOutRowBorderBGHandler(init),
                                                  new TblOutRowBorderLineStyleHandler(init),
                                                  new TblOutRowBorderRuleHandler(init),
                                                  new TblOutRowFillColorHandler(init),
                                                  new TblOutColumnCountHandler(init),
                                                  new TblOutColumnIdHandler(init),
                                                  new TblOutColumnWidthHandler(init),
                                                  new TblOutColumnFontHandler(init),
                                                  new TblOutColumnPointSizeHandler(init),
                                                  new TblOutColumnFGHandler(init),
                                                  new TblOutColumnBGHandler(init),
                                                  new TblOutColumnFillColorHandler(init),
                                                  new TblOutColumnCenterHandler(init),
                                                  new TblOutColumnItalicHandler(init),
                                                  new TblOutColumnBoldHandler(init),
                                                  new TblOutColumnUnderlineHandler(init),
                                                  new TblOutColumnWrapLinesHandler(init),
                                                  new TblOutColumnWrapHeightHandler(init),
                                                  new TblOutColumnWrapOnHandler(init),
                                                  new TblOutColumnWrapStripHandler(init),
                                                  new TblOutColumnURLHandler(init),
                                                  new TblOutColumnURLTargetHandler(init),
                                                  new TblOutColumnAnnotationHandler(init),
                                                  new TblOutColumnFormulaeHandler(init),
                                                  new TblOutColumnLeadingHandler(init),
                                                  new TblOutColumnEditMaskHandler(init),
                                                  new TblOutColumnLineRuleHandler(init),
                                                  new TblOutColumnLineStyleHandler(init),
                                                  new TblOutColumnLineFGHandler(init),
                                                  new TblOutColumnLineBGHandler(init),
                                                  new TblOutColumnRowLineBGHandler(init),
                                                  new TblOutColumnRowLineFGHandler(init),
                                                  new TblOutColumnRowLineRuleHandler(init),
                                                  new TblOutColumnRowLineStyleHandler(init),
                                                  new TblOutColumnRawHandler(init),
                                                  new TblOutRowEndHandler(init),
                                                  new TblOutColumnEndHandler(init),
                                                  new TblOutColumnPrintStartHandler(init),
                                                  new TblOutColumnPrintEndHandler(init)
        };
    }

    /**
     * The one Initter shared by every handler that takes one; HandlerStore reads it through the
     * outer instance while building its array, so it must be assigned before the store is created.
     */
    private final Initter init;

    /**
     * Holds the handlers built for this instance; created once in the constructor and never
     * replaced, since the field is final.
     */
    private final HandlerStore store;

    /**
     * The constructor does not check init; whatever is passed, null included, is handed unchanged
     * to every handler whose constructor takes an Initter, and nothing here tries to use it.
     */
    public SPFPacketHandlers(final Initter init) {
        // Must come before the next statement: with the two swapped, HandlerStore's initializer
        // would read init while it is still null, and every handler would be built around a null
        // Initter.
        this.init = init;
        // Builds all handlers now, so each SPFPacketHandlers instance gets its own handler
        // objects; two instances with different Initters share no handler objects.
        this.store = new HandlerStore();
    }

    /**
     * Returns the store's array itself, not a copy, so repeated calls give the same handler
     * objects, and a caller that writes into the array changes what every later call returns.
     */
    public PacketHandler[] getHandlers() {
        return store.handlers;
    }
}
