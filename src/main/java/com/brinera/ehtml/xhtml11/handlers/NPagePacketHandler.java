/*
 * Handles code 0103 by resetting the shared x and y positions. Unless the base class says to
 * ignore the active page, it also closes the page and decides whether to reopen it or start a new
 * burst. That decision is delegated to a BoundaryChecker, which starts as a plain close-and-reopen
 * and is replaced by sectionBurst or pageBurst events. burstOptionsSet loads the page count and
 * burst size the checkers compare against. pageNumber is advanced here when isMaxYSet is false, or
 * by callers of incrementPage.
 */
package com.brinera.ehtml.xhtml11.handlers;

import com.brinera.ehtml.generator.BufferedPacketHandler;
import com.brinera.ehtml.report.IntBuffer;
import com.brinera.ehtml.report.Report;
import com.brinera.ehtml.report.ReportStateListener;

final class NPagePacketHandler extends ActiveNPageBasePacketHandler {
   private interface BoundaryChecker {

      public abstract void checkBoundary();

   }

   private static final String CODE = "0103";

   private BoundaryChecker boundaryChecker = null;
   private int numberOfPages = 0;
   private int pageNumber = 1;
   private Report report = null;
   private IntBuffer xPosition = null;
   private IntBuffer yPosition = null;
   private int size = 0;

   NPagePacketHandler(Initter initter) {
      super(CODE, initter);
      this.report = initter.getReport();
      this.xPosition = this.report.getIntBuffer("xPosition");
      this.yPosition = this.report.getIntBuffer("yPosition");
      this.boundaryChecker = new BoundaryChecker() {
         public void checkBoundary() {
            noBurst();
         }

      };
      this.addBoundaryListeners();
   }

   public void process() {
      this.xPosition.setValue(0);
      this.yPosition.setValue(0);
      if (!this.ignoreForActivePage()) {
         this.report.callEvent("closePage");
         if (!this.isMaxYSet()) {
            ++this.pageNumber;
            this.report.callEvent("incrementPage");
         }

         this.boundaryChecker.checkBoundary();
      }
   }

   void incrementPage() {
      ++this.pageNumber;
   }

   private void noBurst() {
      // Reopens only while pages remain; once pageNumber exceeds numberOfPages the page stays
      // closed.
      if (this.pageNumber <= this.numberOfPages) {
         this.report.callEvent("closePage");
         this.report.callEvent("openPage");
      }

   }

   private void addBoundaryListeners() {
      this.report.addEventListener("sectionBurst", new ReportStateListener() {
         public void update() {
            boundaryChecker = createSectionBurstBoundaryChecker();
         }

      });
      this.report.addEventListener("pageBurst", new ReportStateListener() {
         public void update() {
            boundaryChecker = createPageBurstBoundaryChecker();
         }

      });
      this.report.addEventListener("burstOptionsSet", new ReportStateListener() {
         public void update() {
            numberOfPages = report.getIntBuffer("numberOfPages").getValue();
            size = report.getIntBuffer("burstSize").getValue();
         }

      });
   }

   private BoundaryChecker createPageBurstBoundaryChecker() {
      return new BoundaryChecker() {
         private int burstPage = 1;

         public void checkBoundary() {
            // Each new checker starts its own burstPage at 1. With size 3, the first two checks
            // just reopen the page and the third fires newBurst, provided pages remain; if none
            // remain, burstPage stays at size.
            if (this.burstPage == size) {
               if (pageNumber <= numberOfPages) {
                  this.burstPage = 1;
                  report.callEvent("newBurst");
               }
            } else {
               ++this.burstPage;
               noBurst();
            }

         }
      };
   }

   private BoundaryChecker createSectionBurstBoundaryChecker() {
      return new BoundaryChecker() {
         public void checkBoundary() {
            // In section mode, newBurst fires when isMaxYSet is true; otherwise buffered packets
            // are reset before the page is reopened.
            if (isMaxYSet()) {
               report.callEvent("newBurst");
            } else {
               BufferedPacketHandler.reset();
               noBurst();
            }

         }
      };
   }
}
