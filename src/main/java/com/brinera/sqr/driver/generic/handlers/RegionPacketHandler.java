/*
 * Handles packet code 002C: reads a four-character region code at position 4 and, when it is one
 * of the six codes in regionDecoder, sets the region variable to that code's name.
 */
package com.brinera.sqr.driver.generic.handlers;

import com.brinera.ehtml.generator.PacketHandler;

import java.util.HashMap;
import java.util.Map;

final class RegionPacketHandler extends PacketHandler {

    private static final String CODE = "002C";

    private static final int REGION = 4;

    private static final int LENGTH = 4;

    private final Initter init;

    /**
     * Parallel to regionCodeMapValues: the key at index i maps to the value at the same index, so
     * both arrays must keep the same length and order.
     */
    private final String[] regionCodeMapKeys = { RegionTypes.AP_S,
                                                RegionTypes.AR_S,
                                                RegionTypes.BP_S,
                                                RegionTypes.BR_S,
                                                RegionTypes.PAGE_HEADING_START,
                                                RegionTypes.PF_S
    };

    private final String[] regionCodeMapValues = { "after-page",
                                                  "after-report",
                                                  "before-page",
                                                  "before-report",
                                                  "header",
                                                  "footer"
    };

    private final Map regionDecoder;

    RegionPacketHandler(final Initter init) {
        super(CODE);

        this.init = init;
        // Built once per handler instance; a values array shorter than the keys array would throw
        // an index error here.
        this.regionDecoder = new HashMap(regionCodeMapKeys.length);
        for (int i = 0; i < regionCodeMapKeys.length; i++)
            regionDecoder.put(regionCodeMapKeys[i], regionCodeMapValues[i]);
    }

    public void process() {
        // E.g. "0009" decodes to header and "000B" to footer; a code outside the map leaves region
        // as it was.
        String regionCode = string(REGION, LENGTH, 'A');

        if (regionDecoder.containsKey(regionCode))
            init.setVariable("region", (String) regionDecoder.get(regionCode));
    }
}
