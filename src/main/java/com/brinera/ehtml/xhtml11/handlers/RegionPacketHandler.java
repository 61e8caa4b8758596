package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.PacketHandler;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;

/**
 * Handles region packets
 *
 * <p>Page headings and ending must be treated as a special case.
 *
 */
final class RegionPacketHandler extends PacketHandler {

   /** This packet handler's packet code */
   private static final String CODE = "002C";

   /** Direct to Engine processor */
   private DirectProcessor direct = null;

   /** Engine reports repository */
   private Report report = null;
   
   /** True if there is a report being processed */
   private boolean active = false;

   /**
    * Constructs a <code>RegionPacketHandler</code>
    *
    * @param initter engine initializer.
    */
   RegionPacketHandler(final Initter initter) {
      super(CODE);
      report = initter.getReport();
      direct = (DirectProcessor)report.getObjectBuffer("directProcessor").getValue();
      // Nothing in this class clears active, so once activeReport fires, every later heading start
      // is suppressed.
      report.addEventListener("activeReport", new ReportStateListener() {
         public void update() {
            active = true;
         }
      });
   }

   public void process() {
      final String regionCode = string(4,4,'A');

      if (suppressHeading(regionCode)) {
         report.callEvent("suppressOutput");
      } else if (RegionPacketOffset.PAGE_HEADING_END.equals(regionCode)) {
         // At heading end an active report turns output back on; otherwise a filter or hidden
         // state keeps output suppressed past the heading.
         if (active) {
            report.callEvent("unsuppressOutput");
         } else if (direct.hasFilter() || direct.isHidden()) {
            report.callEvent("suppressOutput");
         }
      }
   }

   /**
    * Controls the suppression of headings
    *
    * @param regionCode Region code
    * @return <code>true</code> if heading packet is to be suppressed,
    * <code>false</code> otherwise.
    */
   private boolean suppressHeading(final String regionCode) {
      // Only heading starts are suppressed here; any other region code returns false.
      if (RegionPacketOffset.PAGE_HEADING_START.equals(regionCode)) {
         if (active || direct.hasFilter() || direct.isHidden()) {
            return true;
         }
      }
      return false;
   }
}
