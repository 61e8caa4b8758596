/*
 * Builds every packet handler of the XHTML 1.1 generator once per instance and hands them out in
 * five fixed groups: common, header, header PTR, report body and table of contents. The
 * constructor stores the initializer and then creates the inner store, whose constructor builds
 * each handler from that initializer. Each getter then returns the same array from the store on
 * every call, so all callers share one set of handler objects.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;

/** This class hands out the arrays of PacketHandlers, grouped by the part of
 * the report they handle, when asked by an initializer or generator.
 * The code using it might appear as
 * <br>{@code XHTML11Handlers xl11h = new XHTML11Handlers(initter);}
 *  .<br>
 */

public final class XHTML11Handlers {
    /**
     * Passed to most of the handlers built below; it must be set before the store is created
     * because HandlerStore reads it while being constructed.
     */
    private final Initter               init;
    private final HandlerStore          store;

    /**
     * The assignment order matters: HandlerStore is a non-static inner class whose constructor
     * reads init through this instance, so creating the store first would hand null to every
     * handler constructor that takes an initializer.
     */
    public XHTML11Handlers ( Initter initter ) {
        this.init = initter;
        this.store = new HandlerStore ();
    }

    /**
     * Inner rather than static so its constructor can reach the outer init field; each array is
     * filled once and the fields are never reassigned, though the array elements themselves stay
     * writable.
     */
    private final class HandlerStore {

        private final PacketHandler [] commonHandlers;
        private final PacketHandler [] headerHandlers;
        private final PacketHandler [] headerPTRHandlers;
        private final PacketHandler [] reportHandlers;
        private final PacketHandler [] tableOfContentsHandlers;

        /**
         * All handlers are built eagerly here, so their constructor side effects happen now,
         * before any packet is read: for example TocTagPacketHandler registers its suppressOutput,
         * unsuppressOutput, tagPrintable and tagNotPrintable listeners on the report taken from
         * init. Four handlers take no initializer at all.
         */
        private HandlerStore () {
            this.commonHandlers = new PacketHandler []
                                            {
                                                new DirectBigPacketHandler(init),
                                                new DirectPacketHandler(init)
                                            };

            // Header group; TocTablePacketHandler (code 0400) reads an entry count and then itself
            // reads that many following packets, turning each one coded 0401 into a table of
            // contents entry and publishing the arrays on the report.
            this.headerHandlers = new PacketHandler []
                                            {
                                                new DBCSEncodingPacketHandler(init),
                                                new DefaultPrinterTypePacketHandler(init),
                                                new DelayTableItemPacketHandler(),
                                                new DelayTablePacketHandler(init),
                                                new HeaderSizePacketHandler(init),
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
                                                new UseUnicodePacketHandler()
                                            };

            this.headerPTRHandlers = new PacketHandler []
                                            {
                                                new PrinterCharacterSizePacketHandler(init),
                                                new PrinterFontPacketHandler(init),
                                                new PrinterLeftMarginPacketHandler(init),
                                                new PrinterLineHeightPacketHandler(init),
                                                new PrinterPointSizePacketHandler(init),
                                                new PrinterTopMarginPacketHandler(init)
                                            };

            // Report body group; TocTagPacketHandler (code 0406) writes an anchor for an entry
            // through the generator from init, unless a suppressOutput event has switched it off.
            this.reportHandlers = new PacketHandler []
                                            {
                                                new ChartPacketHandler(init),
                                                new CodeBigPacketHandler(init),
                                                new CodePacketHandler(init),
                                                new ColorMapPacketHandler(init),
                                                new ColorCodePacketHandler(init),
                                                new ColorChangePacketHandler(init),
                                                new DelayIndexPacketHandler(init),
                                                new DrawPacketHandler(init),
                                                new DrawV2PacketHandler(init),
                                                new DrawV3PacketHandler(init),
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
                                                new TocTagPacketHandler(init)
                                            };

            // Table of contents group, handed out separately from the body group by its own
            // getter.
            this.tableOfContentsHandlers = new PacketHandler []
                                            {
                                                new TocEndPacketHandler(init),
                                                new TocNPagePacketHandler(init)
                                            };
        }
    }

    /**
     * Each getter returns the store's own array, not a copy, so a caller that reorders or replaces
     * elements changes what every later caller receives.
     */
    public PacketHandler [] getCommonHandlers() {
        return this.store.commonHandlers;
    }

    public PacketHandler [] getHeaderHandlers() {
        return this.store.headerHandlers;
    }

    public PacketHandler [] getHeaderPTRHandlers() {
        return this.store.headerPTRHandlers;
    }

    public PacketHandler [] getReportHandlers () {
        return this.store.reportHandlers;
    }

    public PacketHandler [] getTableOfContentsHandlers() {
        return this.store.tableOfContentsHandlers;
    }
}
